/*
 * Installs apiKeyVersionInterceptor on a client that talks to a loopback server, which echoes each
 * query parameter back as a response header. A test can thus choose the X-Key-Version and
 * X-Config-Version headers a response carries. The manager is loaded from a ScriptedClient first,
 * and its downloads count shows whether a response led to a re-bootstrap. The interceptor gets
 * this class's scope, which tearDown cancels before stopping the server.
 */
package com.yy.myuko.api.heartbeat

import com.sun.net.httpserver.HttpServer
import com.yy.myuko.api.secure.BootstrapFixtures
import com.yy.myuko.api.secure.BootstrapFixtures.config
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Responses that name newer key or config versions in their headers re-bootstrap; others do not. */
@RunWith(RobolectricTestRunner::class)
class KeyVersionInterceptorTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            // Each query parameter comes back as a response header.
            ex.requestURI.rawQuery?.split('&')?.forEach { kv -> ex.responseHeaders.add(kv.substringBefore('='), kv.substringAfter('=')) }
            val reply = """{"code":0}""".encodeToByteArray()
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.stop(0)
    }

    @Test
    fun versionHeadersDecideTheReBootstrap() = runBlocking {
        // The loaded config is key 1 with config 100; the next downloads serve 1/101, then 3/101.
        val bootstrap = BootstrapFixtures.ScriptedClient(config(1, 100), config(1, 101), config(3, 101))
        val manager = BootstrapFixtures.manager(bootstrap).also { it.ensureLoaded() }
        val client = HttpClient(OkHttp) {
            install(apiKeyVersionInterceptor) { enabled = true; bootstrapManager = manager; scope = this@KeyVersionInterceptorTest.scope }
        }
        // Each header pair is sent as a query parameter, which the server turns back into the same
        // response header.
        suspend fun call(vararg headers: Pair<String, String>) {
            client.get("$base/any") { headers.forEach { (k, v) -> parameter(k, v) } }
        }

        // None of these four calls may fetch: no headers, versions equal to 1/100, an unreadable
        // key version, and config version 99 below 100.
        call()
        call("X-Key-Version" to "1", "X-Config-Version" to "100")
        call("X-Key-Version" to "abc")
        call("X-Config-Version" to "99")
        // A refetch would run on scope apart from the call, so the test waits 200 ms before
        // checking that none happened.
        delay(200)
        assertEquals("no header, equal, unreadable or older versions fetch nothing", 1, bootstrap.downloads.get())

        // Config version 101 above the loaded 100 is enough on its own, and the refresh reaches
        // generation 2.
        call("X-Config-Version" to "101")
        withTimeout(5_000) { manager.refresh.first { it?.generation == 2L } }
        // Key version 3 is above the current 1 (config now 1/101), so the third download, 3/101,
        // becomes generation 3.
        call("X-Key-Version" to "3")
        withTimeout(5_000) { manager.refresh.first { it?.generation == 3L } }
        assertEquals(3, manager.currentConfig!!.keyVersion)
    }

    @Test
    fun anEnabledInterceptorWithoutAManagerFailsWhenTheClientIsBuilt() {
        try {
            // With enabled set and no bootstrapManager, building the client throws
            // IllegalArgumentException.
            HttpClient(OkHttp) { install(apiKeyVersionInterceptor) { enabled = true } }
            fail("the interceptor must not install without a BootstrapManager")
        } catch (expected: IllegalArgumentException) {
        }
        // Disabled, the interceptor installs without a manager; close releases the client.
        HttpClient(OkHttp) { install(apiKeyVersionInterceptor) { enabled = false } }.close()
    }
}
