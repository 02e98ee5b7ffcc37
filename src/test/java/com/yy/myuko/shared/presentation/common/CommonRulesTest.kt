/*
 * Tests two shared helpers. One writes a first-frame log line timed from page entry and tagged
 * with the data source. The other retries a suspend block through a list of delays while a
 * condition holds. The clock, log sink and wait function are injected, so no time really passes.
 */
package com.yy.myuko.shared.presentation.common

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonRulesTest {
    @Test
    fun firstFrameIsMeasuredFromPageEntryWithTheSourceTag() {
        var now = 1_000L
        val lines = mutableListOf<String>()
        // The clock is read when the reporter is built, so 1 000 ms is the page-entry time.
        val reporter = CacheFirstFrameReporter("home", { lines += it }, { now })
        now = 1_350L
        reporter.report(CacheFirstFrameSource.Cache)
        now = 1_500L
        // The second report is also measured from entry, 1 500 − 1 000 = 500, not from the first
        // report.
        reporter.report(CacheFirstFrameSource.Network)
        assertEquals(
            listOf(
                "CacheFirstFrame page=home source=cache sinceEnterMs=350",
                "CacheFirstFrame page=home source=network sinceEnterMs=500",
            ),
            lines,
        )
    }

    @Test
    fun retryStopsAtFirstSuccessAndWaitsEachDelay() = runBlocking {
        val waits = mutableListOf<Long>()
        var calls = 0
        // The block succeeds on its third call. The waits between the three calls are 10 and 20,
        // and the 30 is never used.
        val ok = retryUntilSuccess(listOf(10, 20, 30), { true }, { waits += it }) { ++calls == 3 }
        assertTrue(ok)
        assertEquals(3, calls)
        assertEquals(listOf(10L, 20L), waits)
        // When every attempt fails, the result is false.
        val failed = retryUntilSuccess(listOf(10), { true }, {}) { false }
        assertFalse(failed)
        // With a false condition the result is false even though the block would succeed.
        assertFalse(retryUntilSuccess(listOf(10), { false }, {}) { true })
    }
}
