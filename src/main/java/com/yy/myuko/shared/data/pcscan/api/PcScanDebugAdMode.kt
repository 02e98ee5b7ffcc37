/*
 * A debug switch of PC ad-unlock scanning: answer the ad step with a fixed outcome instead of the
 * ad SDK, to try the server side of each outcome.
 */
package com.yy.myuko.shared.data.pcscan.api

enum class PcScanDebugAdMode {
    Watched, Closed, LoadFailed, Busy, DailyLimit;

    companion object {
        /** The JVM property that sets the mode (a constant name, any case); unset in a release run. */
        const val PROPERTY = "myuko.pcscan.debugAdMode"

        /** The mode set for this run, or null when none is set. */
        fun read(): PcScanDebugAdMode? =
            System.getProperty(PROPERTY)?.let { value -> entries.firstOrNull { it.name.equals(value.trim(), ignoreCase = true) } }
    }
}
