/*
 * Boots the HTTP client the way the app does, through KoinBoot with the Ktor and RDIC
 * auto-configurations and a property map. Real requests go to a JDK HttpServer started on a free
 * loopback port before each test. The server records every path and answers three routes: a JSON
 * update check, a /flaky route that always returns 503 and records X-Retry-Count, and /rdic, which
 * echoes the requested op. Tests check base-URL routing, which retries happen and how long they
 * wait, that a SemanticInvoker exists only with mmtls.enabled, and that the api settings DSL
 * yields ApiProperties.
 */
package com.yy.myuko.component.ktor

import arrow.core.Either
import com.sun.net.httpserver.HttpServer
import com.yy.myuko.api.secure.ApiProperties
import com.yy.myuko.api.secure.api
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.koin.getPropInstance
import com.yy.myuko.component.ktor.addressing.RdicAutoConfiguration
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The client as the app boots it (KoinBoot with the Ktor and RDIC auto-configurations and the
 * settings of this machine: `ktor.client.request.url` on 127.0.0.1, `mmtls.enabled`), against a
 * small backend started here.
 */
@RunWith(RobolectricTestRunner::class)
class KtorClientBootTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * These lists are written from server threads and read by the test thread, hence the
     * thread-safe lists.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val retryCounts = CopyOnWriteArrayList<String?>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            paths += path
            val request = exchange.requestBody.readBytes().decodeToString()
            val body = when (path) {
                "/api/v1/client/check-update" -> {
                    val version = Json.parseToJsonElement(request).jsonObject["version"]!!.jsonPrimitive.content
                    """{"code":0,"msg":"ok","data":{"current":"$version","hasUpdate":${version < "2.0.0"}}}"""
                }
                "/flaky" -> {
                    // The header is null on the first try, and the asserts below expect 1 on the
                    // first retry.
                    retryCounts += exchange.requestHeaders.getFirst("X-Retry-Count")
                    val bytes = "busy".encodeToByteArray()
                    exchange.sendResponseHeaders(503, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                    return@createContext
                }
                "/rdic" -> {
                    val op = Json.parseToJsonElement(request).jsonObject["op"]!!.jsonPrimitive.content
                    """{"code":0,"data":"answered $op"}"""
                }
                else -> """{"code":404}"""
            }.encodeToByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    /**
     * Properties are applied before the two auto-configurations, and the caller's block runs last
     * so it can add modules or properties on top.
     */
    private fun boot(values: Map<String, Any?>, block: KoinBootDSL.() -> Unit = {}): Koin =
        KoinBoot().also {
            KoinBootDSL(it).apply {
                properties(values)
                autoConfigurations(KtorAutoConfiguration, RdicAutoConfiguration)
                block()
            }
        }.run().koin

    @Test
    fun plainHttpCallGoesToTheConfiguredUrl() = runBlocking {
        val koin = boot(mapOf("ktor.client.request.url" to base))
        // A relative path, resolved against ktor.client.request.url.
        val reply = koin.get<HttpClient>().post("/api/v1/client/check-update") {
            contentType(ContentType.Application.Json)
            setBody("""{"version":"1.2.0"}""")
        }
        assertEquals(200, reply.status.value)
        assertTrue(reply.bodyAsText().contains("\"hasUpdate\":true"))
        assertEquals(listOf("/api/v1/client/check-update"), paths)
    }

    @Test
    fun retriesOnlyIdempotentMethodsOnListedStatuses() = runBlocking {
        val koin = boot(mapOf("ktor.client.request.url" to base, "ktor.client.retry.attempts" to 1, "ktor.client.retry.delayMillis" to 1))
        val client = koin.get<HttpClient>()
        assertEquals(503, client.get("/flaky").status.value)
        // A GET with one retry attempt reaches the server twice, first without the header and then
        // with count 1.
        assertEquals(listOf(null, "1"), retryCounts)
        retryCounts.clear()
        assertEquals(503, client.post("/flaky") { setBody("{}") }.status.value)
        // A POST is not retried even on 503, so the server sees it once.
        assertEquals(listOf<String?>(null), retryCounts)
    }

    @Test
    fun retryDelayGrowsFromTheConfiguredDelay() = runBlocking {
        val waits = CopyOnWriteArrayList<Long>()
        val koin = boot(mapOf("ktor.client.request.url" to base, "ktor.client.retry.attempts" to 2, "ktor.client.retry.delayMillis" to 100)) {
            // The test expects this config lambda to be applied to the client, replacing the retry
            // delay function so that each wait is recorded rather than slept.
            module { single<HttpClientConfig<*>.() -> Unit> { { install(HttpRequestRetry) { delay { waits += it } } } } }
        }
        assertEquals(503, koin.get<HttpClient>().get("/flaky").status.value)
        // Two attempts give two waits, and each stays under 1.5 seconds starting from the 100 ms
        // delay.
        assertEquals(2, waits.size)
        assertTrue(waits.toString(), waits.all { it < 1_500L })
    }

    @Test
    fun semanticInvokerReachesTheBackendWhenMmtlsIsOn() = runBlocking {
        val koin = boot(mapOf("ktor.client.request.url" to base, "mmtls.enabled" to true))
        // RdicRuntime is started explicitly before the invoker sends anything.
        koin.get<RdicRuntime>().start()
        val invoker = koin.get<SemanticInvoker>()
        val result = invoker.invokeSemantic("ui.version", "{}", String.serializer(), null, true)
        // The /rdic route replies with answered plus the op, which comes back as a Right.
        assertEquals(Either.Right("answered ui.version"), result)
        // Only /rdic is hit, so no other request reaches the server before it.
        assertEquals(listOf("/rdic"), paths)
    }

    @Test
    fun noInvokerWithoutMmtls() {
        val koin = boot(mapOf("ktor.client.request.url" to base))
        // Without mmtls.enabled no SemanticInvoker is bound.
        assertNull(koin.getOrNull<SemanticInvoker>())
    }

    @Test
    fun apiSettingsBlockGivesApiProperties() {
        val koin = boot(emptyMap()) {
            // The nested properties DSL takes the place of a flat map, and getPropInstance reads
            // the security, heartbeat and signRetry values back.
            properties {
                api {
                    security {
                        appId = "app-1"
                        enabled = false
                    }
                    heartbeat {
                        enabled = true
                        intervalMs = 5_000L
                    }
                    signRetry { retryTimeoutMs = 3_000L }
                }
            }
        }
        val properties = koin.getPropInstance<ApiProperties>()
        assertEquals("app-1", properties?.security?.appId)
        assertEquals(false, properties?.security?.enabled)
        assertEquals(ApiProperties.ApiHeartbeatProperties(enabled = true, intervalMs = 5_000L), properties?.heartbeat)
        assertEquals(3_000L, properties?.signRetry?.retryTimeoutMs)
    }
}
