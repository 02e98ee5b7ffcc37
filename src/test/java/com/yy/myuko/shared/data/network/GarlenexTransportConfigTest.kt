/*
 * Covers GarlenexTransportConfigUpdater and GarlenexTransportConfigController over an invoker that
 * returns `reply` wrapped in a success envelope, or a 503 when `reply` is null. The updater
 * fetches the config through GarlenexTransportConfigApi and writes the result into the controller.
 * The controller's snapshot and routesThroughTransport decide which hosts use the transport.
 * Further tests check GarlenexHttpMode.parse and show that invokeSemantic sends nothing when a
 * token is required but no session exists.
 */
package com.yy.myuko.shared.data.network

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.network.garlenex.GarlenexHttpMode
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigApi
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigController
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigUpdater
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The transport config fetched over RDIC and applied by the updater; the RDIC call forms. */
class GarlenexTransportConfigTest {
    /**
     * The host list has padding, mixed case and an empty entry.
     */
    private var reply: String? = """{"mode":"preferred","eligibleHosts":[" Api.Example ",""],"version":"v7"}"""
    /**
     * Records each op name sent, which makes it possible to check both which calls happened and
     * that none happened.
     */
    private val sent = mutableListOf<String>()
    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            sent += op
            val data = reply ?: return RdicResponse(503, "down")
            return RdicResponse(200, """{"code":0,"data":$data}""")
        }
    }
    /**
     * The updater writes the fetched config into this controller, and the tests read it back.
     */
    private val controller = GarlenexTransportConfigController()
    private val updater = GarlenexTransportConfigUpdater(GarlenexTransportConfigApi(invoker, null, null), controller)

    @Test
    fun aFetchedConfigRoutesOnlyItsHosts() = runBlocking {
        // refresh returns true when the fetch succeeds.
        assertTrue(updater.refresh())
        assertEquals(GarlenexHttpMode.Preferred, controller.snapshot.mode)
        // " Api.Example " matches "api.example", so hosts are compared after trimming and without
        // regard to case.
        assertTrue(controller.routesThroughTransport("api.example"))
        assertFalse(controller.routesThroughTransport("cdn.example"))
        // One refresh makes exactly one "transport.config" call.
        assertEquals(listOf("transport.config"), sent)
    }

    @Test
    fun aFailedFetchFallsBackToHttpOnly() = runBlocking {
        updater.refresh()
        reply = null
        // After a successful refresh, a 503 makes refresh return false and resets the controller
        // to HttpOnly; the earlier Preferred config is not kept.
        assertFalse(updater.refresh())
        assertEquals(GarlenexHttpMode.HttpOnly, controller.snapshot.mode)
        assertFalse(controller.routesThroughTransport("api.example"))
    }

    @Test
    fun unknownModeNamesAreHttpOnly() {
        // Parsing ignores case, so "REQUIRED" gives Required.
        assertEquals(GarlenexHttpMode.Required, GarlenexHttpMode.parse("REQUIRED"))
        assertEquals(GarlenexHttpMode.HttpOnly, GarlenexHttpMode.parse("http_only"))
        // An unknown name such as "quic" falls back to HttpOnly.
        assertEquals(GarlenexHttpMode.HttpOnly, GarlenexHttpMode.parse("quic"))
    }

    @Test
    fun aCallThatRequiresATokenIsNotSentWithoutOne() = runBlocking {
        // With requiresAuthToken true and no session manager, the call fails before reaching the
        // invoker.
        val result = invoker.invokeSemantic(
            context = "pc.unlock.claim",
            paramsJson = "{}",
            decode = String.serializer(),
            authSessionManager = null,
            requiresAuthToken = true,
        )
        assertEquals(Either.Left(DomainError.Network.Unauthorized), result)
        // Nothing was sent, which confirms the check happens before the invoker is called.
        assertTrue(sent.isEmpty())
    }
}
