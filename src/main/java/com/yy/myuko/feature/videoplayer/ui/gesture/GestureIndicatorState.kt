/*
 * Holds which gesture hint is on screen and draws it. A play/pause toggle flashes a label for one
 * second from inside the caller's coroutine, while a fast skip sets a label that stays until
 * hideFastSkip clears it. Both the state and the speed are Compose state, so
 * PlayerGestureIndicatorHost recomposes when they change and fades its text in or out. The host
 * remembers the last non-null state so the text stays readable while it fades out.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * The hint a player gesture shows over the video: a short flash after a tap toggled playback, or
 * the fast-skip speed for as long as a long press holds it.
 */
@Stable
class GestureIndicatorState {
    /**
     * A null state means that no hint is shown.
     */
    enum class State { PLAYING, PAUSED, FAST_FORWARDING, FAST_BACKWARDING }

    var state by mutableStateOf<State?>(null)
        private set

    var fastSkipSpeed by mutableFloatStateOf(1f)
        private set

    /**
     * This suspends for the whole flash, so the calling coroutine is held for one second unless it
     * is cancelled.
     */
    suspend fun showPlaying() = flash(State.PLAYING)

    suspend fun showPaused() = flash(State.PAUSED)

    fun showFastSkip(direction: SkipDirection, speed: Float) {
        fastSkipSpeed = speed
        state = if (direction == SkipDirection.FORWARD) State.FAST_FORWARDING else State.FAST_BACKWARDING
    }

    /**
     * Only a fast-skip hint is cleared here, so a play/pause flash that is running is left alone.
     */
    fun hideFastSkip() {
        if (state == State.FAST_FORWARDING || state == State.FAST_BACKWARDING) state = null
    }

    /** Shows [shown] for [FLASH_MILLIS]; a flash that is cancelled early clears itself too. */
    private suspend fun flash(shown: State) {
        state = shown
        try {
            delay(FLASH_MILLIS)
        } finally {
            // The state is cleared only if it still holds this flash. If a fast skip replaced
            // PLAYING during the delay, the state stays FAST_FORWARDING after the delay ends.
            if (state == shown) state = null
        }
    }

    private companion object {
        const val FLASH_MILLIS = 1_000L
    }
}

@Composable
fun rememberGestureIndicatorState(): GestureIndicatorState = remember { GestureIndicatorState() }

@Composable
fun PlayerGestureIndicatorHost(
    state: GestureIndicatorState,
    modifier: Modifier = Modifier,
) {
    val shown = state.state
    // When the state turns null, this keeps the last label, so the fading-out text does not turn
    // empty mid-animation.
    var lastShown by remember { mutableStateOf(shown) }
    if (shown != null) lastShown = shown
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        AnimatedVisibility(shown != null, enter = fadeIn(), exit = fadeOut()) {
            val text = when (lastShown) {
                GestureIndicatorState.State.PLAYING -> "播放"
                GestureIndicatorState.State.PAUSED -> "暂停"
                // The speed is printed as a Float, so a speed of 2 shows as "2.0X".
                GestureIndicatorState.State.FAST_FORWARDING -> "${state.fastSkipSpeed}X 快进中"
                GestureIndicatorState.State.FAST_BACKWARDING -> "${state.fastSkipSpeed}X 快退中"
                null -> ""
            }
            Text(
                text = text,
                color = Color.White,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}
