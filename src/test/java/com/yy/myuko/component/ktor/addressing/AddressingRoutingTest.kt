/*
 * Checks the addressing helpers with three fake endpoints and a scripted outcome per endpoint.
 * route wraps routeWithRetry so that every callback appends a line to events, which lets each test
 * assert the exact order of blacklisting, failures, hijack suspicion and cancellation. Other tests
 * cover raceWithStagger, detectSuspectHijack with redirects and body sniffing, and
 * UnreachableReviveGate together with isRaceEligible.
 */
package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.feature.addressing.model.ClientState
import com.yy.myuko.feature.addressing.model.Endpoint
import java.io.IOException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The addressing rules: serial retry over endpoints, the race, hijack evidence and the revive gate. */
@RunWith(RobolectricTestRunner::class)
class AddressingRoutingTest {
    private val a = Endpoint("a.example", "10.0.0.1", 443, "https")
    private val b = Endpoint("b.example", "10.0.0.2", 443, "https")
    private val c = Endpoint("c.example", "10.0.0.3", 80, "http")
    private val events = mutableListOf<String>()

    /**
     * Maps a plan word to an outcome. ok delivers a reply naming the endpoint's ip, down is
     * unreachable, and hijack carries a 302 redirect to portal.example. Any other word fails with
     * that word as the message.
     */
    private fun outcome(endpoint: Endpoint, kind: String): SendOutcome<String> = when (kind) {
        "ok" -> SendOutcome.Delivered("reply from ${endpoint.ip}")
        "down" -> SendOutcome.Unreachable(IOException("refused"))
        "hijack" -> SendOutcome.Hijacked("portal", HijackEvidence(302, null, "portal.example"))
        else -> SendOutcome.Failed(IllegalStateException(kind))
    }

    private suspend fun route(plan: Map<Endpoint, String>, maxAttempts: Int = 3): String =
        routeWithRetry(
            listOf(a, b, c), maxAttempts,
            onEndpointFailure = { events += "blacklist ${it.ip}" },
            onFailure = { e, t -> events += "failure ${e.ip} ${t.message}" },
            onSuspect = { e, ev -> events += "suspect ${e.ip} ${ev.locationHost}" },
            cancelHijacked = { events += "cancel $it" },
        ) { endpoint -> outcome(endpoint, plan.getValue(endpoint)) }

    @Test
    fun serialRetryMovesOnUntilAnEndpointAnswers() = runBlocking {
        assertEquals("reply from 10.0.0.3", route(mapOf(a to "down", b to "hijack", c to "ok")))
        // a is blacklisted as unreachable, b is reported as suspect and its hijacked attempt is
        // cancelled by tag, and then c answers.
        assertEquals(listOf("blacklist 10.0.0.1", "suspect 10.0.0.2 portal.example", "cancel portal"), events)
    }

    @Test
    fun serialRetryStopsAtMaxAttemptsWithTheLastFailure() = runBlocking {
        try {
            // With two attempts c is never tried, so b's failure is rethrown.
            route(mapOf(a to "down", b to "bad proxy", c to "ok"), maxAttempts = 2)
            fail("expected the last failure")
        } catch (e: IllegalStateException) {
            assertEquals("bad proxy", e.message)
        }
        // A plain failure goes to onFailure, not to the blacklist.
        assertEquals(listOf("blacklist 10.0.0.1", "failure 10.0.0.2 bad proxy"), events)
    }

    @Test
    fun raceTakesTheFirstAnswerAndCancelsTheRest() = runBlocking {
        val winner = raceWithStagger(
            listOf(a, b, c), maxAttempts = 3, maxConcurrent = 2, stagger = 50.milliseconds,
            onEndpointFailure = { events += "blacklist ${it.ip}" },
            onFailure = { _, _ -> },
            onSuspect = { _, _ -> },
            onLaunch = { e, _ -> events += "launch ${e.ip}" },
            onWin = { e, _ -> events += "win ${e.ip}" },
            onCancel = { e -> events += "cancel ${e.ip}" },
            source = TimeSource.Monotonic,
            cancelLoser = { events += "drop $it" },
        ) { endpoint ->
            when (endpoint) {
                // a stalls for 5 seconds, b fails at once and c answers immediately.
                a -> { delay(5_000); outcome(a, "ok") }
                b -> outcome(b, "down")
                else -> outcome(c, "ok")
            }
        }
        assertEquals("reply from 10.0.0.3", winner)
        // Expected order: a and b launch, b is blacklisted, c launches and wins, and the
        // still-running a is cancelled.
        assertEquals(listOf("launch 10.0.0.1", "launch 10.0.0.2", "blacklist 10.0.0.2", "launch 10.0.0.3", "win 10.0.0.3", "cancel 10.0.0.1"), events)
    }

    @Test
    fun hijackEvidenceFromRedirectsAndPlainHtml() = runBlocking {
        // A 302 yields evidence naming the Location host portal.example.
        assertEquals(HijackEvidence(302, null, "portal.example"), detectSuspectHijack(302, null, "http://portal.example/login", false) { null })
        assertEquals(HijackEvidence(200, "text/html; charset=utf-8", null), detectSuspectHijack(200, "text/html; charset=utf-8", null, false) { null })
        // A body starting with < counts as evidence even when the content type is not HTML.
        assertEquals(200, detectSuspectHijack(200, "application/octet-stream", null, false) { '<'.code.toByte() }?.statusCode)
        // With the fourth argument true, an HTML 200 gives no evidence.
        assertNull(detectSuspectHijack(200, "text/html", null, true) { null })
        assertNull(detectSuspectHijack(200, "application/json", null, false) { '{'.code.toByte() })
        // A 503 gives no evidence even with an HTML content type.
        assertNull(detectSuspectHijack(503, "text/html", null, false) { null })
    }

    @Test
    fun reviveGateAsksAtMostOncePerIntervalWhileUnreachableAndOnline() {
        val gate = UnreachableReviveGate(30.seconds)
        var revives = 0
        // A Ready client and an Unreachable client whose check returns false both leave revive
        // uncalled.
        gate.reviveIfNeeded(ClientState.Ready, { true }) { revives++ }
        gate.reviveIfNeeded(ClientState.Unreachable, { false }) { revives++ }
        assertEquals(0, revives)
        gate.reviveIfNeeded(ClientState.Unreachable, { true }) { revives++ }
        gate.reviveIfNeeded(ClientState.Unreachable, { true }) { revives++ }
        // The second call inside the 30-second interval is suppressed, so only one revive runs.
        assertEquals(1, revives)
        assertTrue(isRaceEligible(true, true, io.ktor.http.HttpMethod.Get, setOf(io.ktor.http.HttpMethod.Get), 2))
    }
}
