/*
 * Exercises DownloadScheduler with fake download blocks instead of network work. Each test builds
 * a scheduler with four workers and a DownloadConcurrencyGate whose limit the test picks, plus ten
 * retries and a 1 ms base back-off, so retry tests finish quickly. Slot waits are recorded through
 * onWaitingForSlot. The tests cover the gate cap, retry counts and back-off growth, the no-retry
 * rule for a full disk, and a pause freeing its slot.
 */
package com.yy.myuko.business.videodownload

import com.yy.myuko.business.videodownload.task.DownloadCancellationException
import com.yy.myuko.business.videodownload.task.DownloadCancellationReason
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The download queue: slots of the gate, retries with back-off, no retry on a full disk, pause. */
@RunWith(RobolectricTestRunner::class)
class DownloadSchedulerTest {
    /**
     * The Default dispatcher gives real parallel threads, so the gate limit is actually put to the
     * test; tearDown cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    /**
     * parallelism 4 is above every limit used here, so the gate, not the worker count, decides how
     * many blocks run at once.
     */
    private fun scheduler(limit: Int, waits: MutableList<Long> = mutableListOf()) =
        DownloadScheduler(
            parallelism = 4,
            scope = scope,
            downloadConcurrencyGate = DownloadConcurrencyGate(limit),
            maxRetries = 10,
            baseBackoffMs = 1L,
            onWaitingForSlot = { synchronized(waits) { waits += it } },
        )

    @Test
    fun queuedDownloadsNeverExceedTheGateLimit() = runBlocking {
        val waits = mutableListOf<Long>()
        val s = scheduler(limit = 2, waits = waits)
        val running = AtomicInteger()
        val peak = AtomicInteger()
        // Two parts take the slots and hold them; the later ones then find the gate full, however
        // slow the machine.
        val release = CompletableDeferred<Unit>()
        // Each part raises the running count, records the peak, then holds its slot until release
        // completes.
        fun part(id: Long) = async {
            s.enqueueDownload(id) {
                peak.accumulateAndGet(running.incrementAndGet()) { a, b -> maxOf(a, b) }
                release.await()
                running.decrementAndGet()
            }
        }
        val first = (1L..2L).map(::part)
        // Parts 3 to 5 are added only after parts 1 and 2 hold both slots, so the later ones have
        // to wait.
        withTimeout(5_000) { while (running.get() < 2) delay(10) }
        val later = (3L..5L).map(::part)
        // Release happens only after at least one later part has reported waiting, which proves
        // that the wait callback fires.
        withTimeout(5_000) { while (synchronized(waits) { waits.isEmpty() }) delay(10) }
        release.complete(Unit)
        val results = (first + later).awaitAll()
        assertTrue(results.all { it.isSuccess })
        // A peak of 2 shows that the gate never let a third part run at the same time.
        assertEquals(2, peak.get())
        assertTrue("some parts waited for a slot", waits.isNotEmpty())
    }

    @Test
    fun transientFailuresAreRetriedWithDoublingBackoff() = runBlocking {
        val s = scheduler(limit = 1)
        val attempts = mutableListOf<Int>()
        val result = s.enqueueDownload(7L) { attempt ->
            attempts += attempt
            // Attempts 0 and 1 throw and attempt 2 succeeds, which makes two retries and three
            // calls.
            if (attempt < 2) throw IOException("connection reset")
        }
        assertTrue(result.isSuccess)
        assertEquals(listOf(0, 1, 2), attempts)
        // With default settings, the back-off for retries 1, 2 and 3 is 1000, 2000 and 4000 ms,
        // doubling each time.
        assertEquals(listOf(1000L, 2000L, 4000L), (1..3).map { DownloadScheduler(1, scope, DownloadConcurrencyGate()).backoffMs(it) })
        // At retry 20 the doubling would go far past a minute, but the value is capped at 60 000
        // ms.
        assertEquals(60_000L, DownloadScheduler(1, scope, DownloadConcurrencyGate()).backoffMs(20))
    }

    @Test
    fun givesUpAfterMaxRetries() = runBlocking {
        val s = scheduler(limit = 1)
        val count = AtomicInteger()
        val result = s.enqueueDownload(8L) { count.incrementAndGet(); throw IOException("timeout") }
        assertTrue(result.isFailure)
        // One first try plus maxRetries 10 gives 11 calls before the failure.
        assertEquals(11, count.get())
    }

    @Test
    fun fullDiskIsNotRetried() = runBlocking {
        val s = scheduler(limit = 1)
        val count = AtomicInteger()
        val result = s.enqueueDownload(9L) {
            count.incrementAndGet()
            // The no-space text sits only in the cause, yet just one call is made and the failure
            // is recognised as a full disk.
            throw IOException("write failed", IOException("ENOSPC (No space left on device)"))
        }
        assertEquals(1, count.get())
        assertTrue(StorageFullFailure.matches(result.exceptionOrNull()!!))
    }

    @Test
    fun pauseStopsTheRunningDownloadAndFreesItsSlot() = runBlocking {
        val s = scheduler(limit = 1)
        val started = CompletableDeferred<Unit>()
        // The block waits for a minute, so only the pause ends it early.
        val outcome = async { s.enqueueDownload(10L) { started.complete(Unit); delay(60_000) } }
        started.await()
        assertTrue(s.isActive(10L))
        s.pause(10L)
        val error = outcome.await().exceptionOrNull()
        // A pause surfaces as a DownloadCancellationException with reason Paused.
        assertTrue(error is DownloadCancellationException && error.reason == DownloadCancellationReason.Paused)
        // The slot is free again: the next part starts at once.
        withTimeout(2_000) { assertTrue(s.enqueueDownload(11L) {}.isSuccess) }
    }
}
