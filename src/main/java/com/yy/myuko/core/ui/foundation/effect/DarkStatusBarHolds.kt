/*
 * Counts holds on the dark status bar flag. The first acquire records the original value, and the
 * release that brings the count back to zero reapplies it.
 */
package com.yy.myuko.core.ui.foundation.effect

/**
 * 深色状态栏外观的引用计数记录：首次获取时记录原始值，最后一次释放时通过回调恢复。
 */
internal class DarkStatusBarHolds {
    private var count = 0
    private var saved = false

    fun acquire(saved: Boolean, apply: (Boolean) -> Unit) {
        // For example, a first acquire with true saves true, and a second acquire with false
        // leaves it. After two releases, true is applied.
        if (count == 0) this.saved = saved
        count++
        // 持有期间使用深色状态栏外观（isAppearanceLightStatusBars = false）。
        apply(false)
    }

    fun release(apply: (Boolean) -> Unit) {
        // Extra releases are ignored, so the count never goes negative.
        if (count == 0) return
        count--
        if (count == 0) apply(saved)
    }
}
