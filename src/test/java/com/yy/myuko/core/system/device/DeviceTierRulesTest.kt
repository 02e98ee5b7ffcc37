/*
 * Checks how DeviceTierRules.classify sorts a DeviceSpec into LOW, MID or HIGH by memory, the
 * low-RAM flag, core count and clock. Each test changes one value of a spec that is HIGH by
 * default.
 */
package com.yy.myuko.core.system.device

import org.junit.Assert.assertEquals
import org.junit.Test

class DeviceTierRulesTest {
    /**
     * The number of bytes in one GiB, 1024³.
     */
    private val gib = 1024L * 1024 * 1024
    private fun spec(mem: Long = 8 * gib, lowRam: Boolean = false, cores: Int = 8, freq: Long? = 2_400_000L) =
        DeviceSpec(mem, lowRam, cores, freq)

    private fun tier(spec: DeviceSpec) = DeviceTierRules.classify(spec)

    @Test
    fun memoryBelowFourAndAHalfGibIsLowAndBelowSixAndAHalfIsMid() {
        // 4.5 GiB is 4 * gib + gib / 2; one byte less is LOW, and exactly that is MID.
        assertEquals(DeviceTier.LOW, tier(spec(mem = 4 * gib + gib / 2 - 1)))
        assertEquals(DeviceTier.MID, tier(spec(mem = 4 * gib + gib / 2)))
        assertEquals(DeviceTier.MID, tier(spec(mem = 6 * gib + gib / 2 - 1)))
        assertEquals(DeviceTier.HIGH, tier(spec(mem = 6 * gib + gib / 2)))
    }

    @Test
    fun fourCoresOrASlowClockIsLow() {
        assertEquals(DeviceTier.LOW, tier(spec(cores = 4)))
        assertEquals(DeviceTier.HIGH, tier(spec(cores = 5)))
        assertEquals(DeviceTier.LOW, tier(spec(freq = 1_999_999L)))
        assertEquals(DeviceTier.HIGH, tier(spec(freq = 2_000_000L)))
    }

    @Test
    fun lowRamFlagWinsOverGoodHardware() {
        assertEquals(DeviceTier.LOW, tier(spec(mem = 12 * gib, lowRam = true)))
    }

    @Test
    fun unknownValuesNeverCountAsWeakButUnknownMemoryIsMid() {
        // Zero cores and a null or zero clock count as unknown, not weak, but zero memory lands in
        // MID.
        assertEquals(DeviceTier.HIGH, tier(spec(cores = 0, freq = null)))
        assertEquals(DeviceTier.HIGH, tier(spec(freq = 0L)))
        assertEquals(DeviceTier.MID, tier(spec(mem = 0L)))
    }
}
