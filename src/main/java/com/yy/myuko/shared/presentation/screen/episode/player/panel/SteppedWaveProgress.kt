/*
 * Drives a looping 0-to-1 progress value in coarse 83 ms steps rather than on every frame; the
 * loop never returns and ends only when its coroutine is cancelled.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.withFrameMillis

import kotlinx.coroutines.delay

internal suspend fun steppedWaveProgressLoop(progress: MutableFloatState, durationMillis: Int) {
    val t0 = withFrameMillis { it }
    delay(83L)
    while (true) {
        val now = withFrameMillis { it }
        // Elapsed frame time wraps at the duration, e.g. duration 1000 with 2500 ms elapsed gives
        // 500, so progress is 0.5; a duration of 0 throws ArithmeticException here.
        val elapsed = (now - t0) % durationMillis
        progress.floatValue = elapsed.toFloat() / durationMillis.toFloat()
        delay(83L)
    }
}
