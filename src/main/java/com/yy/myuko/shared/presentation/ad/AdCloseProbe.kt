package com.yy.myuko.shared.presentation.ad

/** What the stuck-ad guard finds of a close control on the ad page that is on top. */
enum class CloseEntryState {
    /** No close control was found. */
    None,

    /** A close control exists but cannot be used yet (hidden, clipped or disabled). */
    Pending,

    /** A visible close control that a click can use. */
    Usable,
}

/** Result of probing the foreground ad page for its close control. */
sealed interface AdCloseProbeResult {
    /** No ad page on top, or the scan failed. */
    data object Unknown : AdCloseProbeResult

    /** The ad page was scanned: [entry] is its close control state. */
    data class Scanned(val entry: CloseEntryState) : AdCloseProbeResult
}

/** Reports that the stuck-ad watchdog fired for [kind] with the close probe it saw. */
fun interface AdStuckWatchdogReporter {
    fun report(kind: String, probe: AdCloseProbeResult)
}

/** Telemetry scene of a watchdog firing: its kind and what the close probe saw. */
internal fun stuckAdWatchdogScene(kind: String, probe: AdCloseProbeResult): String =
    "$kind:${probeSceneName(probe)}"

/** Only a firing on an ad page without a usable close control ends in a force close. */
internal fun reportsWatchdogForceClose(kind: String, probe: AdCloseProbeResult): Boolean =
    kind.isNotEmpty() && probe is AdCloseProbeResult.Scanned && probe.entry != CloseEntryState.Usable

/**
 * Arms the guard's force-close outcome and emits the force-close scene with the outcome
 * ("finished" or "failed") once the guard reports it; nothing is emitted when the guard can't arm.
 */
internal fun reportWatchdogForceCloseOutcome(
    kind: String,
    probe: AdCloseProbeResult,
    guard: StuckAdOverlayGuard,
    emit: (String) -> Unit,
) {
    guard.armForceCloseOutcome { finished ->
        emit("${stuckAdWatchdogScene(kind, probe)}:${if (finished) "finished" else "failed"}")
    }
}

private fun probeSceneName(probe: AdCloseProbeResult): String = when (probe) {
    AdCloseProbeResult.Unknown -> "unknown"
    is AdCloseProbeResult.Scanned -> probe.entry.name.lowercase()
}

/**
 * Decides whether a watchdog firing of [kind] closes the ad: it probes the close control and
 * reports the firing; while the reward is still pending a force close is skipped (reported through
 * [onSkipped]); otherwise the stuck ad page is finished. Returns true when the session should be
 * settled with a synthetic close: the page was finished, or the host is back on top.
 */
internal fun resolveStuckAdWatchdogFire(
    kind: String,
    probe: () -> AdCloseProbeResult,
    forceClose: () -> Boolean,
    foreground: () -> AdForegroundState,
    onClosePending: (String, AdCloseProbeResult) -> Unit,
    isRewardPending: () -> Boolean,
    onSkipped: (String, AdCloseProbeResult) -> Unit,
): Boolean {
    val probeResult = probe()
    onClosePending(kind, probeResult)
    if (isRewardPending()) {
        onSkipped(kind, probeResult)
        return false
    }
    return forceClose() || foreground() == AdForegroundState.HostOnTop
}

/** A reward ad whose reward has not been earned yet must not be force-closed by the watchdog. */
internal fun isRewardPendingForWatchdog(reward: Boolean, rewardEarned: Boolean): Boolean =
    reward && !rewardEarned

/**
 * The ad SDK's page presence as the stuck-ad guard sees it: the ad page on top, the host on top
 * or in the background, and undetermined while the guard doesn't track the foreground.
 */
internal fun adPagePresenceProbeOf(guard: StuckAdOverlayGuard): com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe =
    com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe {
        if (!guard.tracksForeground()) {
            com.yy.myuko.feature.ad.adapter.advertising.AdPagePresence.Indeterminate
        } else {
            when (guard.foregroundState()) {
                AdForegroundState.AdOnTop -> com.yy.myuko.feature.ad.adapter.advertising.AdPagePresence.OnTop
                AdForegroundState.HostOnTop, AdForegroundState.Background ->
                    com.yy.myuko.feature.ad.adapter.advertising.AdPagePresence.NotOnTop
                AdForegroundState.Unknown -> com.yy.myuko.feature.ad.adapter.advertising.AdPagePresence.Indeterminate
            }
        }
    }
