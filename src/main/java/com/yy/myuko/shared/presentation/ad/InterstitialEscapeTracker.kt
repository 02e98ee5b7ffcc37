/*
 * Tracks one interstitial display. onShown starts the clock, and onProbe decides when the app's
 * own close overlay should appear, based on the state of the ad's close entry. Back presses,
 * overlay clicks, reward abandonment and the watchdog each try to record a close reason. Only the
 * first reason counts, and onDestroyed reports it.
 */
package com.yy.myuko.shared.presentation.ad

internal class InterstitialEscapeTracker(
    private val noCloseOverlayDelayMs: Long = 5000L,
    private val pendingCloseOverlayDelayMs: Long = 15000L,
    private val minDisplayBeforeBackMs: Long = 5000L,
) {
    private var closeRequested: InterstitialCloseReason? = null

    private var overlayShown: Boolean = false

    private var shownAtMs: Long? = null

    fun onProbe(
        nowMs: Long,
        entry: CloseEntryState,
    ): Boolean {
        // Before onShown, and once the overlay has appeared or a close was requested, probing
        // never fires.
        val shown = shownAtMs ?: return false
        if (overlayShown || closeRequested != null) return false
        val elapsed = nowMs - shown
        val hit = when (entry) {
            // Shown at 1000 and probed at 6000 with no close entry gives elapsed 5000, which meets
            // the default 5000 delay; a pending entry waits 15000, and a usable one never
            // triggers.
            CloseEntryState.None -> elapsed >= noCloseOverlayDelayMs
            CloseEntryState.Pending -> elapsed >= pendingCloseOverlayDelayMs
            CloseEntryState.Usable -> false
        }
        return hit.also { if (it) markOverlayShown() }
    }

    private fun requestClose(reason: InterstitialCloseReason): InterstitialCloseReason? {
        if (closeRequested != null) return null
        closeRequested = reason
        return reason
    }

    fun onOverlayClicked(): InterstitialCloseReason? = requestClose(InterstitialCloseReason.AppCloseButton)

    fun onShown(nowMs: Long) {
        if (shownAtMs == null) shownAtMs = nowMs
    }

    fun shownDurationMs(nowMs: Long): Long = shownAtMs?.let { nowMs - it } ?: -1L

    fun markOverlayShown() {
        overlayShown = true
    }

    fun onBack(
        nowMs: Long,
        timeoutPending: Boolean,
    ): InterstitialBackDecision {
        if (closeRequested != null) return InterstitialBackDecision.AlreadyClosing
        // Without onShown elapsed is 0, so back is ignored unless a timeout is pending; elapsed
        // 3200 returns IgnoredMinDisplay(3200).
        val elapsed = shownAtMs?.let { nowMs - it } ?: 0L

        if (elapsed >= minDisplayBeforeBackMs || timeoutPending) {
            return InterstitialBackDecision.Close(InterstitialCloseReason.UserBack).also {
                closeRequested = InterstitialCloseReason.UserBack
            }
        }

        return InterstitialBackDecision.IgnoredMinDisplay(elapsed)
    }

    fun onRewardAbandonConfirmed(): InterstitialCloseReason? = requestClose(InterstitialCloseReason.RewardAbandon)

    fun onWatchdogFinish() {
        requestClose(InterstitialCloseReason.Watchdog)
    }

    /**
     * With no earlier request the close is attributed to the SDK.
     */
    fun onDestroyed(): InterstitialCloseReason = closeRequested ?: InterstitialCloseReason.SdkClose
}
