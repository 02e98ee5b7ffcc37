/*
 * Boots the API stack through KoinBoot with KtorApiBootInitializer against a loopback HttpServer,
 * once with security off and once with it on. Before each test, setUp starts the server and
 * records every request path with whether an X-Sign header came with it. boot then points the
 * client's request URL at that server, so every call the stack makes lands in seen. The first test
 * checks which plugin qualifiers and security jobs Koin ends up holding. The second waits for
 * heartbeats and checks the order and signing of what the server saw.
 */
package com.yy.myuko.api

import com.sun.net.httpserver.HttpServer
import com.yy.myuko.KtorApiBootInitializer
import com.yy.myuko.api.heartbeat.HeartbeatScheduler
import com.yy.myuko.api.secure.BootstrapFixtures
import com.yy.myuko.api.secure.BootstrapFixtures.config
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import com.yy.myuko.component.ktor.KtorAutoConfiguration
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import io.ktor.client.HttpClientConfig
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The API stack as the app boots it (KtorApiBootInitializer: the auto-configuration and the
 * extender that starts the security jobs), with security off as in runs here, and on against a
 * small server that serves the bootstrap image and takes heartbeats.
 */
@RunWith(RobolectricTestRunner::class)
class KtorApiBootTest {
    /**
     * Started fresh in setUp on a free port; base holds its URL, which boot passes as
     * ktor.client.request.url.
     */
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Log of requests as "<path> sign=<true|false>". It is written from the server's handler
     * threads and read by the test coroutine, hence the copy-on-write list.
     */
    private val seen = CopyOnWriteArrayList<String>()

    /**
     * Fixed device identity, registered by boot as the DeviceProvider singleton.
     */
    private val device = object : DeviceProvider() {
        override fun getDeviceId() = "dev-boot"
        override fun getDeviceName() = "test"
        override fun getDeviceModel() = "model"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = ""
        override suspend fun awaitDeviceId() = "dev-boot"
    }

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            // The body is drained before replying; its content is not checked here.
            ex.requestBody.readBytes()
            seen += "$path sign=${ex.requestHeaders.getFirst("X-Sign") != null}"
            // A path ending in bootstrap.jpg gets an image sealing config(1, 100), which becomes
            // generation 1. Every other path, heartbeats included, gets JSON naming the same
            // versions 1 and 100.
            val reply = if (path.endsWith("bootstrap.jpg")) {
                BootstrapFixtures.image(config(1, 100))
            } else {
                ex.responseHeaders.add("Content-Type", "application/json")
                """{"code":0,"data":{"encryptKeyVersion":1,"configVersion":100}}""".encodeToByteArray()
            }
            // The length given must match the bytes written below, since it is sent as a fixed
            // Content-Length.
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        // Koin is stopped first, so the next test can boot a new global context; the server goes
        // down after.
        stopKoin()
        server.stop(0)
    }

    /**
     * Builds and runs a KoinBoot the way the app does. The test's properties are merged over the
     * request URL, and on a duplicate key the later map's entry wins. The device module is added,
     * then KtorAutoConfiguration and the initializer register the API stack. Returns the started
     * Koin.
     */
    private fun boot(values: Map<String, Any?>): Koin =
        KoinBoot().also {
            KoinBootDSL(it).apply {
                properties(mapOf("ktor.client.request.url" to base) + values)
                module { single<DeviceProvider> { device } }
                autoConfigurations(KtorAutoConfiguration)
                KtorApiBootInitializer(this)
            }
        }.run().koin

    @Test
    fun withSecurityOffOnlyTheReplyPluginsAreThere() {
        // An app id of its own keeps the build config's (security on) out; security stays off.
        val koin = boot(mapOf("api.security.appId" to "app-off"))
        // The reply, auth and global interceptor plugins are registered even with security off.
        for (q in listOf(KoinBootQualifiers.apiResponsePlugin, KoinBootQualifiers.apiAuthPlugin, KoinBootQualifiers.globalInterceptorPlugin)) {
            assertNotNull(koin.getOrNull<HttpClientConfig<*>.() -> Unit>(q))
        }
        // With security off, none of the security plugin, the bootstrap manager or the heartbeat
        // scheduler is registered.
        assertNull(koin.getOrNull<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiSecurityPlugin))
        assertNull(koin.getOrNull<BootstrapManager>())
        assertNull(koin.getOrNull<HeartbeatScheduler>())
    }

    @Test
    fun withSecurityOnTheBootstrapIsFetchedAndSignedHeartbeatsFollow() = runBlocking {
        // Security, signing, self-fetch and a 100 ms heartbeat are switched on. The payload values
        // and app id equal those of BootstrapFixtures.appConfig, so the image setUp serves decodes
        // under the key it was sealed with.
        val koin = boot(
            mapOf(
                "api.security.enabled" to true,
                "api.security.appId" to BootstrapFixtures.APP_ID,
                "api.security.signatureEnabled" to true,
                "api.appconfig.payload0" to "p0",
                "api.appconfig.payload1" to "p1",
                "api.appconfig.payload2" to "p2",
                "api.appconfig.payload3" to "p3",
                "api.appconfig.payloadV" to "v-test",
                "api.bootstrap.selfFetch" to true,
                "api.heartbeat.enabled" to true,
                "api.heartbeat.intervalMs" to 100L,
                "api.heartbeat.urlPath" to "/api/v1/device/heartbeat",
            ),
        )
        // Polls every 20 ms until two heartbeats have arrived, failing after 10 seconds.
        withTimeout(10_000) { while (seen.count { it.startsWith("/api/v1/device/heartbeat") } < 2) delay(20) }
        // The bootstrap image comes first and unsigned, and every later request is a signed
        // heartbeat. Generation 1 afterwards shows that the heartbeats' matching versions caused
        // no second fetch.
        assertEquals("/api/v1/app/client/auth/bootstrap.jpg sign=false", seen.first())
        assertTrue(seen.drop(1).all { it == "/api/v1/device/heartbeat sign=true" })
        assertEquals(1L, koin.get<BootstrapManager>().refresh.value?.generation)
    }
}
