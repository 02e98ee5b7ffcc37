/*
 * Packs up to four captured values and an integer selector into one no-argument callback, so that
 * many call sites share a single class instead of one class each. Callers put the values into the
 * slots in the parameter order of the chosen target, or use the four-argument constructor for
 * selector 22. Nothing runs until invoke. Then the selector picks one target, each slot is cast to
 * that target's parameter type, and the target's return value becomes the callback's result. The
 * fields are read-only, so repeated invocations rerun the same target with the same captured
 * references.
 */
package app.dispatch

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.a as infiniteTransitionA
import androidx.compose.material3.DrawerState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.TooltipState
import androidx.compose.material3.b as modalBottomSheetB
import androidx.compose.material3.d
import androidx.compose.material3.h
import androidx.compose.material3.internal.a as basicTooltipA
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.media3.datasource.DataSource
import com.multiplatform.webview.web.c as webViewC
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.danmaku.ui.measureDanmakuText
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.gesture.handleGestureFamily
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.feature.videoplayer.ui.progress.commitSliderPosition
import com.yy.myuko.feature.videoplayer.ui.progress.computeSliderProgress
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.presentation.ad.AndroidAdOverlayMonitor
import com.yy.myuko.shared.presentation.screen.auth.component.onContinueClicked
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel
import com.yy.myuko.shared.presentation.screen.calendar.component.navigateToEpisode
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.handleSessionChange
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.handleFastSkipDrag
import com.yy.myuko.shared.presentation.screen.episode.player.onCenterOverlayUpdated
import com.yy.myuko.shared.presentation.screen.episode.player.onEpisodeStateChanged
import com.yy.myuko.shared.presentation.screen.episode.player.onGestureIndicatorShown
import com.yy.myuko.shared.presentation.screen.episode.player.updateTipState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.LineSwitchFollowUpRelay
import com.yy.myuko.shared.presentation.widget.film.FilmExposureSink
import com.yy.myuko.shared.presentation.widget.film.trackImpression
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.MediampPlayer
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * No-argument callback that forwards the four captured values to the target
 * chosen by [selector].
 */
class SwitchingFunction0(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val selector: Int,
) : Function0<Any?> {
    /**
     * Casts to generic types such as State<Boolean> are erased at runtime, so only the outer class
     * is checked here, and a wrong type argument shows up later inside the target. A wrong outer
     * class throws ClassCastException at invoke time, and a null in a slot cast to a non-nullable
     * type also throws at invoke time. Any selector outside 0 through 22, including a negative
     * one, falls through to the final branch.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(): Any? = when (selector) {
        // Selectors 0 through 21 pass the slots in stored order, first to fourth. An instance
        // built for one of them must therefore hold its values in that target's parameter order.
        0 -> AndroidAdOverlayMonitor.lockOrientationOnce(first as AtomicBoolean, second as AndroidAdOverlayMonitor, third as WeakReference<View>, fourth as Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>)
        // Arguments are evaluated left to right, so when several slots hold wrong types, the first
        // mismatched slot decides the exception.
        1 -> basicTooltipA(first as Function0<Unit>, second as TooltipState, third as CoroutineScope, fourth as MutableState<Any?>)
        2 -> measureDanmakuText(first as DanmakuHostState, second as TextStyle, third as TextMeasurer, fourth as Density)
        3 -> handleSessionChange(first as Function1<String?, Unit>, second as State<String?>, third as Function5<Boolean, Int, Int, Long, Long, Unit>, fourth as String)
        4 -> navigateToEpisode(first as MyukoNavigator, second as String, third as FilmUiModel, fourth as Function0<Unit>)
        5 -> trackImpression(first as FilmExposureSink, second as com.yy.myuko.shared.presentation.widget.film.FilmUiModel, third as String, fourth as BehaviorTracker)
        // Targets reached through a class name, such as this one and selectors 0 and 22, receive
        // an instance of their own class as an ordinary argument, in whichever slot the call lists
        // it.
        6 -> GapComposer.f(first as GapComposer, second as ChangeList, third as SlotReader, fourth as MovableContentStateReference)
        // The first and third slots are passed without any cast, so any value, null included,
        // reaches the target unchecked at this point.
        7 -> infiniteTransitionA(first, second as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>, third, fourth as InfiniteRepeatableSpec<Any?>)
        // The third slot must hold a boxed Long. An Int stored there fails the cast because Kotlin
        // casts never widen numbers, and a null fails it too.
        8 -> LineSwitchFollowUpRelay.relayFollowUp(first as String, second as String, third as Long, fourth as EpisodeSelection)
        9 -> computeSliderProgress(first as State<Float>, second as State<Color>, third as State<Float>, fourth as State<Float>)
        10 -> commitSliderPosition(first as PlayerProgressSliderState, second as MutableIntState, third as MutableIntState, fourth as MutableState<Boolean>)
        11 -> modalBottomSheetB(first as SheetState, second as CoroutineScope, third as Animatable<Float, AnimationVector1D>, fourth as Function0<Unit>)
        12 -> d(first as DrawerState, second as Density, third as FiniteAnimationSpec<Float>, fourth as FiniteAnimationSpec<Float>)
        13 -> onCenterOverlayUpdated(first as EpisodeViewModel, second as CenterOverlayState, third as PlaybackState, fourth as State<Boolean>)
        14 -> updateTipState(first as Map<Int, Float>, second as PlayerTipController, third as State<Boolean>, fourth as EpisodeViewModel)
        15 -> onEpisodeStateChanged(first as EpisodeViewModel, second as State<Any?>, third as MutableState<Float>, fourth as State<Boolean>)
        16 -> onGestureIndicatorShown(first as MediampPlayer, second as MonoTasker, third as Function0<Unit>, fourth as GestureIndicatorState)
        17 -> handleGestureFamily(first as GestureFamily, second as PlayerControllerState, third as State<Boolean>, fourth as State<Boolean>)
        18 -> onContinueClicked(first as FocusManager, second as Function0<Unit>, third as MutableState<Boolean>, fourth as MutableState<Boolean>)
        19 -> h(first as SwipeToDismissBoxValue, second as Density, third as Function1<Float, Unit>, fourth as Function1<Float, Unit>)
        20 -> handleFastSkipDrag(first as PlayerFastSkipState, second as State<Float>, third as MutableState<Float>, fourth as MutableState<Boolean>)
        21 -> webViewC(first as Map<String, String?>, second as String, third as String, fourth as String)
        // This is the only branch that reorders slots. The secondary constructor stores (resolved,
        // planRef, gateway, key) as first=resolved, second=gateway, third=key, fourth=planRef.
        // Passing fourth before second and third hands the target resolved, planRef, gateway, key,
        // the same order the constructor received.
        22 -> GarlenexPlaybackGateway.resolvePlanOnce(first as Ref.BooleanRef, fourth as Ref.ObjectRef<Any?>, second as GarlenexPlaybackGateway, third as String)
        else -> GarlenexPlaybackGateway.recordDataSourceQuality(first as AtomicReference<Any?>, second as GarlenexPlaybackGateway, third as DataSource, fourth as String)
    }

    /** Builds the plan-resolving callback (selector 22). */
    constructor(
        resolved: Ref.BooleanRef,
        planRef: Ref.ObjectRef<*>,
        gateway: GarlenexPlaybackGateway,
        key: String,
    ) : this(resolved, gateway, key, planRef, 22)
}
