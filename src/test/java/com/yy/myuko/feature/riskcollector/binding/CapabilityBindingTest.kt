/*
 * Runs one pass of the engine that CapabilityBinding.assemble returns, with configuration, task
 * source, network probe and reporter given as lambdas that record what they receive. Tasks are
 * signed with a fresh Ed25519 key whose public key is the only baked key, so signing with any
 * other key yields a task the engine has to reject. The clock is fixed at `now`, and each test
 * checks the CapabilityRunOutcome together with the recorded probes, reports and fetch count.
 */
package com.yy.myuko.feature.riskcollector.binding

import com.yy.myuko.feature.riskcollector.capability.CapabilityResult
import com.yy.myuko.feature.riskcollector.capability.CapabilityRunOutcome
import com.yy.myuko.feature.riskcollector.capability.CapabilityTaskBatch
import com.yy.myuko.feature.riskcollector.capability.NetworkProbePort
import com.yy.myuko.feature.riskcollector.capability.ProbeOutcome
import com.yy.myuko.feature.riskcollector.capability.ProbeRequest
import com.yy.myuko.feature.riskcollector.capability.SignedCapabilityTask
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The capability job as CapabilityBinding assembles it: pull signed tasks, verify, run the plugin, report. */
@RunWith(RobolectricTestRunner::class)
class CapabilityBindingTest {
    /**
     * A new key pair for each test instance; its encoded public key in Base64 is the single entry
     * of bakedPubKeysB64.
     */
    private val keys: KeyPair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
    private val pubB64 = Base64.getEncoder().encodeToString(keys.public.encoded)
    private val now = 1_000_000L

    /**
     * Signs the bytes of signedPayload of the task built with an empty signature, then returns a
     * copy carrying the Base64 signature; by default the task was issued one second before `now`
     * and expires one minute after it.
     */
    private fun signed(taskId: String, params: Map<String, String>, key: KeyPair = keys, expiresAt: Long = now + 60_000): SignedCapabilityTask {
        val unsigned = SignedCapabilityTask(taskId, "netprobe", params, now - 1_000, expiresAt, "")
        val sig = Signature.getInstance("Ed25519").run {
            initSign(key.private)
            update(unsigned.signedPayload().toByteArray())
            sign()
        }
        return unsigned.copy(signature = Base64.getEncoder().encodeToString(sig))
    }

    private class Env(config: Map<String, String>, val batch: CapabilityTaskBatch) {
        val probes = mutableListOf<ProbeRequest>()
        val reported = mutableListOf<CapabilityResult>()
        var fetches = 0
        val configSource: suspend () -> Map<String, String> = { config }
        val probePort = NetworkProbePort { req ->
            probes += req
            ProbeOutcome(ok = true, latencyMs = 12, resolvedIps = listOf("10.0.0.1"))
        }
    }

    /**
     * taskSource counts each pull in `fetches`; runTest runs the suspending runOnce to completion
     * before returning, so `outcome!!` holds a value afterwards.
     */
    private fun run(env: Env): CapabilityRunOutcome {
        val engine = CapabilityBinding.assemble(
            configSource = env.configSource,
            bakedPubKeysB64 = listOf(pubB64),
            ttlMs = 3_600_000L,
            deviceId = "dev-1",
            nowMs = { now },
            nonce = { "n1" },
            probePort = env.probePort,
            dnsEnvPort = { emptyMap() },
            signer = null,
            bridge = null,
            soPlugins = emptyList(),
            taskSource = { env.fetches++; env.batch },
            reporter = { env.reported += it },
            extraPlugins = emptyList(),
        )
        var outcome: CapabilityRunOutcome? = null
        runTest { outcome = engine.runOnce(0L) }
        return outcome!!
    }

    @Test
    fun signedTaskRunsThroughPluginAndIsReported() {
        val env = Env(
            mapOf("capability.enabled" to "1"),
            CapabilityTaskBatch(5, listOf(signed("t1", mapOf("method" to "dns", "host" to "example.org")))),
        )
        val outcome = run(env)
        // The first field of Ran repeats the 5 carried by the batch; the one task ran, and its dns
        // host came from the task params.
        assertEquals(CapabilityRunOutcome.Ran(5, executed = 1, failed = 0, rejected = 0), outcome)
        assertEquals("example.org", env.probes.single().host)
        val result = env.reported.single()
        assertEquals(CapabilityResult.STATUS_OK, result.status)
        assertEquals("1", result.data["ok_count"])
        assertEquals("10.0.0.1", result.data["resolved_ips"])
        assertEquals("dev-1", result.deviceId)
    }

    @Test
    fun forgedExpiredAndBadParamTasksAreNotExecuted() {
        val stranger = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        // "true" enables the engine just as "1" does in the first test.
        val env = Env(
            mapOf("capability.enabled" to "true"),
            CapabilityTaskBatch(
                2,
                listOf(
                    signed("forged", mapOf("method" to "dns", "host" to "a.org"), key = stranger),
                    signed("expired", mapOf("method" to "dns", "host" to "b.org"), expiresAt = now - 1),
                    signed("bad", mapOf("method" to "tcp", "host" to "c.org")),
                ),
            ),
        )
        val outcome = run(env)
        // The forged task (signed by a key that is not baked) and the expired one (expiresAt one
        // ms before now) count as rejected; "bad" passes those checks but its "tcp" method makes
        // it fail with STATUS_INVALID_PARAMS, and no probe runs at all.
        assertEquals(CapabilityRunOutcome.Ran(2, executed = 0, failed = 1, rejected = 2), outcome)
        assertTrue(env.probes.isEmpty())
        assertEquals(CapabilityResult.STATUS_INVALID_PARAMS, env.reported.single { it.taskId == "bad" }.status)
    }

    @Test
    fun masterSwitchOffMakesNoRequest() {
        val env = Env(emptyMap(), CapabilityTaskBatch(1, listOf(signed("t", mapOf("method" to "dns", "host" to "x")))))
        assertEquals(CapabilityRunOutcome.Disabled, run(env))
        // With no "capability.enabled" key the outcome is Disabled and fetches stays 0, so the
        // switch is read before any task is pulled.
        assertEquals(0, env.fetches)
    }
}
