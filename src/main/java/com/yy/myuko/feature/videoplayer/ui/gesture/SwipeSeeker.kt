package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.annotation.UiThread
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A horizontal swipe-seek in progress: the swipe distance is summed while the finger moves, and
 * the offset that [calculateSwipeSeekOffsetMillis] gives for it is handed to [onSeek] in whole
 * seconds when the swipe ends (the callers skip `seconds * 1000` milliseconds).
 */
@Stable
class SwipeSeekerState(
    val width: Int,
    val config: SwipeSeekerConfig,
    private val onSeek: (seconds: Int) -> Unit,
) {
    var isSeeking by mutableStateOf(false)
        private set

    /** The summed swipe distance in pixels; negative is a swipe to the left. */
    var distance by mutableFloatStateOf(0f)
        private set

    private var durationSeconds by mutableIntStateOf(0)

    /** The offset the swipe would seek if it ended now. */
    val seekOffsetMillis: Long
        get() = if (isSeeking) calculateSwipeSeekOffsetMillis(distance, width, durationSeconds, config) else 0L

    @UiThread
    fun onSeekStart(durationSeconds: Int) {
        this.durationSeconds = durationSeconds
        distance = 0f
        isSeeking = true
    }

    @UiThread
    fun onSeekDelta(delta: Float) {
        if (isSeeking) distance += delta
    }

    @UiThread
    fun onSeekEnd() {
        if (!isSeeking) return
        val offset = seekOffsetMillis
        isSeeking = false
        distance = 0f
        val seconds = (offset / 1000L).toInt()
        if (seconds != 0) onSeek(seconds)
    }

    @UiThread
    fun onSeekCancel() {
        isSeeking = false
        distance = 0f
    }
}

/** The episode player's call form: [seek] takes whole seconds. */
@Composable
fun rememberSwipeSeekerState(
    screenWidth: Int,
    seek: (seconds: Int) -> Unit,
): SwipeSeekerState = rememberSwipeSeekerState(width = screenWidth, onSeek = seek)
