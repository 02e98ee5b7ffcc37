/*
 * Drives a progress value from 1 down to 0 across CONTINUE_WATCHING_DISPLAY_DURATION using frame
 * timestamps. It then calls the finish callback, reading it through State so that the latest
 * callback is used. The loop suspends once per frame and ends when the caller's coroutine is
 * cancelled.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

internal suspend fun runContinueWatchingCountdown(
    running: Boolean,
    progress: MutableFloatState,
    currentOnFinished: State<() -> Unit>,
) {
    if (!running) return
    progress.floatValue = 1f
    // Elapsed time is measured from the first frame's timestamp, so every later frame is compared
    // on the same clock.
    val startNanos = withFrameNanos { it }
    val totalNanos = CONTINUE_WATCHING_DISPLAY_DURATION.inWholeNanoseconds
    // 时长不为正时立即回调结束，不进入逐帧循环。
    if (totalNanos <= 0L) {
        currentOnFinished.value.invoke()
        return
    }
    while (true) {
        val nowNanos = withFrameNanos { it }
        val elapsedNanos = nowNanos - startNanos
        // Example: with a total of 5s and 1.25s elapsed, the ratio is 1 − 0.25 = 0.75. On a final
        // frame at 5.2s the ratio is −0.04, and the clamp below turns it into 0.
        val ratio = 1.0 - (elapsedNanos.toDouble() / totalNanos.toDouble())
        progress.floatValue = ratio.toFloat().coerceIn(0f, 1f)
        if (elapsedNanos >= totalNanos) {
            currentOnFinished.value.invoke()
            return
        }
    }
}
