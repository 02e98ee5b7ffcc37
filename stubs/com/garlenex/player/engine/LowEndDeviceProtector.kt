// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: device
// classing by RAM and cores and the buffer limits that follow from it, written from its callers
// (EngineSelector, IjkEngine).
package com.garlenex.player.engine

import android.app.ActivityManager
import android.content.Context

object LowEndDeviceProtector {
    enum class DeviceTier { ULTRA_LOW, LOW, MEDIUM, HIGH }

    data class Profile(val ramMb: Long, val cpuCores: Int, val tier: DeviceTier)

    /** Buffer limits for a device; 0 = no limit. */
    data class Constraints(val maxBufferMs: Long, val maxBitrateBps: Long)

    /** Under 2 GB or 4 cores: ULTRA_LOW; under 4 GB: LOW; 8 GB and 8 cores: HIGH; else MEDIUM. */
    fun classifyTier(totalRamMb: Long, availableCores: Int): DeviceTier = when {
        totalRamMb < 2048 || availableCores < 4 -> DeviceTier.ULTRA_LOW
        totalRamMb < 4096 -> DeviceTier.LOW
        totalRamMb >= 8192 && availableCores >= 8 -> DeviceTier.HIGH
        else -> DeviceTier.MEDIUM
    }

    fun getProfile(context: Context): Profile {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        val ramMb = info.totalMem / 1_048_576L
        val cores = Runtime.getRuntime().availableProcessors()
        return Profile(ramMb, cores, classifyTier(ramMb, cores))
    }

    /** Lower tiers get a shorter buffer and a bitrate cap; MEDIUM and HIGH are not limited. */
    fun evaluate(ramMb: Long, cpuCores: Int): Constraints = when (classifyTier(ramMb, cpuCores)) {
        DeviceTier.ULTRA_LOW -> Constraints(maxBufferMs = 15_000L, maxBitrateBps = 1_500_000L)
        DeviceTier.LOW -> Constraints(maxBufferMs = 30_000L, maxBitrateBps = 3_000_000L)
        DeviceTier.MEDIUM, DeviceTier.HIGH -> Constraints(maxBufferMs = 0L, maxBitrateBps = 0L)
    }
}
