package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.features.PlaybackSpeed

enum class SkipDirection { FORWARD, BACKWARD }

/** Whether a fast skip stays on after the press ends; choosing a speed elsewhere [clear]s it. */
@Stable
class PlayerFastSkipLockState {
    var isLocked by mutableStateOf(false)

    fun clear() {
        isLocked = false
    }
}

/**
 * Long-press fast skip: while a press is held the player runs at [fastSkipSpeed] and the indicator
 * says so; when the press ends (unless [lockState] is locked), is cancelled, or a seek happens,
 * the speed from before the press comes back. Speed changes go through [onSpeedChange]; [scope]
 * is the caller's gesture scope, which the skip itself does not need.
 */
@Stable
class PlayerFastSkipState(
    private val playbackSpeed: PlaybackSpeed,
    private val indicatorState: GestureIndicatorState,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
    private val lockState: PlayerFastSkipLockState,
    val fastSkipSpeed: Float,
    private val onSpeedChange: (Float) -> Unit,
) {
    var skippingDirection by mutableStateOf<SkipDirection?>(null)
        private set

    private var speedBeforeSkip = 1f

    fun startLongPress(direction: SkipDirection) {
        if (skippingDirection != null) return
        speedBeforeSkip = playbackSpeed.value
        skippingDirection = direction
        onSpeedChange(fastSkipSpeed)
        indicatorState.showFastSkip(direction, fastSkipSpeed)
    }

    /** The press ended: a locked skip keeps its speed, otherwise it is undone. */
    fun releaseLongPress() {
        if (skippingDirection == null) return
        if (lockState.isLocked) {
            skippingDirection = null
            indicatorState.hideFastSkip()
        } else {
            cancelLongPress()
        }
    }

    fun cancelLongPress() {
        if (skippingDirection == null) return
        skippingDirection = null
        indicatorState.hideFastSkip()
        onSpeedChange(speedBeforeSkip)
    }

    /** A seek while skipping ends the skip. */
    fun onSeek(positionMs: Long) {
        cancelLongPress()
    }
}

@Composable
fun rememberPlayerFastSkipState(
    playbackSpeed: PlaybackSpeed,
    indicatorState: GestureIndicatorState,
    scope: CoroutineScope,
    lockState: PlayerFastSkipLockState,
    fastSkipSpeed: Float,
    onSpeedChange: (Float) -> Unit,
): PlayerFastSkipState {
    val currentOnSpeedChange by rememberUpdatedState(onSpeedChange)
    return remember(playbackSpeed, indicatorState, scope, lockState, fastSkipSpeed) {
        PlayerFastSkipState(playbackSpeed, indicatorState, scope, lockState, fastSkipSpeed) {
            currentOnSpeedChange(it)
        }
    }
}

/**
 * A long press starts a fast skip in [direction] and lifting every finger ends it. The events of
 * a long press are consumed, so a click handler further in does not also see a tap.
 */
fun Modifier.longPressFastSkip(
    skipState: PlayerFastSkipState,
    direction: SkipDirection,
): Modifier = pointerInput(skipState, direction) {
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        val longPress = awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
        longPress.consume()
        skipState.startLongPress(direction)
        try {
            do {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.forEach { it.consume() }
            } while (event.changes.any { it.pressed })
        } finally {
            skipState.releaseLongPress()
        }
    }
}
