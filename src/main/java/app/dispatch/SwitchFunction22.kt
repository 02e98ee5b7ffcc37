/*
 * Lets one Function2 class stand in for many two-argument callbacks: it captures three values and
 * a selector, kind, and each call casts them and both call arguments to the chosen target's types.
 * Most branches receive a Composer and an Int as the call arguments and pass them straight through
 * to a content function. The rest take a Density with Constraints, two Lua values, a pointer scope
 * with an event, or a pointer change with an Offset. Each branch decides where first, second and
 * third go, and several pass third before second. The two secondary constructors reorder their
 * parameters into the primary one.
 */
package app.dispatch

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.contextmenu.a
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.d
import androidx.compose.foundation.lazy.staggeredgrid.e
import androidx.compose.foundation.text.contextmenu.internal.e
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

import com.yy.myuko.business.skins.ui.renderSkinsProvider
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.feature.luaparser.LuaCallableValue
import com.yy.myuko.feature.luaparser.LuaLocation
import com.yy.myuko.feature.luaparser.LuaRuntime
import com.yy.myuko.feature.luaparser.LuaValue
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.renderVideoScaffold
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.handlePlayerGestureEvent
import com.yy.myuko.feature.videoplayer.ui.gesture.handlePlayerGestureDrag
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.feedback.model.FeedbackType
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlayRequest
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailPromptRequest
import com.yy.myuko.shared.presentation.screen.cast.showCastContentScaffoldState
import com.yy.myuko.shared.presentation.screen.cast.invokeControlTitleBar
import com.yy.myuko.shared.presentation.screen.cast.CastState
import com.yy.myuko.shared.presentation.screen.download.cachingEpisodeDetailContent
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState
import com.yy.myuko.shared.presentation.screen.download.downloadedEpisodeDetailContent
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.component.danmakuBlockedWordsContent
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.layout.danmakuReportVisibilityLayer
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.renderVerticalCommentPanel
import com.yy.myuko.shared.presentation.screen.episode.player.renderProgressSlider
import com.yy.myuko.shared.presentation.screen.episode.player.renderDanmakuInput
import com.yy.myuko.shared.presentation.screen.feedback.commit.feedbackScreenContent
import com.yy.myuko.shared.presentation.screen.main.MainPage
import com.yy.myuko.shared.presentation.screen.main.renderMainScreenContent
import com.yy.myuko.shared.presentation.widget.loadingIndicatorRowContent
import com.yy.myuko.shared.presentation.app.renderSafeAreaContent

import kotlin.jvm.internal.Ref

import org.tallator.mediamp.features.AudioLevelController

