/*
 * Keeps a hidden flag across calls in the first slot of the caller's BooleanArray. Once the tab
 * has been hidden, an active call marks home_reshow and then marks home_next_frame on the next
 * frame.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.runtime.withFrameNanos
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace

/**
 * Tab 不可见时记下曾隐藏过；隐藏后再次可见时打点 `home_reshow`，并在下一帧打点 `home_next_frame`。
 */
internal suspend fun markTabReshow(tabActive: Boolean, hiddenOnce: BooleanArray, trace: NavReentryTrace) {
    if (!tabActive) {
        hiddenOnce[0] = true
        return
    }
    // The flag is never cleared here. After the first hide, every later call with tabActive true
    // marks both points again.
    if (!hiddenOnce[0]) return
    trace.mark("home_reshow")
    withFrameNanos { /* next frame */ }
    trace.mark("home_next_frame", "reshow=true")
}
