package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * Wait for the network that a playback error carries when the player stopped short of the real end
 * (the finish handler could not fall back to online playback). While the network is down and the
 * deadline is not reached, recovery waits instead of failing the source.
 *
 * [deadlineEpochMs] is set when the error re-enters AccessPending (25 s from then); 0 means not yet
 * armed, so no wait is scheduled.
 */
data class FinishNetworkHold(
    val origin: Origin = Origin.FinishNotNearEnd,
    val deadlineEpochMs: Long = 0L,
) {
    enum class Origin {
        /** The player reported finished before the real end of the episode. */
        FinishNotNearEnd,
    }
}

/** Interval between two checks of the network while a [FinishNetworkHold] waits. */
internal const val FINISH_NETWORK_HOLD_STEP_MS: Long = 3_000L

/**
 * Whether a failure with this [origin] waits for the network: only when the device is offline or
 * the player reported the failure as offline.
 */
internal fun shouldHoldForNetwork(
    origin: FinishNetworkHold.Origin,
    offline: Boolean,
    networkOnline: Boolean,
): Boolean = when (origin) {
    FinishNetworkHold.Origin.FinishNotNearEnd -> offline || !networkOnline
}

/**
 * Delay until the next check of the network, or null once the deadline is reached (or never armed),
 * so the later recovery rules apply. The delay never passes the deadline.
 */
internal fun nextFinishNetworkHoldDelayMs(hold: FinishNetworkHold, nowMs: Long): Long? {
    val leftMs = hold.deadlineEpochMs - nowMs
    if (hold.deadlineEpochMs <= 0L || leftMs <= 0L) return null
    return minOf(FINISH_NETWORK_HOLD_STEP_MS, leftMs)
}
