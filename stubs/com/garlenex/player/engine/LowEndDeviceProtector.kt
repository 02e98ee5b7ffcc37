// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: device
// classing by RAM and cores, written from its callers (EngineSelector).
package com.garlenex.player.engine

object LowEndDeviceProtector {
    enum class DeviceTier { ULTRA_LOW, LOW, MID, HIGH }

    /** Under 2 GB or 4 cores: ULTRA_LOW; under 4 GB: LOW; 8 GB and 8 cores: HIGH; else MID. */
    fun classifyTier(totalRamMb: Long, availableCores: Int): DeviceTier = when {
        totalRamMb < 2048 || availableCores < 4 -> DeviceTier.ULTRA_LOW
        totalRamMb < 4096 -> DeviceTier.LOW
        totalRamMb >= 8192 && availableCores >= 8 -> DeviceTier.HIGH
        else -> DeviceTier.MID
    }
}
