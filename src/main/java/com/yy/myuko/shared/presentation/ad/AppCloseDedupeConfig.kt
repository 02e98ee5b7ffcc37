/*
 * Holds five numeric tuning values with defaults and renders them as a single key=value log line.
 */
package com.yy.myuko.shared.presentation.ad

data class AppCloseDedupeConfig(
    val withdrawAfterProbes: Int = 2,
    val reshowAfterMs: Long = 5000L,
    val maxWithdrawals: Int = 3,
    val watchMaxMs: Long = 60_000L,
    val probeIntervalMs: Long = 1000L,
) {
    /**
     * Keys match those that parseEscape5445DebugConfig accepts.
     */
    val logText: String
        get() = "streak=$withdrawAfterProbes " +
            "reshow=$reshowAfterMs " +
            "max=$maxWithdrawals " +
            "watch=$watchMaxMs " +
            "interval=$probeIntervalMs"
}
