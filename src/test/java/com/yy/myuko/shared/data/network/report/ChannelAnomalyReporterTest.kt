/*
 * Checks that channel failure signals become uploaded behaviour events in two runs. In the first
 * run, two INVOKE_TIMEOUT signals put the shared aggregator into an outage, and an INVOKE_OK ends
 * it. Every upload in that run is refused, so the reports stay as pending files in the temp
 * directory. In the second run, a new reporter is started with no signals and a publish that
 * succeeds, so it can only send what the first run left on disk. Each run has its own scope, and
 * the first scope is cancelled before the second reporter starts.
 */
package com.yy.myuko.shared.data.network.report

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignal
import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignalKind
import com.yy.myuko.shared.data.behavior.model.BehaviorEventDto
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.files.Path
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An outage is reported once it is over; what could not be sent waits on disk for the next start. */
@RunWith(RobolectricTestRunner::class)
class ChannelAnomalyReporterTest {
    /**
     * One temp directory serves both runs, so the second reporter's pending file store reads what
     * the first one wrote.
     */
    private val dir = Path(Files.createTempDirectory("anomaly").toString())

    /**
     * Both reporters share this aggregator, and the test polls its inOutage flag to know when the
     * failures have counted.
     */
    private val aggregator = ChannelAnomalyAggregator({ mapOf("net" to "wifi") })

    /**
     * Only the scope and publish differ between the two runs. The uploader always stamps device id
     * "d1", which the last assertion checks on the sent events.
     */
    private fun reporter(scope: CoroutineScope, publish: suspend (List<BehaviorEventDto>) -> Either<DomainError, Unit>) =
        ChannelAnomalyReporter(
            aggregator = aggregator,
            pendingFile = ChannelAnomalyPendingFileStore(dir),
            uploader = ChannelAnomalyBehaviorUploader(publish = publish, enrich = { "wifi" }, deviceIdProvider = { "d1" })::upload,
            scope = scope,
            canSubmit = { true },
            isBackgroundTrigger = { false },
        )

    @Test
    fun anOutageGoesUpAfterRecoveryAndSurvivesAFailedUpload() = runBlocking {
        val firstRun = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // publish always returns a Network.Timeout error, so every upload in this run fails and
        // its events can only be kept on disk.
        val refused = reporter(firstRun) { DomainError.Network.Timeout().left() }.apply { start() }
        // Two timeouts on different ops feed one outage, which is why the timeout event later
        // carries count "2".
        refused.offer(RdicChannelSignal(RdicChannelSignalKind.INVOKE_TIMEOUT, "home.load"))
        refused.offer(RdicChannelSignal(RdicChannelSignalKind.INVOKE_TIMEOUT, "video.detail"))
        // A success counts only once the failures made it an outage.
        withTimeout(5_000) { while (!aggregator.inOutage) delay(20) }
        refused.offer(RdicChannelSignal(RdicChannelSignalKind.INVOKE_OK, "home.load"))
        // The wait ends once at least two pending entries exist: the timeout report and the
        // recovery report, both refused by publish.
        withTimeout(5_000) { while (ChannelAnomalyPendingFileStore(dir).list().size < 2) delay(20) }
        // The first run ends here, so any further sending can only come from the second reporter.
        firstRun.cancel()

        val sent = mutableListOf<BehaviorEventDto>()
        val nextRun = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // This reporter collects every event it is given and reports success, which lets the
        // pending files be cleared.
        reporter(nextRun) { sent += it; Unit.right() }.start()
        // An empty pending list means every stored report was sent and removed.
        withTimeout(5_000) { while (ChannelAnomalyPendingFileStore(dir).list().isNotEmpty()) delay(20) }
        nextRun.cancel()
        // Comparing sets checks only which event types went up, not their order.
        assertEquals(setOf("diagnostic_channel_timeout", "diagnostic_channel_recovered"), sent.map { it.eventType }.toSet())
        assertEquals("2", sent.first { it.eventType == "diagnostic_channel_timeout" }.extra!!["count"])
        assertEquals("d1", sent.first().deviceId)
    }
}
