package com.yy.myuko.api.secure.bootstrap

import com.yy.myuko.api.secure.encryption.skipEncryptedTransport
import com.yy.myuko.api.secure.fingerprint.skipDeviceFingerprint
import com.yy.myuko.api.secure.skipApiSignature
import io.ktor.client.HttpClient
import io.ktor.client.plugins.retry
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.TimeSource

/** What the core answered a probe op: RDIC [status] and [body]. */
data class CoreProbeReply(val status: Int, val body: String)

/**
 * Hands a fetched bootstrap image over to the native core when the core is dormant (it answers
 * ops with 503 "op dormant" / "op not provisioned" until it has a bootstrap of its own): L7
 * handoff, a POST of the image through the MMTLS loopback. Only while [enabled] (the server
 * switch) and the loopback is active; every outcome goes to the sink.
 */
class BootstrapCoreHandoff(
    private val httpClientProvider: () -> HttpClient,
    private val appId: String,
    private val isMmtlsLoopbackActive: () -> Boolean,
    private val probe: suspend () -> CoreProbeReply,
    private val enabled: () -> Boolean,
    private val sinkProvider: () -> BootstrapHandoffSink?,
    private val handoffUrlPath: String = "/api/v1/app/client/auth/bootstrap/handoff",
) {
    suspend fun handOffIfDormant(image: BootstrapImage) {
        val mark = TimeSource.Monotonic.markNow()
        fun report(outcome: String, reason: String?) {
            sinkProvider()?.onHandoff(outcome, reason, mark.elapsedNow().inWholeMilliseconds)
        }

        if (!enabled()) return report("skipped", "switch off")
        if (!isMmtlsLoopbackActive()) return report("skipped", "mmtls loopback inactive")
        val reply = try {
            probe()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return report("failed", "probe: ${e.message}")
        }
        val dormant = reply.status == 503 &&
            ("op dormant" in reply.body || "op not provisioned" in reply.body)
        if (!dormant) return report("skipped", "core not dormant (status=${reply.status})")
        val status = try {
            httpClientProvider().post(handoffUrlPath) {
                retry { maxRetries = 0 }
                skipApiSignature()
                skipDeviceFingerprint()
                skipEncryptedTransport()
                header("X-ZQ-Force-Mmtls", "1")
                parameter("appId", appId)
                parameter("generation", image.generation)
                contentType(ContentType.Application.OctetStream)
                setBody(image.bytes)
            }.status
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return report("failed", "post: ${e.message}")
        }
        if (status.isSuccess()) report("handed", null) else report("failed", "status=${status.value}")
    }
}
