package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import kotlin.time.TimeSource

/**
 * Whether the player's loading overlay shows: only after [loading] has lasted
 * [PlayerLoadingTiming.getShowDelayMs], and once shown for at least
 * [PlayerLoadingTiming.getMinVisibleMs], so short waits draw nothing and the overlay never flickers.
 */
@Composable
fun rememberPlayerLoadingVisibility(loading: Boolean): Boolean {
    var visible by remember { mutableStateOf(false) }
    var shownAt by remember { mutableStateOf(TimeSource.Monotonic.markNow()) }
    LaunchedEffect(loading) {
        val timing = PlayerLoadingTiming.INSTANCE
        if (loading) {
            if (!visible) {
                delay(timing.showDelayMs)
                shownAt = TimeSource.Monotonic.markNow()
                visible = true
            }
        } else if (visible) {
            val left = timing.minVisibleMs - shownAt.elapsedNow().inWholeMilliseconds
            if (left > 0) delay(left)
            visible = false
        }
    }
    return visible
}

/** An error panel covers the half-screen player with its own actions, so the bottom bar goes. */
val CenterOverlayState.hidesHalfScreenBottomBar: Boolean
    get() = isErrorPanel
