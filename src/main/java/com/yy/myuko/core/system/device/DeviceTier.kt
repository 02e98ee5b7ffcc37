package com.yy.myuko.core.system.device

/**
 * Performance class of the device, from [DeviceTierRules].
 */
enum class DeviceTier {
    LOW,
    MID,
    HIGH,
}
