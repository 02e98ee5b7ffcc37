/*
 * Lets one Function1 class serve many unrelated call sites by storing an untyped receiver and a
 * kind index. invoke casts the receiver to the type the chosen case expects and passes it, with
 * the single argument, to a static function, returning whatever that function returns. The callees
 * include the app's own view model, ad, download, auth and telemetry code as well as Compose,
 * Ktor, Room, Koin and Kotlin collection helpers. The runtime type of target, fixed at
 * construction, must therefore agree with kind.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

/**
 * 绑定接收者的单参 {@link Function1}（{@link #invoke} 一元），按 {@code kind} 以接收者和实参转发到对应静态函数。
 */
public final class ReceiverDispatcher2 implements Function1 {
    /**
     * Listed values run from 0 to 29. The last case is also the default, so any other value calls
     * submitChannelAnomalyEvent with target cast to Koin.
     */
    public final int kind;
    /**
     * Typed as Object so one class fits every case. Its concrete type is checked only by the cast
     * inside the chosen case, when invoke runs, not when the instance is built.
     */
    public final Object target;

    public ReceiverDispatcher2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg0) {
        // If kind does not match the runtime types of target or arg0, a ClassCastException is
        // thrown inside invoke. A null arg0 passes any of these casts and reaches the callee.
        switch (kind) {
            case 0:
                // The intent argument stays an untyped Object, so no cast can fail on arg0 for
                // this case.
                return com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel.dispatchIntent((com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel) target, arg0);
            case 1:
                return kotlin.collections.AbstractCollection.a((kotlin.collections.AbstractCollection) target, arg0);
            case 2:
                return kotlin.collections.AbstractMap.a((kotlin.collections.AbstractMap) target, (java.util.Map.Entry) arg0);
            case 3:
                return org.tallator.mediamp.AbstractMediampPlayer.a((org.tallator.mediamp.AbstractMediampPlayer) target, (Throwable) arg0);
            case 4:
                // Cases 4, 12 and 20 to 23 take a DisposableEffectScope, the receiver type of a
                // Compose DisposableEffect block. Each pairs it with a different captured object.
                return com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay.disposeOwnerEffect((com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay$Overlay$storeOwner$1$1) target, (androidx.compose.runtime.DisposableEffectScope) arg0);
            case 5:
                return com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt.recordTraceEventOnly((com.yy.myuko.shared.domain.ad.AdSlotTrace) target, (com.yy.myuko.feature.ad.facade.AdEvent) arg0);
            case 6:
                return com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase.onLocalThrottle((com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase) target, (com.yy.myuko.shared.domain.ad.AdLocalThrottleReason) arg0);
            case 7:
                return com.yy.myuko.shared.presentation.ad.di.AdUiModuleKt.emitForceCloseTelemetry((com.yy.myuko.shared.data.behavior.BehaviorTracker) target, (String) arg0);
            case 8:
                return com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel.applyFilterRevalidation((com.yy.myuko.shared.presentation.screen.film.FilterRevalidation) target, (com.yy.myuko.shared.presentation.screen.film.AllFilmState) arg0);
            case 9:
                return androidx.compose.foundation.text.AndroidCursorHandle_androidKt.d((androidx.compose.foundation.text.selection.OffsetProvider) target, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) arg0);
            case 10:
                // The argument is cast to the boxed Integer and never unboxed here, so a null
                // value reaches onNetworkStateChanged as is.
                return com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkSource.onNetworkStateChanged((com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkSource) target, (Integer) arg0);
            case 11:
                return com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState.emitEvent((com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState) target, (com.yy.myuko.feature.advertising.types.reward.RewardAdEvent) arg0);
            case 12:
                return com.yy.myuko.core.ui.foundation.widgets.AnimatedImageHiddenPause_androidKt.stopDrawableOnDispose((com.yy.myuko.core.ui.foundation.widgets.AnimatedWebPDrawable) target, (androidx.compose.runtime.DisposableEffectScope) arg0);
            case 13:
                return com.yy.myuko.api.response.ApiCallValidatorKt.configureValidator((com.yy.myuko.api.response.ApiValidatorConfig) target, (io.ktor.client.plugins.HttpCallValidatorConfig) arg0);
            case 14:
                // Cases 14 and 15 call the same Compose file with different captured states; case
                // 14 passes a boxed Float without unboxing it.
                return androidx.compose.material3.AppBarKt.r((androidx.compose.material3.BottomAppBarScrollBehavior) target, (Float) arg0);
            case 15:
                return androidx.compose.material3.AppBarKt.o((androidx.compose.material3.BottomAppBarState) target, (androidx.compose.animation.core.AnimationScope) arg0);
            case 16:
                return com.yy.myuko.shared.presentation.navigation.AppNavGraphProviderKt.registerAppRoutes((com.yy.myuko.core.ui.navigation.MyukoNavigator) target, (androidx.navigation.NavGraphBuilder) arg0);
            case 17:
                return com.yy.myuko.shared.data.auth.local.AuthSettings.applyTokenFields((com.yy.myuko.shared.data.auth.local.AuthSettings) target, (com.yy.myuko.shared.data.auth.local.AuthTokenFields) arg0);
            case 18:
                // The captured value need not own the called function. Here a Locale is the
                // receiver and the database arrives as the argument.
                return androidx.room.support.AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.d((java.util.Locale) target, (androidx.sqlite.db.SupportSQLiteDatabase) arg0);
            case 19:
                return io.ktor.client.plugins.auth.providers.BasicAuthConfig.a((io.ktor.client.plugins.auth.providers.BasicAuthConfig) target, (io.ktor.client.request.HttpRequestBuilder) arg0);
            case 20:
                return androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt.c((androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider) target, (androidx.compose.runtime.DisposableEffectScope) arg0);
            case 21:
                return androidx.compose.foundation.text.BasicTextFieldKt.f((androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState) target, (androidx.compose.runtime.DisposableEffectScope) arg0);
            case 22:
                return androidx.compose.material3.internal.BasicTooltipKt.g((androidx.compose.material3.TooltipState) target, (androidx.compose.runtime.DisposableEffectScope) arg0);
            case 23:
                return androidx.compose.foundation.BasicTooltipKt.a((androidx.compose.foundation.BasicTooltipState) target, (androidx.compose.runtime.DisposableEffectScope) arg0);
            case 24:
                // Cases 24 and 26 both take a BatchDownloadTask argument but capture different
                // values, a session and a status, so the two kinds are not interchangeable.
                return com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator.sessionTaskProgress((com.yy.myuko.shared.domain.download.model.BatchDownloadSession) target, (com.yy.myuko.shared.domain.download.model.BatchDownloadTask) arg0);
            case 25:
                // The argument must be a kotlin.Pair; its element types are not checked here.
                return com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator.onTaskPairUpdate((com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator) target, (kotlin.Pair) arg0);
            case 26:
                return com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator.taskProgressForStatus((com.yy.myuko.shared.domain.download.model.BatchDownloadTaskStatus) target, (com.yy.myuko.shared.domain.download.model.BatchDownloadTask) arg0);
            case 27:
                // A reflective Method is captured and a Runnable is supplied per call; what
                // happens with them is decided by invokeWakeMethod.
                return com.yy.myuko.app.BbaFrameWake.invokeWakeMethod((java.lang.reflect.Method) target, (java.lang.Runnable) arg0);
            case 28:
                return com.yy.myuko.shared.data.behavior.di.BehaviorDataModuleKt.isTelemetryPointEnabled((com.yy.myuko.shared.data.behavior.gate.TelemetryGate) target, (com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint) arg0);
            case 29:
            // Reached both for 29 and for any unlisted kind, with target expected to be the Koin
            // container.
            default:
                return com.yy.myuko.shared.data.behavior.di.BehaviorDataModuleKt.submitChannelAnomalyEvent((org.koin.core.Koin) target, (com.yy.myuko.shared.data.network.report.ChannelAnomalyEvent) arg0);
        }
    }
}
