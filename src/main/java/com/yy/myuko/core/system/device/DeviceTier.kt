package com.yy.myuko.core.system.device

/**
 * Performance class of the device, from [DeviceTierRules].
 */
enum class DeviceTier {
    LOW,
    MID,
    HIGH;

    /** Lower-case name used in log lines, e.g. `tier=mid`. */
    val logName: String get() = name.lowercase()

    companion object {
        /** Same tier as [MID]. */
        val MEDIUM: DeviceTier get() = MID
    }
}
