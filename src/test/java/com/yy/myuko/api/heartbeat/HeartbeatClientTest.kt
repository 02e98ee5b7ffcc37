/*
 * Checks the two routes HeartbeatClient.post takes against a loopback HttpServer. With an invoker
 * from a started RdicRuntime, the beat goes to /rdic as an op carrying the bearer token. Without
 * one, it is a plain POST to the given URL. The handler logs path, Authorization header and body
 * for each request, then answers with whatever status holds at that moment. setUp also starts Koin
 * with the server's URL as ktor.client.request.url, and tearDown stops Koin before the server.
 */
package com.yy.myuko.api.heartbeat

import com.sun.net.httpserver.HttpServer
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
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

/** The heartbeat against a small backend: over RDIC when an invoker is at hand, else plain HTTP. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatClientTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Entries read "<path> <Authorization> <body>", with "null" where no Authorization header
     * came.
     */
    private val seen = CopyOnWriteArrayList<String>()
    /**
     * Status the handler answers with; a test sets it before posting, such as 503 for the error
     * path.
     */
    private var status = 200

    private val device = object : DeviceProvider() {
        override fun getDeviceId() = "dev-42"
        override fun getDeviceName() = "test"
        override fun getDeviceModel() = "model"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = ""
        override suspend fun awaitDeviceId() = "dev-42"
    }

    /**
     * Token source given only to the RDIC client; its value is what the log shows as Authorization
     * at /rdic.
     */
    private val bearer = object : HeartbeatAuthTokenProvider {
        override suspend fun bearer() = "Bearer tok"
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            seen += "${exchange.requestURI.path} ${exchange.requestHeaders.getFirst("Authorization")} $body"
            // Every reply names key version 7 and config version 1700000000, which post turns into
            // HeartbeatResponse(7, 1_700_000_000L).
            val reply = """{"code":0,"data":{"encryptKeyVersion":7,"configVersion":1700000000}}""".encodeToByteArray()
            exchange.sendResponseHeaders(status, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        startKoin { properties(mapOf("ktor.client.request.url" to base)) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    @Test
    fun heartbeatGoesAsRdicOpWhenAnInvokerIsThere() = runBlocking {
        // The runtime is started before its invoker is handed to the client.
        val runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness()).also { it.start() }
        // The URL "$base/unused" plays no part on this route: the assertion below expects the only
        // request at /rdic.
        val client = HeartbeatClient(HttpClient(OkHttp), device, "$base/unused", runtime.invoker, bearer)
        assertEquals(HeartbeatResponse(7, 1_700_000_000L), client.post())
        // The body wraps the device id as params of HEARTBEAT_OP, and the bearer token travels in
        // Authorization.
        assertEquals(listOf("""/rdic Bearer tok {"op":"$HEARTBEAT_OP","params":{"deviceId":"dev-42"}}"""), seen)
    }

    @Test
    fun heartbeatGoesAsHttpPostWithoutAnInvoker() = runBlocking {
        val client = HeartbeatClient(HttpClient(OkHttp), device, "$base/api/v1/heartbeat")
        assertEquals(7, client.post().encryptKeyVersion)
        // Without an invoker, the body is just the device id. No Authorization header is sent,
        // since no token source was passed.
        assertEquals(listOf("""/api/v1/heartbeat null {"deviceId":"dev-42"}"""), seen)
    }

    @Test
    fun statusOutside2xxIsReported() = runBlocking {
        // The reply body stays the same valid JSON, so only the status can cause the failure.
        status = 503
        val client = HeartbeatClient(HttpClient(OkHttp), device, "$base/api/v1/heartbeat")
        try {
            client.post()
            fail("expected HeartbeatHttpStatusException")
        } catch (e: HeartbeatHttpStatusException) {
            assertEquals(503, e.status)
        }
        // The request did reach the server, so the exception comes from the reply, not from a
        // failed send.
        assertTrue(seen.isNotEmpty())
    }
}
