package com.yy.myuko.shared.presentation.screen.splash

/**
 * Times the first-frame hold of [SplashFirstFrameGate]: the hold is counted from the first
 * pre-draw pass (the first [shouldHold] call), not from install, so a slow inflate does not eat
 * into it.
 */
class SplashFirstFrameHoldClock(private val installedAtMs: Long) {
    private var firstPreDrawMs: Long = -1L

    fun shouldHold(nowMs: Long): Boolean {
        if (firstPreDrawMs < 0) firstPreDrawMs = nowMs
        return SplashFirstFrameGate.INSTANCE.shouldHoldFirstFrame(nowMs - firstPreDrawMs)
    }

    fun heldMillis(nowMs: Long): Long = if (firstPreDrawMs < 0) 0L else nowMs - firstPreDrawMs

    fun sinceInstallMillis(nowMs: Long): Long = nowMs - installedAtMs
}
