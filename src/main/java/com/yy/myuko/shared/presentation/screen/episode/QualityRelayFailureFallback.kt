package com.yy.myuko.shared.presentation.screen.episode

/**
 * Whether a failed quality relay ([QualityRelayResult.Failed]) falls back to the in-place (soft)
 * switch. A relay that failed on its own side (standby lost or errored, realign or first-frame
 * timeout) does; "old_ended" (the old playback ended before the hand-over) and "cancelled" (the
 * relay was called off) keep the current quality instead. The same reasons count as real
 * failures for [QualityRelayFailCircuit].
 */
internal fun qualityRelayFailureFallsBackToSoftSwitch(reason: String): Boolean =
    reason != "old_ended" && reason != "cancelled"
