/*
 * Turns touches, drags and keys on the video into player actions. Taps toggle the controller,
 * drags are routed by where they start and by their first dominant axis, and keys map to seek,
 * volume, speed and fullscreen callbacks. Callbacks and controllers are read through
 * rememberUpdatedState, so the long-lived pointer handlers and effects see current values without
 * restarting. A transient level or seek hint is kept in local state and drawn in the center over
 * the content and the gesture indicator.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import kotlinx.coroutines.delay
import kotlin.math.abs
import org.tallator.mediamp.features.AudioLevelController

/** What a vertical drag on the video changes, chosen by where it starts. */
internal enum class VerticalDragTarget { BRIGHTNESS, VOLUME, PLAYER_DRAG, DANMAKU_SWIPE }

/**
 * In video mode a vertical drag on the left third sets the brightness and on the right third the
 * volume; the middle third, and every vertical drag outside video mode, moves the player
 * ([PLAYER_DRAG]), except an upward swipe from the bottom fifth, which opens the danmaku input.
 */
internal fun verticalDragTarget(x: Float, y: Float, width: Int, height: Int, isVideoMode: Boolean): VerticalDragTarget =
    when {
        // The bottom-fifth check comes first, so it wins over the thirds. With height 1000, y =
        // 850 gives DANMAKU_SWIPE even at the left edge. With width 900 and y = 400, x = 200 gives
        // BRIGHTNESS because 200 < 300.
        height > 0 && y > height * 0.8f -> VerticalDragTarget.DANMAKU_SWIPE
        // A zero width cannot be split into thirds, so that case falls back to moving the player.
        !isVideoMode || width <= 0 -> VerticalDragTarget.PLAYER_DRAG
        x < width / 3f -> VerticalDragTarget.BRIGHTNESS
        x > width * 2f / 3f -> VerticalDragTarget.VOLUME
        else -> VerticalDragTarget.PLAYER_DRAG
    }

private const val KEY_SEEK_MILLIS = 5_000L
private const val KEY_LEVEL_STEP = 0.05f
/**
 * This is how long the controller stays shown after the bottom bar appears before the auto-hide
 * call runs.
 */
private const val CONTROLLER_AUTO_HIDE_MILLIS = 5_000L

/**
 * The gestures over the video. A tap shows or hides the controller ([controllerState]); a double
 * tap runs [onClick] (play/pause); a long press runs [fastSkipState]'s fast skip where [family]
 * maps long presses to it; a horizontal drag seeks through [swipeSeekerState] while [enabled]; a
 * vertical drag sets [brightnessController] or [volumeController] (see [verticalDragTarget]), or
 * feeds [dragAccumulator] and [onDragEnd] (the screen decides what a long drag does), or swipes up
 * to [onDanmakuSwipeUp]. Keys: space plays/pauses, left/right seek 5s through
 * [playerProgressSliderState] (while [enabled]), up/down change the volume (the player's own
 * [audioLevelController] when there is one), F runs [onSpeed2xClick] (fullscreen toggle), Escape
 * [onSpeed3xClick] (leave fullscreen), `[`/`]` step [speedControllerState] through its speeds.
 * With [autoHideController] the controller hides itself a while after it showed;
 * [controlsVisibilityObserver] hears (old, new) on every visibility change. [content] (such as the
 * danmaku gestures) lies inside, so it sees pointer events first.
 */
