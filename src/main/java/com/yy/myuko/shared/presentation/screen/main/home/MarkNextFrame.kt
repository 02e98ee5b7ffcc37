/*
 * Suspends until the next frame is delivered, then records the home_next_frame trace point. The
 * mark therefore lands after that frame is produced.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.runtime.withFrameNanos
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace

/** 等到下一帧后打点 `home_next_frame`。 */
internal suspend fun markNextFrame(trace: NavReentryTrace) {
    withFrameNanos { /* next frame */ }
    trace.mark("home_next_frame")
}
