/*
 * Turns a horizontal swipe into a signed seek offset and keeps a SwipeSeekerState across
 * recompositions. calculateSwipeSeekOffsetMillis scales the swipe's share of the width along a
 * curve, caps the result and gives it a minimum size using config. rememberSwipeSeekerState
 * creates the state once per width and config, and it sends each seek through notifySeek to the
 * newest onSeek.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.annotation.UiThread
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToLong

fun calculateSwipeSeekOffsetMillis(
    distance: Float,
    width: Int,
    durationSeconds: Int,
    config: SwipeSeekerConfig
): Long {
    // A zero swipe or a non-positive width or duration returns 0 before the division by width.
    if (distance == 0f || width <= 0 || durationSeconds <= 0) {
        return 0L
    }

    // durationSeconds is assumed to be non-negative.
    val maxSeekMilliseconds =
        min(durationSeconds * config.maxSeekDurationRatio * 1000.0, config.maxSeekSeconds * 1000.0)
            .roundToLong()
            .coerceAtLeast(0)

    if (maxSeekMilliseconds == 0L) {
        return 0L
    }

    val absNorm = (abs(distance) / width).coerceIn(0f, 1f)
    // Piecewise-linear curve that grows steeper for longer swipes.
    val norm =
        when {
            absNorm <= 0.2f -> absNorm
            absNorm <= 0.6f -> (absNorm - 0.2f) * 1.8f + 0.2f
            else -> (absNorm - 0.6f) * 2.70f + 0.92f
        }

    // The curve is continuous at 0.2 and 0.6 and maps 0..1 onto 0..2, so halving it gives 0..1 of
    // the cap. For example, width 1000 and distance 500 give absNorm 0.5, norm 0.74 and fraction
    // 0.37, so a 60000 ms cap yields 22200 ms.
    val fraction = norm / 2f

    val fractionalSeekMillis = (fraction * maxSeekMilliseconds).roundToLong()
    // The minimum step is itself capped at the maximum, so it can never push the result past the
    // cap. The sign is applied last.
    val baseSeekMillis = config.minSeekSeconds.coerceAtLeast(0).times(1000L)
    val clampedSeekMillis =
        fractionalSeekMillis.coerceAtLeast(baseSeekMillis.coerceAtMost(maxSeekMilliseconds))
    return clampedSeekMillis.coerceAtMost(maxSeekMilliseconds).let {
        if (distance < 0) -it else it
    }
}

@Composable
fun rememberSwipeSeekerState(
    width: Int,
    config: SwipeSeekerConfig = SwipeSeekerConfig.default,
    @UiThread onSeek: (seconds: Int) -> Unit
): SwipeSeekerState {
    // The lambda is read at call time, so a new onSeek takes effect without rebuilding the
    // remembered state.
    val callbackState = rememberUpdatedState(onSeek)
    return remember(config, width) {
        SwipeSeekerState(
            width, config,
            onSeek = { callbackState.notifySeek(it) }
        )
    }
}

private fun State<(milliseconds: Int) -> Unit>.notifySeek(milliseconds: Int) {
    value.invoke(milliseconds)
}