@Composable
fun PlayerGestureHost(
    controllerState: PlayerControllerState,
    swipeSeekerState: SwipeSeekerState,
    playerProgressSliderState: PlayerProgressSliderState,
    gestureIndicatorState: GestureIndicatorState,
    enabled: Boolean,
    brightnessController: LevelController,
    volumeController: LevelController,
    speedControllerState: PlaybackSpeedControllerState?,
    modifier: Modifier = Modifier,
    fastSkipState: PlayerFastSkipState? = null,
    audioLevelController: AudioLevelController? = null,
    family: GestureFamily = GestureFamily.Touch,
    autoHideController: Boolean = true,
    isVideoMode: Boolean = true,
    onClick: () -> Unit = {},
    onSpeed2xClick: () -> Unit = {},
    onSpeed3xClick: () -> Unit = {},
    onDanmakuSwipeUp: () -> Unit = {},
    dragAccumulator: ((Float) -> Unit)? = null,
    onDragEnd: () -> Unit = {},
    controlsVisibilityObserver: (Any?, Any?) -> Unit = { _, _ -> },
    content: @Composable BoxScope.() -> Unit = {},
) {
    // These holders let pointerInput blocks and effects keyed only on state objects read the
    // latest parameters without restarting their gesture loops.
    val currentEnabled by rememberUpdatedState(enabled)
    val currentIsVideoMode by rememberUpdatedState(isVideoMode)
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnDanmakuSwipeUp by rememberUpdatedState(onDanmakuSwipeUp)
    val currentDragAccumulator by rememberUpdatedState(dragAccumulator)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)
    val currentBrightness by rememberUpdatedState(brightnessController)
    val currentVolume by rememberUpdatedState(volumeController)
    val currentObserver by rememberUpdatedState(controlsVisibilityObserver)
    var levelHint by remember { mutableStateOf<String?>(null) }

    // Because previous starts as null, the observer's first call is (null, current visibility).
    // After that it receives each new value together with the one before it.
    LaunchedEffect(controllerState) {
        var previous: Any? = null
        snapshotFlow { controllerState.visibility }.collect { visibility ->
            currentObserver(previous, visibility)
            previous = visibility
        }
    }
    // The effect exists only while the bottom bar is shown. Hiding the bar removes it and cancels
    // the delay, and showing the bar again starts a fresh five-second wait.
    if (autoHideController && controllerState.visibility.bottomBar) {
        LaunchedEffect(controllerState) {
            delay(CONTROLLER_AUTO_HIDE_MILLIS)
            controllerState.toggleFullVisible(false)
        }
    }

    val focusRequester = remember { FocusRequester() }
    // Only the forward direction is wired here, so a long press anywhere on the video skips
    // forward.
    val fastSkipModifier =
        if (fastSkipState != null && family.longPressForFastSkip) {
            Modifier.longPressFastSkip(fastSkipState, SkipDirection.FORWARD)
        } else {
            Modifier
        }
    // The box must be focusable to receive key events, and a tap requests focus so that keys work
    // after touching the video.
    Box(
        modifier
            .testTag("PlayerGestureHost")
            .fillMaxSize()
            .focusRequester(focusRequester)
            .focusable()
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                val volume = audioLevelController
                when (event.key) {
                    Key.Spacebar -> currentOnClick()
                    Key.DirectionLeft, Key.DirectionRight -> {
                        // Returning false leaves the key unhandled, so other handlers can still
                        // receive the arrows when seeking is off.
                        if (!enabled || !playerProgressSliderState.isSeekable) return@onKeyEvent false
                        val delta = if (event.key == Key.DirectionLeft) -KEY_SEEK_MILLIS else KEY_SEEK_MILLIS
                        val total = playerProgressSliderState.totalDurationMillis
                        // The target is clamped to the video's length. With the position at 3000
                        // and total 60000, Left gives -2000, which is clamped to 0 and becomes
                        // ratio 0.0. The preview is then finished in the same key press.
                        val target = (playerProgressSliderState.currentPositionMillis + delta).coerceIn(0L, total)
                        playerProgressSliderState.previewPositionRatio(target.toFloat() / total)
                        playerProgressSliderState.finishPreview()
                    }
                    // The player's AudioLevelController is used when there is one; otherwise the
                    // volume level controller is stepped by 0.05.
                    Key.DirectionUp -> if (volume != null) volume.volumeUp(KEY_LEVEL_STEP) else volumeController.increaseLevel(KEY_LEVEL_STEP)
                    Key.DirectionDown -> if (volume != null) volume.volumeDown(KEY_LEVEL_STEP) else volumeController.decreaseLevel(KEY_LEVEL_STEP)
                    Key.F -> onSpeed2xClick()
                    Key.Escape -> onSpeed3xClick()
                    Key.LeftBracket, Key.RightBracket -> {
                        val speeds = speedControllerState ?: return@onKeyEvent false
                        val step = if (event.key == Key.LeftBracket) -1 else 1
                        // The index is clamped to the list. At the last speed of a four-entry
                        // list, `]` stays at index 3 and sets the same speed again.
                        val index = (speeds.currentIndex + step).coerceIn(0, speeds.speedList.lastIndex)
                        speeds.speedList.getOrNull(index)?.let(speeds::setSpeed)
                    }
                    else -> return@onKeyEvent false
                }
                // Returning true marks the key as consumed.
                true
            }
            .then(fastSkipModifier)
            .pointerInput(controllerState) {
                // Because a double-tap handler is present, a single tap fires only after the
                // double-tap timeout has passed without a second tap.
                detectTapGestures(
                    onTap = {
                        focusRequester.requestFocus()
                        controllerState.toggleFullVisible()
                    },
                    onDoubleTap = { currentOnClick() },
                )
            }
            .pointerInput(swipeSeekerState, playerProgressSliderState) {
                // These variables outlive a single drag within this pointerInput block.
                // onDragStart resets them, except for target, which is set again when the axis is
                // chosen.
                var horizontal: Boolean? = null
                var target = VerticalDragTarget.PLAYER_DRAG
                var verticalTotal = 0f
                var startX = 0f
                var startY = 0f
                detectDragGestures(
                    onDragStart = { offset ->
                        horizontal = null
                        verticalTotal = 0f
                        startX = offset.x
                        startY = offset.y
                    },
                    onDragEnd = {
                        when (horizontal) {
                            true -> swipeSeekerState.onSeekEnd()
                            false -> when (target) {
                                VerticalDragTarget.PLAYER_DRAG -> currentOnDragEnd()
                                VerticalDragTarget.DANMAKU_SWIPE ->
                                    if (verticalTotal < -size.height * 0.1f) currentOnDanmakuSwipeUp()
                                else -> Unit
                            }
                            // A null axis here means the drag ended before its axis was settled,
                            // for example a horizontal drag made while disabled.
                            null -> Unit
                        }
                        levelHint = null
                        horizontal = null
                    },
                    onDragCancel = {
                        if (horizontal == true) swipeSeekerState.onSeekCancel()
                        levelHint = null
                        horizontal = null
                    },
                ) { change, amount ->
                    if (horizontal == null) {
                        // The axis is chosen from the first delta after touch slop, and a tie
                        // counts as vertical.
                        if (abs(amount.x) > abs(amount.y)) {
                            // While disabled, the axis stays unset, so each later delta is tested
                            // again, and a vertical-dominant delta can still start a vertical
                            // drag.
                            if (!currentEnabled) return@detectDragGestures
                            horizontal = true
                            // The total duration is passed in whole seconds; for example, 95500ms
                            // gives 95.
                            swipeSeekerState.onSeekStart((playerProgressSliderState.totalDurationMillis / 1000L).toInt())
                        } else {
                            horizontal = false
                            target = verticalDragTarget(startX, startY, size.width, size.height, currentIsVideoMode)
                        }
                    }
                    // Each drag delta is consumed once the axis is settled.
                    change.consume()
                    if (horizontal == true) {
                        swipeSeekerState.onSeekDelta(amount.x)
                        return@detectDragGestures
                    }
                    verticalTotal += amount.y
                    // The level change is scaled so that one full height of drag equals 1.0 of
                    // level, and dragging up raises it. With height 800, a delta of -80 gives
                    // +0.1.
                    val levelDelta = if (size.height > 0) -amount.y / size.height else 0f
                    when (target) {
                        VerticalDragTarget.BRIGHTNESS -> currentBrightness.let {
                            it.level = (it.level + levelDelta).coerceIn(it.range)
                            // The percentage is the level times 100, truncated toward zero; for
                            // example, 0.456 shows as "亮度 45%".
                            levelHint = "亮度 ${(it.level * 100).toInt()}%"
                        }
                        VerticalDragTarget.VOLUME -> currentVolume.let {
                            it.level = (it.level + levelDelta).coerceIn(it.range)
                            levelHint = "音量 ${(it.level * 100).toInt()}%"
                        }
                        // The raw pixel delta is passed on, and the screen decides what it adds up
                        // to when onDragEnd fires.
                        VerticalDragTarget.PLAYER_DRAG -> currentDragAccumulator?.invoke(amount.y)
                        VerticalDragTarget.DANMAKU_SWIPE -> Unit
                    }
                }
            },
    ) {
        // The content is composed first, so the indicator and the center hint draw above it.
        content()
        PlayerGestureIndicatorHost(gestureIndicatorState)
        val seekOffset = swipeSeekerState.seekOffsetMillis
        // A level hint takes precedence over the seek hint. The seek hint shows whole seconds with
        // a sign; for example, an offset of -12500 shows "-12秒".
        val hint = levelHint ?: if (swipeSeekerState.isSeeking) {
            "${if (seekOffset >= 0) "+" else "-"}${abs(seekOffset) / 1000}秒"
        } else {
            null
        }
        if (hint != null) {
            Text(
                hint,
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

/**
 * The half-screen call form: the volume comes before the brightness, [onTogglePause] is the
 * double tap, [onFullscreenClick] and [onExitFullscreen] the fullscreen keys.
 */
@Composable
fun PlayerGestureHost(
    controllerState: PlayerControllerState,
    swipeSeekerState: SwipeSeekerState,
    progressSliderState: PlayerProgressSliderState,
    gestureIndicatorState: GestureIndicatorState,
    enabled: Boolean,
    volumeController: LevelController,
    brightnessController: LevelController,
    speedControllerState: PlaybackSpeedControllerState?,
    modifier: Modifier = Modifier,
    fastSkipState: PlayerFastSkipState? = null,
    audioLevelController: AudioLevelController? = null,
    family: GestureFamily,
    onTogglePause: () -> Unit,
    onFullscreenClick: () -> Unit,
    onExitFullscreen: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) = PlayerGestureHost(
    controllerState = controllerState,
    swipeSeekerState = swipeSeekerState,
    playerProgressSliderState = progressSliderState,
    gestureIndicatorState = gestureIndicatorState,
    enabled = enabled,
    brightnessController = brightnessController,
    volumeController = volumeController,
    speedControllerState = speedControllerState,
    modifier = modifier,
    fastSkipState = fastSkipState,
    audioLevelController = audioLevelController,
    family = family,
    onClick = onTogglePause,
    onSpeed2xClick = onFullscreenClick,
    onSpeed3xClick = onExitFullscreen,
    content = content,
)
