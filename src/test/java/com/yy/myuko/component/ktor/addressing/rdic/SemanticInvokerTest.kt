/*
 * Tests how the invoker's helpers turn backend replies into Either values and DomainError kinds,
 * and which calls the runtime retries, replays or answers on its own. setUp starts an HttpServer
 * whose /rdic handler records each op, its params and its Authorization header, counts calls per
 * op and chooses a canned reply by op name. It then points Koin at that server. Each test starts
 * its own RdicRuntime and checks both what it returns and what the server recorded.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import arrow.core.Either
import com.sun.net.httpserver.HttpServer
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.invokeSemanticWithMessage
import com.yy.myuko.business.base.rdic.isRdicGatewayTransient
import com.yy.myuko.business.base.rdic.isServerBusinessCode
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.garlenex.GarlenexCoreStandIn
import standin.garlenex.ShadowGarlenexLibLoader
import standin.garlenex.ShadowGarlenexSessionNativeLib
import standin.garlenex.ShadowLinuxEnvironment
import standin.garlenex.ShadowLocalSocket

/**
 * The RDIC client against a small backend on 127.0.0.1: the runtime's link pool hands each op to the
 * native core (its stand-in), which posts `{op, params}` to `<ktor.client.request.url>/rdic`, and the
 * data layer maps the ApiResponse.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGarlenexSessionNativeLib::class, ShadowGarlenexLibLoader::class, ShadowLocalSocket::class, ShadowLinuxEnvironment::class])
class SemanticInvokerTest {
    private lateinit var server: HttpServer
    /**
     * Written from the server's pool threads and read by the tests, hence the copy-on-write lists.
     */
    private val received = CopyOnWriteArrayList<Pair<String, JsonObject>>()
    /**
     * Holds null when a call carried no Authorization header.
     */
    private val authorizations = CopyOnWriteArrayList<String?>()
    /**
     * 1-based count per op, used by the ops whose reply depends on the attempt.
     */
    private val calls = ConcurrentHashMap<String, AtomicInteger>()

    /**
     * The shape of data in the success bodies that carry data.
     */
    @Serializable
    data class Page(val page: Int, val items: List<String>)

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each exchange gets its own thread, so the 1.5 s sleep of ops.slow does not block other
        // requests.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/rdic") { exchange ->
            val request = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
            val op = request["op"]!!.jsonPrimitive.content
            val params = request["params"]!!.jsonObject
            received += op to params
            authorizations += exchange.requestHeaders.getFirst("Authorization")
            // n counts this op's calls: for example 3 on the third home.warm.
            val n = calls.getOrPut(op) { AtomicInteger() }.incrementAndGet()
            // Each reply pairs an HTTP status with a body. vip.deny is a 200 whose envelope
            // carries business code 4003, while ops.gateway, auth.me and ops.missing are bare 503,
            // 401 and 404 texts. The first two home.warm calls and the first video.reset call get
            // statuses that are not an envelope before an envelope answer comes.
            val (status, body) = when (op) {
                // Pages of three items computed from the request.
                "favorite.list" -> {
                    // Page 2 gives items v2a, v2b and v2c.
                    val page = params["page"]!!.jsonPrimitive.int
                    200 to """{"code":0,"msg":"ok","data":{"page":$page,"items":["v${page}a","v${page}b","v${page}c"]}}"""
                }
                "vip.signIn" -> 200 to """{"code":200,"msg":"signed","data":{"page":0,"items":[]}}"""
                "vip.deny" -> 200 to """{"code":4003,"msg":"not a member"}"""
                "ops.gateway" -> 503 to "upstream unavailable"
                "auth.me" -> 401 to "unauthorized"
                "ops.missing" -> 404 to "op not registered"
                // Dormant twice, then answers.
                "home.warm" -> if (n <= 2) 503 to "op dormant" else 200 to """{"code":0,"data":{"page":$n,"items":[]}}"""
                // The first reply is a tunnel reset, the replay answers.
                "video.reset" -> if (n == 1) 502 to "L4 unavailable: downgrade=tunnel-reset-not-replayed" else 200 to """{"code":0,"data":{"page":$n,"items":[]}}"""
                "ops.slow" -> { Thread.sleep(1500); 200 to """{"code":0}""" }
                else -> 404 to "unknown op"
            }
            val bytes = body.encodeToByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Koin carries only the URL, using the port the OS picked for port 0.
        startKoin { properties(mapOf("ktor.client.request.url" to "http://127.0.0.1:${server.address.port}")) }
    }

    @After
    fun tearDown() {
        GarlenexCoreStandIn.shutdownProcess()
        stopKoin()
        server.stop(0)
    }

    /**
     * The timeout test lowers timeoutMs to 300; the other tests use the 5 s defaults here.
     */
    private fun runtime(timeoutMs: Long = 5_000L, idleTimeoutMs: Long = 5_000L) =
        RdicRuntime(
            timeoutMs = timeoutMs,
            idleTimeoutMs = idleTimeoutMs,
            deviceContextInit = { true },
            firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN,
            coreReadiness = RdicCoreReadiness(),
        ).also { it.start() }

    /**
     * Passing this authority makes the request carry "Bearer tok-1", and passing null sends no
     * Authorization header, as the first two tests check.
     */
    private val session = object : RdicSessionAuthority {
        override suspend fun rdicReadAccessToken(): String = "tok-1"
    }

    @Test
    fun sendsOpAndParamsAndDecodesSuccessData() = runBlocking {
        val invoker: SemanticInvoker = runtime().invoker
        // params go in as a JSON string and reach the server as a JSON object with the same
        // fields.
        val result = invoker.invokeSemantic("favorite.list", """{"page":2,"size":3}""", Page.serializer(), session, true)
        assertEquals(Either.Right(Page(2, listOf("v2a", "v2b", "v2c"))), result)
        // single() also proves that exactly one request was sent.
        val (op, params) = received.single()
        assertEquals("favorite.list", op)
        assertEquals(2, params["page"]!!.jsonPrimitive.int)
        assertEquals(3, params["size"]!!.jsonPrimitive.int)
        assertEquals("Bearer tok-1", authorizations.single())
    }

    @Test
    fun code200IsSuccessAndCarriesTheMessage() = runBlocking {
        val invoker = runtime().invoker
        // A code of 200 counts as success, and this helper returns the envelope's msg alongside
        // the data.
        val result = invoker.invokeSemanticWithMessage("vip.signIn", "{}", Page.serializer(), null, false)
        val ok = (result as Either.Right).value
        assertEquals("signed", ok.message)
        assertEquals(null, authorizations.single())
    }

    @Test
    fun otherBusinessCodesAreServerErrors() = runBlocking {
        val invoker = runtime().invoker
        // The HTTP status was 200, so the code and the description come from the envelope: 4003
        // and its msg.
        val error = (invoker.invokeSemanticUnit("vip.deny", "{}", null, false) as Either.Left).value
        assertTrue(error is DomainError.Network.Http)
        error as DomainError.Network.Http
        assertEquals(4003, error.code)
        assertEquals("not a member", error.description)
        assertTrue(error.isServerBusinessCode())
        assertTrue(!error.isRdicGatewayTransient())
    }

    @Test
    fun httpStatusesOutsideTheEnvelopeMapToTransportErrors() = runBlocking {
        val invoker = runtime().invoker
        // A bare 503 counts as a transient gateway failure, not as a business code.
        val gateway = (invoker.invokeSemantic("ops.gateway", "{}", Page.serializer(), null, true) as Either.Left).value
        assertTrue("$gateway", gateway.isRdicGatewayTransient())
        assertTrue("$gateway", !gateway.isServerBusinessCode())
        val auth = (invoker.invokeSemantic("auth.me", "{}", Page.serializer(), null, true) as Either.Left).value
        // 401 maps to Unauthorized, and 404 keeps its status as an Http code.
        assertEquals(DomainError.Network.Unauthorized, auth)
        val missing = (invoker.invokeSemantic("ops.missing", "{}", Page.serializer(), null, true) as Either.Left).value
        assertEquals(404, (missing as DomainError.Network.Http).code)
    }

    @Test
    fun dormantRepliesAreRetriedUntilTheOpAnswers() = runBlocking {
        val invoker = runtime().invoker
        // The 503 "op dormant" replies are retried: calls 1 and 2 fail, and call 3 answers with
        // page 3.
        val result = invoker.invokeSemantic("home.warm", "{}", Page.serializer(), null, false)
        assertEquals(3, (result as Either.Right).value.page)
        assertEquals(3, calls["home.warm"]!!.get())
    }

    @Test
    fun tunnelResetIsReplayedOnlyForIdempotentCalls() = runBlocking {
        val invoker = runtime().invoker
        // Without idempotent, the 502 reset reply is returned as it is after one call.
        val nonIdempotent = invoker.invoke("video.reset", "{}", idempotent = false)
        assertEquals(502, nonIdempotent.status)
        assertEquals(1, calls["video.reset"]!!.get())
        // Clearing the counts makes the next call count as n == 1 again, so it meets the reset
        // first.
        calls.clear()
        val idempotent = invoker.invoke("video.reset", "{}", idempotent = true)
        assertEquals(200, idempotent.status)
        // The first call is reset and the replay answers, so there are two calls and the replay's
        // 200 is returned.
        assertEquals(2, calls["video.reset"]!!.get())
    }

    @Test
    fun unansweredCallTimesOutAsNetworkTimeout() = runBlocking {
        // 300 ms is far below the 1.5 s sleep of ops.slow, so every call here times out.
        val invoker = runtime(timeoutMs = 300L).invoker
        try {
            invoker.invoke("ops.slow", "{}")
            fail("expected a timeout")
        } catch (e: RdicTimeoutException) {
            // The message names the configured timeout.
            assertTrue(e.message!!.contains("after 300ms"))
        }
        // The same timeout, through the Unit helper, becomes DomainError.Network.Timeout.
        val mapped = (invoker.invokeSemanticUnit("ops.slow", "{}", null, false) as Either.Left).value
        assertTrue(mapped is DomainError.Network.Timeout)
    }

    @Test
    fun unreachableBackendIsTheCoresGatewayFailure() = runBlocking {
        val invoker = runtime().invoker
        // With the server gone, the core cannot reach the backend and answers the call itself.
        server.stop(0)
        val reply = invoker.invoke("favorite.list", """{"page":1}""")
        assertEquals("tunnel-unreachable", l4FailureReason(reply.status, reply.body))
        val error = (invoker.invokeSemanticUnit("favorite.list", """{"page":1}""", null, false) as Either.Left).value
        assertTrue(error.isRdicGatewayTransient())
    }

    @Test
    fun offlineDeviceAnswersWithoutSending() = runBlocking {
        // isOnline returning false makes the runtime answer 503 without sending anything; the
        // parameters left out keep their defaults.
        val invoker = RdicRuntime(isOnline = { false }, firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN).also { it.start() }.invoker
        val response = invoker.invoke("favorite.list", "{}")
        assertEquals(503, response.status)
        // Nothing reached the server.
        assertTrue(received.isEmpty())
        val error = (invoker.invokeSemantic("favorite.list", "{}", String.serializer(), null, true) as Either.Left).value
        assertTrue(error.isRdicGatewayTransient())
    }
}
