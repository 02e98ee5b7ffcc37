/*
 * Covers three jobs around BootstrapManager, each with its own fixture. BootstrapInitializer runs
 * with a ScriptedClient, BootstrapCoreHandoff against a loopback HttpServer, and
 * BootstrapBackgroundRefresher with a LifecycleRegistry and a clock the test moves. The
 * initializer test checks that only selfFetch downloads and offers the image, and that start acts
 * once. The handoff test changes one supplier at a time and reads the outcome each call reports to
 * its sink. The refresher test moves the owner between CREATED and RESUMED around the refetch
 * threshold.
 */
package com.yy.myuko.api.secure

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.sun.net.httpserver.HttpServer
import com.yy.myuko.api.secure.BootstrapFixtures.ScriptedClient
import com.yy.myuko.api.secure.BootstrapFixtures.config
import com.yy.myuko.api.secure.BootstrapFixtures.manager
import com.yy.myuko.api.secure.bootstrap.BootstrapCoreHandoff
import com.yy.myuko.api.secure.bootstrap.BootstrapHandoffSink
import com.yy.myuko.api.secure.bootstrap.BootstrapImage
import com.yy.myuko.api.secure.bootstrap.BootstrapInitializer
import com.yy.myuko.api.secure.bootstrap.CoreProbeReply
import com.yy.myuko.api.secure.lifecycle.BootstrapBackgroundRefresher
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bootstrap's jobs around the manager: the first fetch, the core handoff and the foreground refresh. */
@RunWith(RobolectricTestRunner::class)
class BootstrapJobsTest {
    /**
     * Jobs started by the tests run here; tearDown cancels whatever is still running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theInitializerFetchesAndOffersTheImageOnlyWithSelfFetch() = runBlocking {
        val lazyClient = ScriptedClient(config(1))
        // start returns a job or null, and ?.join() waits only when there is one. With selfFetch =
        // false, no download happens.
        BootstrapInitializer(manager(lazyClient), selfFetch = false, scope = scope).start()?.join()
        assertEquals(0, lazyClient.downloads.get())

        val client = ScriptedClient(config(1))
        val offered = CompletableDeferred<BootstrapImage>()
        // probeDecision receives the fetched image; completing offered lets the test read its
        // generation.
        val initializer = BootstrapInitializer(manager(client), selfFetch = true, probeDecision = { offered.complete(it) }, scope = scope)
        initializer.start()?.join()
        // Once started, a further start returns null and fetches nothing more.
        assertNull("a second start does nothing", initializer.start())
        assertEquals(1, client.downloads.get())
        assertEquals(1L, withTimeout(5_000) { offered.await() }.generation)
    }

    @Test
    fun theImageGoesToTheCoreOnlyWhenTheSwitchIsOnTheLoopbackActiveAndTheCoreDormant() = runBlocking {
        val posted = CopyOnWriteArrayList<ByteArray>()
        var status = 200
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only requests whose X-ZQ-Force-Mmtls header equals "1" have their body recorded. Every
        // request is answered with the current status and no body (-1).
        server.createContext("/") { ex ->
            if (ex.requestHeaders.getFirst("X-ZQ-Force-Mmtls") == "1") posted += ex.requestBody.readBytes()
            ex.sendResponseHeaders(status, -1)
            ex.close()
        }
        server.start()
        val outcomes = CopyOnWriteArrayList<String>()
        // Collects the outcome string reported for each handOffIfDormant call, in call order.
        val sink = object : BootstrapHandoffSink {
            override fun onHandoff(outcome: String, reason: String?, durationMs: Long) { outcomes += outcome }
        }
        var switchOn = false
        var loopback = false
        // The probe reply the handoff reads; it starts as a 503 and is changed between calls
        // below.
        var probe = CoreProbeReply(503, "op dormant")
        val client = HttpClient(OkHttp)
        // The suppliers are lambdas over local vars, so each call sees the values the test set
        // just before it.
        val handoff = BootstrapCoreHandoff(
            { client }, BootstrapFixtures.APP_ID, { loopback }, { probe }, { switchOn }, { sink },
            handoffUrlPath = "http://127.0.0.1:${server.address.port}/handoff",
        )
        val image = BootstrapImage(byteArrayOf(1, 2, 3), 1)
        try {
            // The switch is off, so the outcome is skipped.
            handoff.handOffIfDormant(image)
            switchOn = true
            // The switch is on but loopback is off, so the outcome is skipped.
            handoff.handOffIfDormant(image)
            loopback = true
            probe = CoreProbeReply(200, """{"code":0}""")
            // The probe answers 200, so the outcome is skipped again.
            handoff.handOffIfDormant(image)
            probe = CoreProbeReply(503, "op not provisioned")
            // A 503 "op not provisioned" probe with switch and loopback on hands off: the outcome
            // is handed and the body is posted.
            handoff.handOffIfDormant(image)
            status = 500
            // The server answering 500 makes the outcome failed. The body still arrived, which is
            // why two bodies are recorded.
            handoff.handOffIfDormant(image)
        } finally {
            server.stop(0)
        }
        assertEquals(listOf("skipped", "skipped", "skipped", "handed", "failed"), outcomes)
        assertEquals(2, posted.size)
        // The posted body is the image's bytes unchanged.
        assertArrayEquals(image.bytes, posted.first())
    }

    @Test
    fun comingBackAfterTheThresholdRefreshesAndASoonerReturnDoesNot() = runBlocking {
        // ensureLoaded takes config(1), and the one refetch gives config(2).
        val client = ScriptedClient(config(1), config(2))
        val manager = manager(client).also { it.ensureLoaded() }
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks, so the test can move states from its own
            // thread.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        var now = 0L
        // The refresher's clock reads now, so the test decides how much time passes while the
        // owner is in the background.
        BootstrapBackgroundRefresher(owner, manager, thresholdMs = 1_000, clock = { now }, scope = scope).start()
        // Idles the main looper until the refresher's observer is registered, so the state changes
        // below are observed.
        while (owner.registry.observerCount == 0) shadowOf(Looper.getMainLooper()).idle()

        owner.registry.currentState = Lifecycle.State.CREATED
        // Only 999 ms pass before returning to RESUMED, under thresholdMs = 1000, so nothing is
        // fetched. The sleep gives any fetch time to show.
        now += 999
        owner.registry.currentState = Lifecycle.State.RESUMED
        Thread.sleep(100)
        assertEquals(1, client.downloads.get())

        owner.registry.currentState = Lifecycle.State.CREATED
        // The clock goes from 999 at this move to CREATED to 1999 at the return, exactly the 1000
        // ms threshold, so this return refetches as generation 2.
        now += 1_000
        owner.registry.currentState = Lifecycle.State.RESUMED
        withTimeout(5_000) { manager.refresh.first { it?.generation == 2L } }
        assertEquals(2, client.downloads.get())
    }
}
