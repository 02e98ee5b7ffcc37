/*
 * Runs HeartbeatScheduler on a Default-dispatcher scope against a BootstrapManager already loaded
 * from a ScriptedClient, whose downloads counts each bootstrap fetch. The first test sends beats
 * through a started RdicRuntime to a backend started for it. It checks when the first beat goes
 * out and that versions the backend does not raise fetch nothing. The second swaps in a scripted
 * invoker to check that failed beats are passed over and that a higher key version brings one
 * refetch. tearDown cancels the scope, and stops Koin and the backend only when a test started
 * them.
 */
package com.yy.myuko.api.heartbeat

import com.yy.myuko.api.secure.BootstrapFixtures
import com.yy.myuko.api.secure.BootstrapFixtures.config
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.util.concurrent.atomic.AtomicInteger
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
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn

/** The heartbeat job: it beats on its interval against the backend and re-bootstraps on newer versions. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatSchedulerTest {
    /**
     * SupervisorJob keeps one failed child from cancelling the others. The schedulers are given
     * this scope, and tearDown cancels everything in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Set only by the test that starts a backend, so tearDown knows whether there is a Koin
     * context and a backend to stop.
     */
    private var backend: BackendStandIn? = null

    private val device = object : DeviceProvider() {
        override fun getDeviceId() = "dev-hb"
        override fun getDeviceName() = "test"
        override fun getDeviceModel() = "model"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = ""
        override suspend fun awaitDeviceId() = "dev-hb"
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend?.let { stopKoin(); it.stop() }
    }

    @Test
    fun heartbeatsReachTheBackendOnTheirInterval() = runBlocking {
        val standIn = BackendStandIn.start().also { backend = it }
        // The backend's URL is published as ktor.client.request.url before the runtime is built.
        startKoin { properties(mapOf("ktor.client.request.url" to standIn.url)) }
        val runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
        val bootstrap = BootstrapFixtures.ScriptedClient(config(1, 100))
        // ensureLoaded makes the first download, so downloads is already 1 before any beat.
        val manager = BootstrapFixtures.manager(bootstrap).also { it.ensureLoaded() }
        val client = HeartbeatClient(HttpClient(OkHttp), device, "/unused", runtime.invoker)

        val scheduler = HeartbeatScheduler(client, manager, intervalMs = 100, scope = scope)
        // Called twice to exercise a repeated start; the checks below run with both calls made.
        scheduler.start()
        scheduler.start()
        // At 50 ms no beat has gone out, because with intervalMs = 100 the first beat waits one
        // full interval.
        delay(50)
        assertEquals("the first beat waits one interval", 0, standIn.received().count { it == HEARTBEAT_OP })
        // Waits for at least three beats, about 300 ms of intervals, failing after 10 seconds.
        withTimeout(10_000) { while (standIn.received().count { it == HEARTBEAT_OP } < 3) delay(20) }
        // A count of 1 is the ensureLoaded fetch alone: beats whose versions match the loaded
        // config do not re-bootstrap.
        assertEquals("versions the server does not raise fetch nothing", 1, bootstrap.downloads.get())
    }

    @Test
    fun aFailedBeatIsSkippedAndANewerKeyVersionReBootstraps() = runBlocking {
        // The loaded config has key version 1. The next download yields key version 2, and later
        // downloads repeat it as the script runs out.
        val bootstrap = BootstrapFixtures.ScriptedClient(config(1, 100), config(2, 100))
        val manager = BootstrapFixtures.manager(bootstrap).also { it.ensureLoaded() }
        val beats = AtomicInteger()
        // Replies by beat number: beat 1 gets a 500 and beat 2 throws. Beat 3 repeats the loaded
        // versions 1/100, and beat 4 onward name key version 2.
        val invoker = object : SemanticInvoker {
            override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse =
                when (beats.incrementAndGet()) {
                    1 -> RdicResponse(500, """{"code":500}""")
                    2 -> throw IllegalStateException("link down")
                    3 -> RdicResponse(200, """{"code":0,"data":{"encryptKeyVersion":1,"configVersion":100}}""")
                    else -> RdicResponse(200, """{"code":0,"data":{"encryptKeyVersion":2,"configVersion":100}}""")
                }
        }
        // A 30 ms interval lets the six beats awaited below finish in about 180 ms.
        HeartbeatScheduler(HeartbeatClient(HttpClient(OkHttp), device, "/unused", invoker), manager, intervalMs = 30, scope = scope).start()
        // Beats 1 to 3 fetch nothing. Beat 4's key version 2 is above the loaded 1, so a refresh
        // of generation 2 is published.
        withTimeout(10_000) { manager.refresh.first { it?.generation == 2L } }
        assertEquals(2, manager.currentConfig!!.keyVersion)
        // Reaching beat 6 shows the two failed beats did not stop the loop. Beats 5 and 6 name key
        // version 2, which the config already has, so downloads stays at 2: the load and one
        // re-bootstrap.
        withTimeout(10_000) { while (beats.get() < 6) delay(10) }
        assertEquals("a config already at the server's versions is not fetched again", 2, bootstrap.downloads.get())
    }
}
