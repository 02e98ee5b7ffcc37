/*
 * Checks PerfSampleGate.intervalMs against configs parsed from string maps, with and without a
 * ForceOn or ForceOff override. It also checks ProcStatParser on a /proc stat line whose process
 * name holds spaces and parentheses.
 */
package com.yy.myuko.shared.data.perf

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules PerfSampleExtender samples by: the per-mille gate and the /proc stat line it reads. */
class PerfSampleRulesTest {
    @Test
    fun gateSamplesOnlyInsideThePermilleUnlessOverridden() {
        val cfg = PerfSampleConfig.fromConfigs(
            mapOf("perf.sample.enabled" to "1", "perf.sample.permille" to "10", "perf.sample.interval_ms" to "30000"),
        )
        // With permille 10, bucket 9 is inside the sample and gets the 30000 ms interval, while
        // bucket 10 is outside.
        assertEquals(30_000L, PerfSampleGate.intervalMs(false, null, cfg, 9))
        assertNull(PerfSampleGate.intervalMs(false, null, cfg, 10))
        assertNull(PerfSampleGate.intervalMs(false, PerfSampleOverride.ForceOff, cfg, 0))
        val off = PerfSampleConfig.fromConfigs(null)
        assertNull(PerfSampleGate.intervalMs(false, null, off, 0))
        // ForceOn samples even with a null config and bucket 999, using DEFAULT_INTERVAL_MS.
        assertEquals(PerfSampleConfig.DEFAULT_INTERVAL_MS, PerfSampleGate.intervalMs(false, PerfSampleOverride.ForceOn, off, 999))
    }

    @Test
    fun statLineWithSpacesAndParensInNameGivesCpuTicks() {
        val line = "1234 (Render (x) 1) S 1 1234 0 0 -1 4194560 100 0 0 0 250 75 0 0 20 0 12 0 5000 0 0"
        val stat = ProcStatParser.parse(line)!!
        assertEquals("Render (x) 1", stat.name)
        // 325 is 250 + 75: the utime and stime fields that follow the name's closing parenthesis.
        assertEquals(325L, stat.cpuTicks)
        assertNull(ProcStatParser.parse("garbage"))
    }
}
