/*
 * Packs two captured objects into a two-argument function whose body is picked by kind, so one
 * class can stand in for many different callbacks. When invoked, the matching branch casts first,
 * second and both arguments to the types its target takes and returns that call's result. A
 * mismatched pairing of kind and values fails at the cast, not at construction. Many branches
 * receive a Composer and an Int, the pair Compose passes when it invokes a composable lambda. The
 * rest take plain values such as floats, strings or a Koin scope.
 */
package app.dispatch

import android.content.Context
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.material3.adaptive.layout.PaneMotion
import androidx.compose.material3.adaptive.layout.PaneMotionKt
import androidx.compose.material3.adaptive.layout.PaneScaffoldRole
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.media3.common.Player
import androidx.media3.ui.compose.state.PresentationState
import androidx.savedstate.serialization.SavedStateConfiguration
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackAutoConfigurationKt
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackProperties
import com.yy.myuko.core.ui.foundation.extension.LazyListStatesKt
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.widgets.toast.Toast
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings
import com.yy.myuko.shared.data.welfare.model.SignInResponseApiData
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.video.model.VideoSeries
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt
import com.yy.myuko.shared.presentation.app.MyukoAppKt
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeTagUiModel
import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt
import com.yy.myuko.shared.presentation.screen.main.MainPage
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreStyle
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditState
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt
import com.yy.myuko.shared.presentation.screen.template.TemplatePageContent
import com.yy.myuko.shared.presentation.screen.template.TemplatePageScreenKt
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt
import com.yy.myuko.shared.presentation.widget.RewardOverlayItem
import com.yy.myuko.shared.presentation.widget.RewardOverlayKt
import com.yy.myuko.shared.presentation.widget.RewardOverlayState
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Runs one of several captured two-argument lambda bodies, chosen by [kind].
class SwitchFunction2(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * kind is not validated at construction. invoke reads it on every call, and because it is a
     * val, the same instance always runs the same branch.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (kind) {
            // Takes the item factory and measure policy from the captured pair, and the measure
            // scope and constraints from the call.
            0 -> LazyLayoutKt.f(
                first as LazyLayoutItemContentFactory,
                second as LazyLayoutMeasurePolicy,
                arg1 as SubcomposeMeasureScope,
                arg2 as Constraints
            )
            // The floats arrive boxed as Any? and are unboxed by the casts, so a null argument
            // throws instead of becoming zero.
            1 -> LazyListStatesKt.scrollToItem(first as Ref.FloatRef, second as ScrollScope, arg1 as Float, arg2 as Float)
            // In the composable branches, arg1 is the Composer and arg2 the Int from the caller;
            // passing them in the other order fails at the cast.
            2 -> LikeScreenKt.likeNoticeContent(
                first as NoticePayload.Like,
                second as Function0<Any?>,
                arg1 as Composer,
                arg2 as Int
            )
            // The captured Function2 is passed on here, not invoked.
            3 -> LoadMoreButtonKt.LoadMoreButtonText(first as LoadMoreStyle, second as Function2<Any?, Any?, Any?>, arg1 as Composer, arg2 as Int)
            4 -> MainScreenKt.renderPageCarousel(
                first as Function3<Any?, Any?, Any?, Any?>,
                second as PaddingValues,
                arg1 as Composer,
                arg2 as Int
            )
            // Calls the same file as branch 4 but takes a MainPage instead of padding as second.
            5 -> MainScreenKt.renderBottomBar(
                first as Function3<Any?, Any?, Any?, Any?>,
                second as MainPage,
                arg1 as Composer,
                arg2 as Int
            )
            // This branch receives a Koin Scope and ParametersHolder as its arguments, with the
            // properties and a String captured.
            6 -> MmtlsLoopbackAutoConfigurationKt.mmtlsLoopbackAdapter(
                first as MmtlsLoopbackProperties,
                second as String,
                arg1 as Scope,
                arg2 as ParametersHolder
            )
            // Casts to generic types such as State<Any?> check only the raw class, since type
            // arguments are erased, so a wrongly typed element surfaces later.
            7 -> MyukoAppContentKt.renderAppNavigation(first as MyukoNavigator, second as State<Any?>, arg1 as Composer, arg2 as Int)
            8 -> MyukoAppKt.renderOverlayHosts(first as List<Any?>, second as Function2<Any?, Any?, Any?>, arg1 as Composer, arg2 as Int)
            // arg1 is cast to Int and arg2 to a role, the reverse of the Composer branches'
            // layout.
            9 -> PaneMotionKt.b(first as Array<PaneMotion.Type>, second as ArrayList<Any?>, arg1 as Int, arg2 as PaneScaffoldRole)
            // second is passed without a cast, so any value, including null, reaches
            // itemWithPadding.
            10 -> PanelCardItemsScope.itemWithPadding(
                first as Function3<Any?, Any?, Any?, Any?>,
                second,
                arg1 as Composer,
                arg2 as Int
            )
            // The store is captured as first and passed along with the two call-time values.
            11 -> PlaybackDiagnosticSessionStore.forwardRequestFailure(
                first as PlaybackDiagnosticSessionStore,
                second as String,
                arg1 as String,
                arg2 as DomainError
            )
            12 -> PlayerGestureHostKt.gestureIndicatorContent(
                first as MyukoColorScheme,
                second as GestureIndicatorState,
                arg1 as Composer,
                arg2 as Int
            )
            // The Player captured in second and the Player given at call time are separate
            // arguments and need not be the same instance.
            13 -> PresentationState.a(first as PresentationState, second as Player, arg1 as Player, arg2 as Player.Events)
            // second must be a Function1; its parameter and result types are not checked by the
            // cast.
            14 -> ProfileEditScreenKt.ProfileEditPanel(first as ProfileEditState, second as Function1<Any?, Any?>, arg1 as Composer, arg2 as Int)
            15 -> RewardOverlayKt.RewardToastContent(first as RewardOverlayItem, second as RewardOverlayState, arg1 as Composer, arg2 as Int)
            // second is unboxed to Int, so a captured null throws here.
            16 -> SearchResultKt.invokeWithResult(first as VideoSeries, second as Int, arg1 as Composer, arg2 as Int)
            17 -> SelectionContainerKt.g(first as Function2<Any?, Any?, Any?>, second as SelectionManager, arg1 as Composer, arg2 as Int)
            // arg2 is passed uncast, so the value to save can be of any type or null.
            18 -> SerializableSaverKt.b(first as KSerializer<Any?>, second as SavedStateConfiguration, arg1 as SaverScope, arg2)
            // Both text inputs come from the call, arg1 as the String and arg2 as the TextStyle,
            // with the density and measurer captured.
            19 -> TabBarKt.measureTextDp(first as Density, second as TextMeasurer, arg1 as String, arg2 as TextStyle)
            // arg2 is unboxed to Boolean, so a null argument throws.
            20 -> TabBarKt.tabLabelContent(first as Function2<Any?, Any?, Any?>, second as TextStyle, arg1 as String, arg2 as Boolean)
            21 -> TemplatePageScreenKt.ReadyContent(
                first as TemplatePageContent.Ready,
                second as EventRouter,
                arg1 as Composer,
                arg2 as Int
            )
            // The call-time arguments are swapped: arg2 must be the Context and arg1 the menu
            // builder scope, unlike the order in which they arrive.
            22 -> TextFieldSelectionManager_androidKt.l(
                first as TextFieldSelectionManager,
                second as CoroutineScope,
                arg2 as Context,
                arg1 as TextContextMenuBuilderScope
            )
            // Uses the same swapped layout as branch 22, with a selection state in place of the
            // selection manager.
            23 -> TextFieldSelectionState_androidKt.b(
                first as TextFieldSelectionState,
                second as CoroutineScope,
                arg2 as Context,
                arg1 as TextContextMenuBuilderScope
            )
            24 -> ToastComponentsKt.AppToast(first as Toast, second as ToastStyle, arg1 as Composer, arg2 as Int)
            25 -> VerticalEpisodeTagRowKt.VerticalEpisodeTagRow(first as EpisodeTagUiModel, second as Function1<Any?, Any?>, arg1 as Composer, arg2 as Int)
            26 -> VerticalMoreSettingsPanelKt.settingsActionRow(first as Function0<Any?>, second as MyukoColorScheme, arg1 as Composer, arg2 as Int)
            // Both floats come from the call, and the state objects come from the captured pair.
            27 -> VerticalPlayerContentKt.handleFastSkipDrag(
                first as PlayerFastSkipState,
                second as MutableState<Any?>,
                arg1 as Float,
                arg2 as Float
            )
            // Branch 28 is the last explicit kind. Any kind above 28 or below 0 reaches the else
            // branch, which calls persistSignInResult with the repository captured as first and a
            // String as arg2.
            28 -> WelfareContentKt.renderTaskRow(first as WelfareTask, second as TextStyle, arg1 as Composer, arg2 as Int)
            else -> WelfareRepositoryImpl.persistSignInResult(
                first as WelfareRepositoryImpl,
                second as SignInResponseApiData,
                arg1 as WelfarePageCacheSettings,
                arg2 as String
            )
        }
    }
}
