/*
 * Tests that RDIC ops reach an HTTP backend through the link pool, and what happens when a link or
 * its tunnel fails. Most tests point Koin's ktor.client.request.url property at a backend
 * (BackendStandIn or a local HttpServer), then build and start an RdicRuntime and call its
 * invoker. The last test instead wires an RdicLinkPool by hand to a Unix socket that never
 * answers. The calls map and the slowCallArrived latch are written by backend threads and read by
 * the tests, and tearDown stops the core process, Koin and whichever backend was started.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import android.net.LocalSocket
import android.net.LocalSocketAddress
import arrow.core.Either
import com.sun.net.httpserver.HttpServer
import com.yy.myuko.business.base.rdic.invokeSemantic
import java.io.File
import java.net.InetSocketAddress
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn
import standin.garlenex.GarlenexCoreStandIn
import standin.garlenex.ShadowGarlenexLibLoader
import standin.garlenex.ShadowGarlenexSessionNativeLib
import standin.garlenex.ShadowLinuxEnvironment
import standin.garlenex.ShadowLocalSocket

/**
 * The RDIC client over its link pool: ops go out as ZQF1 frames on the local socket of the native
 * core (its stand-in, reached through the host's shadows) and on to the backend; then the link's
 * rules when the core or its tunnel fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGarlenexSessionNativeLib::class, ShadowGarlenexLibLoader::class, ShadowLocalSocket::class, ShadowLinuxEnvironment::class])
class RdicLinkTest {
    /**
     * Set only by the first test; it is nullable so tearDown stops it only when it was started.
     */
    private var backend: BackendStandIn? = null
    /**
     * Set by startTestBackend; stop(0) in tearDown closes it without waiting for open exchanges.
     */
    private var testBackend: HttpServer? = null
    /**
     * Per-op count of the requests the test backend received, bumped from its pool threads, so
     * replays and non-replays can be counted exactly.
     */
    private val calls = ConcurrentHashMap<String, AtomicInteger>()
    /**
     * Released when a "slow.*" op reaches the backend, so its frame has already gone out, and the
     * test drops links only while that op is in flight.
     */
    private val slowCallArrived = CountDownLatch(1)

    @Serializable
    data class UiVersion(val uiVersion: Int)

    @After
    fun tearDown() {
        GarlenexCoreStandIn.shutdownProcess()
        // Every test calls startKoin, and startKoin fails while a Koin context is already running,
        // so Koin must be stopped after each test.
        stopKoin()
        backend?.stop()
        testBackend?.stop(0)
    }

    /**
     * Starts Koin with only one property, the backend URL the ops are posted to.
     */
    private fun useBackend(url: String) {
        startKoin { properties(mapOf("ktor.client.request.url" to url)) }
    }

    /**
     * A backend whose first exchange of each op breaks off without an answer ("reset.*" ops), or
     * that answers "slow.*" ops after a while; every other op answers at once.
     */
    private fun startTestBackend() {
        // Port 0 lets the OS pick a free port, which is read back through server.address.port when
        // Koin is pointed at it.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool gives each exchange its own thread, so a slow op sleeping 1.5 s does not
        // hold up the others.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/rdic") { exchange ->
            val op = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject["op"]!!.jsonPrimitive.content
            // n is the 1-based count of this op so far: for example 1 on the first "reset.list"
            // and 2 on its replay.
            val n = calls.getOrPut(op) { AtomicInteger() }.incrementAndGet()
            if (op.startsWith("reset.") && n == 1) {
                // Closing before sendResponseHeaders drops the connection with no status at all,
                // which the core reports as a tunnel reset.
                exchange.close()
                return@createContext
            }
            if (op.startsWith("slow.")) {
                slowCallArrived.countDown()
                // 1.5 s keeps the op in flight long enough for the test to drop the links.
                Thread.sleep(1_500)
            }
            // A success envelope whose data.n tells the caller which attempt answered.
            val bytes = """{"code":0,"msg":"ok","data":{"n":$n}}""".encodeToByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        testBackend = server
        useBackend("http://127.0.0.1:${server.address.port}")
    }

    /**
     * Five-second call and idle timeouts, an always-open first-screen gate and a fresh core
     * readiness; the runtime is started before its invoker is handed out.
     */
    private fun runtime() = RdicRuntime(
        timeoutMs = 5_000L,
        idleTimeoutMs = 5_000L,
        firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN,
        coreReadiness = RdicCoreReadiness(),
    ).also { it.start() }

    @Test
    fun opGoesOverTheLinkToTheBackendAndItsEnvelopeComesBackParsed() = runBlocking {
        val standIn = BackendStandIn.start().also { backend = it }
        useBackend(standIn.url)
        val invoker: SemanticInvoker = runtime().invoker
        // The assertions expect BackendStandIn to answer ui.version with 1, and received() to show
        // that it got exactly one op.
        val result = invoker.invokeSemantic("ui.version", "{}", UiVersion.serializer(), null, true)
        assertEquals(Either.Right(UiVersion(1)), result)
        assertEquals(listOf("ui.version"), standIn.received())
    }

    @Test
    fun aReadIsSentAgainAfterItsTunnelResetAndAWriteIsNot() = runBlocking {
        startTestBackend()
        val invoker = runtime().invoker
        // "reset.list" reads, so its frame is marked replay-safe and the core sends it once more.
        val read = invoker.invoke("reset.list", "{}")
        // The first exchange was dropped and the replay got the 200, so the backend counted two
        // calls.
        assertEquals(200, read.status)
        assertEquals(2, calls["reset.list"]!!.get())
        // "reset.create" writes: not replayed, the caller gets the core's tunnel-reset answer.
        val write = invoker.invoke("reset.create", "{}")
        // The 503 body is read by l4FailureReason as the not-replayed reset, and the backend
        // counted only the first, dropped exchange.
        assertEquals(503, write.status)
        assertEquals("tunnel-reset-not-replayed", l4FailureReason(write.status, write.body))
        assertEquals(1, calls["reset.create"]!!.get())
    }

    @Test
    fun aWrittenOpFailsAsUncertainWhenTheCoreDropsItsLinkAndThePoolReconnects() = runBlocking {
        startTestBackend()
        val invoker = runtime().invoker
        // The call runs on Dispatchers.IO so runBlocking's thread is free to wait on the latch,
        // and runCatching keeps the expected failure as a value.
        val pending = async(Dispatchers.IO) { runCatching { invoker.invoke("slow.create", "{}") } }
        // The latch only opens once the backend holds the op, so its frame has been written before
        // the links are dropped.
        assertTrue(slowCallArrived.await(5, TimeUnit.SECONDS))
        GarlenexCoreStandIn.process().dropLinks()
        val failure = pending.await().exceptionOrNull()
        // written is true because the frame had already gone out when its link went down.
        assertTrue("$failure", failure is RdicTransportException && failure.written)
        // The pool reconnects and ops go out again (one sent while the other dropped links are
        // still going down fails like the dropped one); the dropped op was not sent again.
        var next: Int? = null
        withTimeout(5_000) {
            // Calls favorite.list until one returns a status, treating any exception as not yet
            // reconnected and sleeping 50 ms between tries; withTimeout caps the wait at 5 s.
            while (next == null) next = runCatching { invoker.invoke("favorite.list", "{}").status }.getOrNull() ?: run { delay(50); null }
        }
        assertEquals(200, next)
        // The count is still one, so the backend never saw the dropped op a second time.
        assertEquals(1, calls["slow.create"]!!.get())
    }

    @Test
    fun watchdogDropsALinkWhoseCoreStopsAnsweringAndReconnects() = runBlocking {
        // A core that takes frames and never answers, not even the watchdog's probes.
        val path = File(Files.createTempDirectory("zqw").toFile(), "s").path
        // A Unix domain server socket at a fresh temp path; the LocalSocket below connects to the
        // same path in the filesystem namespace.
        val wedged = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(path))
        val accepted = Executors.newCachedThreadPool()
        // The accept loop ends when accept throws after wedged is closed, and each accepted link
        // gets its own task that reads and discards until end of stream, never writing.
        accepted.execute {
            while (wedged.isOpen) {
                val link = runCatching { wedged.accept() }.getOrNull() ?: break
                accepted.execute { runCatching { while (link.read(ByteBuffer.allocate(4096)) >= 0) Unit } }
            }
        }
        // The pool's queues and pending table are built here so the test can register and enqueue
        // a call directly, without an RdicRuntime.
        val requests = RequestBus()
        val pending = PendingTable()
        val connects = AtomicInteger()
        val scope = CoroutineScope(SupervisorJob())
        // Monotonic milliseconds from nanoTime, shared by the startup grace and the pool so both
        // read the same clock.
        val now = { System.nanoTime() / 1_000_000 }
        // connect counts every attempt, so a count of two shows a new link was opened; size = 1
        // leaves the call only the one silent link to go on.
        RdicLinkPool(
            requests, ResponseBus(), pending, StartupConnectGrace(now),
            sessionKey = { ByteArray(32) },
            connect = { key, slot ->
                connects.incrementAndGet()
                val socket = LocalSocket(LocalSocket.SOCKET_STREAM)
                socket.connect(LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM))
                RdicLink(socket, key, slot, path)
            },
            // Two permits per link, as the app's worker gives it.
            io = Dispatchers.IO, nowMs = now, size = 1, linkInFlight = 2, reconnectBackoffMs = 100, idleRefreshMs = 300, idlePollMs = 100,
        ).start(scope)
        try {
            // Registering "t1" first gives the call a pending response before its request, queued
            // under the same id, reaches the pool.
            val call = pending.registerCall("t1")
            requests.enqueueCall("t1", "video.detail", "{}", null, null, false)
            // runCatching turns both the pool's failure and a 5 s timeout into a value, so the
            // assertion message shows which one happened.
            val failure = runCatching { withTimeout(5_000) { call.response.await() } }.exceptionOrNull()
            assertTrue("$failure", failure is RdicTransportException && failure.written)
            // A second connect shows the pool reconnected after dropping the silent link.
            withTimeout(5_000) { while (connects.get() < 2) delay(20) }
        } finally {
            // The scope is cancelled first so the pool's coroutines stop before the server socket
            // and its reader threads are closed.
            scope.cancel()
            wedged.close()
            accepted.shutdownNow()
        }
    }
}