/** Two-argument callback that forwards to the target selected by [kind]. */
class SwitchFunction22(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Function2<Any?, Any?, Any?> {
    /**
     * Returns the selected target's result. A failed cast on any captured value or argument throws
     * before the target runs.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? =
        when (kind) {
            // Kind 0 keeps stored order: first, second and third fill the target's three leading
            // parameters in turn.
            0 -> AdFreeIncentiveOverlay.overlayContent(
                first as AdFreeIncentiveOverlayRequest,
                second as (Any?) -> Unit,
                third as MutableState<Boolean?>,
                arg1 as Composer,
                arg2 as Int,
            )
            // Kind 1 passes third before second, so the content lambda must be stored in second
            // and the menu-state holder in third.
            1 -> e(
                first as Modifier,
                third as MutableState<ContextMenuState?>,
                second as (Composer, Int) -> Unit,
                arg1 as Composer,
                arg2 as Int,
            )
            2 -> BindEmailOverlay.promptContent(first as BindEmailOverlay, second as () -> Unit, third as BindEmailPromptRequest, arg1 as Composer, arg2 as Int)
            // Kinds 3 and 8 also pass third ahead of second. In kind 3 the lambda in first is the
            // receiver; in kind 8 the state object in first is.
            3 -> (first as () -> Unit).cachingEpisodeDetailContent(third as CachingEpisodeDetailState, second as (Any?) -> Unit, arg1 as Composer, arg2 as Int)
            4 -> (first as CastSessionState.Connected).showCastContentScaffoldState(
                second as CastState,
                third as MutableState<CastSessionState.Disconnected?>,
                arg1 as Composer,
                arg2 as Int,
            )
            5 -> (first as () -> Unit).invokeControlTitleBar(
                second as String,
                third as () -> Unit,
                arg1 as Composer,
                arg2 as Int,
            )
            // Kind 6 swaps too: the colors come from third and the modifier callback from second.
            6 -> a(first as Modifier, third as ContextMenuColors, second as (Modifier) -> Unit, arg1 as Composer, arg2 as Int)
            // FocusRequester is written fully qualified here and by its simple name in kind 18.
            // Both refer to the same imported class.
            7 -> (first as String).danmakuBlockedWordsContent(second as (Any?) -> Unit, third as androidx.compose.ui.focus.FocusRequester, arg1 as Composer, arg2 as Int)
            8 -> (first as DownloadedEpisodeDetailState).downloadedEpisodeDetailContent(
                third as () -> Unit,
                second as (Any?) -> Unit,
                arg1 as Composer,
                arg2 as Int,
            )
            // Only the raw List type is checked for first; its element type is erased.
            9 -> (first as List<Any?>).feedbackScreenContent(third as FeedbackType, second as (Any?) -> Unit, arg1 as Composer, arg2 as Int)
            // Kinds 10 and 11 are the only branches called with Density and Constraints. They
            // differ only in the arrangement expected in third: horizontal for 10, vertical for
            // 11.
            10 -> d(first as PaddingValues, second as StaggeredGridCells, third as Arrangement.Horizontal, arg1 as Density, arg2 as Constraints)
            11 -> e(first as PaddingValues, second as StaggeredGridCells, third as Arrangement.Vertical, arg1 as Density, arg2 as Constraints)
            12 -> (first as String).loadingIndicatorRowContent(third as MutableState<Boolean>, second as String, arg1 as Composer, arg2 as Int)
            // Kind 13 is the only branch whose call arguments are Lua values; both must be
            // LuaValue instances, and the evaluation result is returned as is.
            13 -> LuaRuntime.evaluateLuaCall(
                first as LuaCallableValue,
                second as LuaLocation,
                third as String,
                arg1 as LuaValue,
                arg2 as LuaValue,
            )
            // The Set and function-type casts check only raw types, so a callback with a different
            // parameter list fails only when invoked.
            14 -> (first as Set<MainPage>).renderMainScreenContent(
                second as MainPage,
                third as (MainPage, Boolean, Boolean) -> Unit,
                arg1 as Composer,
                arg2 as Int,
            )
            // Kind 15 uses third as the receiver. The three-argument secondary constructor builds
            // exactly this kind with the fields in place.
            15 -> (third as MutableState<Any?>).renderSafeAreaContent(first as MyukoNavigator, second as State<String?>, arg1 as Composer, arg2 as Int)
            16 -> (first as PlayerProgressSliderState).renderProgressSlider(
                second as (Boolean, Boolean, Boolean) -> Unit,
                third as State<Boolean?>,
                arg1 as Composer,
                arg2 as Int,
            )
            17 -> (first as DanmakuInputPlaybackController).renderDanmakuInput(
                second as EpisodeViewModel,
                third as State<Boolean?>,
                arg1 as Composer,
                arg2 as Int,
            )
            // Kinds 18 and 19 receive a pointer-event scope and event instead of a Composer and an
            // Int, and pass their captured values in stored order.
            18 -> (first as PlayerControllerState).handlePlayerGestureEvent(
                second as FocusRequester,
                third as MonoTasker,
                arg1 as AwaitPointerEventScope,
                arg2 as PointerEvent,
            )
            19 -> (first as AudioLevelController).handlePlayerGestureDrag(
                second as MonoTasker,
                third as GestureIndicatorState,
                arg1 as AwaitPointerEventScope,
                arg2 as PointerEvent,
            )
            // first is cast to a four-parameter function type; at runtime only the arity is
            // checked, not the parameter types.
            20 -> (first as (Color, DarkMode, Composer, Int) -> Unit).renderSkinsProvider(
                second as Color,
                third as DarkMode,
                arg1 as Composer,
                arg2 as Int,
            )
            // Two Ref.LongRef boxes are captured, so values the target writes into them stay
            // visible to the creator across calls.
            21 -> TextFieldSelectionState.e(first as Ref.LongRef, second as TextFieldSelectionState, third as Ref.LongRef, arg1 as PointerInputChange, arg2 as Offset)
            22 -> (first as CommentState).renderVerticalCommentPanel(second as () -> Unit, third as Modifier, arg1 as Composer, arg2 as Int)
            // Kind 23 expects a three-parameter content function in second. Any kind outside 0..23
            // reaches the else branch, which also passes third before second.
            23 -> (first as PaddingValues).renderVideoScaffold(second as (Composer, Int, Boolean) -> Unit, third as BoxScope, arg1 as Composer, arg2 as Int)
            else -> (first as RowScope).danmakuReportVisibilityLayer(third as EpisodeState, second as (Any?) -> Unit, arg1 as Composer, arg2 as Int)
        }

    /**
     * Fixes kind at 15 and reorders: the MutableState given first here is stored as third, the
     * receiver that branch 15 casts.
     */
    constructor(third: MutableState<*>, first: MyukoNavigator, second: State<*>) : this(15, first, second, third)

    // The boolean only tells this overload apart from the primary constructor.
    constructor(first: Any?, third: Any?, second: Any?, flag: Boolean, kind: Int) : this(kind, first, second, third)
}
