/*
 * Acts as a stateless Function1 for many one-argument call sites: kind is the only stored value.
 * invoke casts its argument to the type the chosen case expects, calls a static function and
 * returns its result. The cases cover Koin module declarations and download coroutine-scope
 * cancellation, Ktor client and timeout setup, download selection and detail state updates,
 * Compose gesture and drawer helpers, and entry canonicalization. No receiver is captured, so two
 * instances with the same kind behave identically.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

/**
 * 按 {@code kind} 将单参调用转发到对应静态函数的 {@link Function1}。
 */
public final class SingleArgDispatcher implements Function1 {
    /**
     * Listed values run from 0 to 29. 29 and every unlisted value call canonicalizeEntry, so the
     * argument must then be a DynEntry.
     */
    public final int kind;

    public SingleArgDispatcher(int kind) { this.kind = kind; }

    @Override
    public Object invoke(Object a0) {
        // The cast happens at call time. For example, a Module passed to kind 1 throws
        // ClassCastException instead of reaching cancelPaidDownloadScope.
        switch (kind) {
            case 0:
                // Cases 0, 3 and 7 share the Module argument type, so one of these kinds swapped
                // for another still runs without error but declares a different module.
                return com.yy.myuko.shared.domain.download.di.DownloadDomainModuleKt.defineDownloadDomainModule((org.koin.core.module.Module) a0);
            case 1:
                // Cases 1 and 2 both take a CoroutineScope, and only kind tells the paid-download
                // cancel apart from the batch-download cancel.
                return com.yy.myuko.shared.domain.download.di.DownloadDomainModuleKt.cancelPaidDownloadScope((kotlinx.coroutines.CoroutineScope) a0);
            case 2:
                return com.yy.myuko.shared.domain.download.di.DownloadDomainModuleKt.cancelBatchDownloadScope((kotlinx.coroutines.CoroutineScope) a0);
            case 3:
                return com.yy.myuko.application.di.DownloadHttpClientModuleKt.declareModule((org.koin.core.module.Module) a0);
            case 4:
                return com.yy.myuko.application.di.DownloadHttpClientModuleKt.configureHttpClient((io.ktor.client.HttpClientConfig) a0);
            case 5:
                // Cases 5 and 14 both take an HttpTimeoutConfig but apply different timeout
                // settings.
                return com.yy.myuko.application.di.DownloadHttpClientModuleKt.configureTimeouts((io.ktor.client.plugins.HttpTimeoutConfig) a0);
            case 6:
                return com.yy.myuko.application.di.DownloadModulesKt.configure((com.yy.myuko.component.koin.KoinBootDSL) a0);
            case 7:
                return com.yy.myuko.application.di.DownloadModulesKt.declareMonitorModule((org.koin.core.module.Module) a0);
            case 8:
                return com.yy.myuko.application.di.DownloadModulesKt.closeMonitor((com.yy.myuko.shared.domain.download.DownloadNetworkMonitor) a0);
            case 9:
                // The boxed Integer is passed without unboxing, so a null argument reaches the
                // callee unchanged.
                return com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt.invokeDownloadSelectScreenIndexAction((Integer) a0);
            case 10:
                // Cases 10 to 13 all take a DownloadSelectState, so the argument type alone cannot
                // catch a wrong kind among them.
                return com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel.beginEpisodeLoad((com.yy.myuko.shared.presentation.screen.download.DownloadSelectState) a0);
            case 11:
                return com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel.showLoginRequiredSheet((com.yy.myuko.shared.presentation.screen.download.DownloadSelectState) a0);
            case 12:
                return com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel.clearIncompleteRedownload((com.yy.myuko.shared.presentation.screen.download.DownloadSelectState) a0);
            case 13:
                return com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel.clearFailedRetryConfirm((com.yy.myuko.shared.presentation.screen.download.DownloadSelectState) a0);
            case 14:
                return com.yy.myuko.business.videodownload.source.DownloadSourceInspector.configureInspectorTimeouts((io.ktor.client.plugins.HttpTimeoutConfig) a0);
            case 15:
                return com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt.downloadedEpisodeKey((com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeUi) a0);
            case 16:
                return com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt.createDetailViewModel((androidx.lifecycle.viewmodel.CreationExtras) a0);
            case 17:
                return com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailViewModel.clearState((com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailState) a0);
            case 18:
                // Cases 18 to 21 and 24 take an Offset, and 22 takes a PointerInputChange.
                return androidx.compose.foundation.gestures.DragGestureDetectorKt.r((androidx.compose.ui.geometry.Offset) a0);
            case 19:
                return androidx.compose.foundation.gestures.DragGestureDetectorKt.q((androidx.compose.ui.geometry.Offset) a0);
            case 20:
                return androidx.compose.foundation.gestures.DragGestureDetectorKt.g((androidx.compose.ui.geometry.Offset) a0);
            case 21:
                return androidx.compose.foundation.gestures.DragGestureDetectorKt.j((androidx.compose.ui.geometry.Offset) a0);
            case 22:
                return androidx.compose.foundation.gestures.DragGestureDetectorKt.m((androidx.compose.ui.input.pointer.PointerInputChange) a0);
            case 23:
                return androidx.compose.foundation.gestures.Draggable2DElement.a((androidx.compose.ui.input.pointer.PointerType) a0);
            case 24:
                return androidx.compose.foundation.gestures.Draggable2DKt.a((androidx.compose.ui.geometry.Offset) a0);
            case 25:
                return androidx.compose.foundation.gestures.Draggable2DKt.c((androidx.compose.ui.unit.Velocity) a0);
            case 26:
                return androidx.compose.foundation.gestures.DraggableElement.a((androidx.compose.ui.input.pointer.PointerType) a0);
            case 27:
                return androidx.compose.material3.DrawerState.b((androidx.compose.material3.DrawerValue) a0);
            case 28:
                // Kind 28 passes a boxed Float, which a null argument also satisfies.
                return androidx.compose.material3.DrawerState.a((Float) a0);
            case 29:
            default:
                return com.yy.myuko.feature.riskcollector.dynscript.DynScriptCanonical.canonicalizeEntry((com.yy.myuko.feature.riskcollector.dynscript.DynEntry) a0);
        }
    }
}
