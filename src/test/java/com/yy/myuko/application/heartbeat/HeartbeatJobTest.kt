/*
 * Boots Koin the way the app's runner does, with deviceModules plus HeartbeatExtender, and puts a
 * recording SemanticInvoker in place of the network. Properties passed to boot set the heartbeat
 * interval or switch the heartbeat off. Closing the returned app must stop further beats. Koin is
 * global, so stopKoin runs after each test.
 */
package com.yy.myuko.application.heartbeat

import android.content.Context
import com.yy.myuko.application.di.deviceModules
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.deviceinfo.createDeviceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The heartbeat job as the runner wires it: deviceModules + HeartbeatExtender, beating at the set interval. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatJobTest {

    /**
     * Stands in for the network: it records each op with its params and answers every call with a
     * fixed success body.
     */
    private class RecordingInvoker : SemanticInvoker {
        val ops = mutableListOf<Pair<String, String>>()
        override suspend fun invoke(
            op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean,
        ): RdicResponse {
            // Beats arrive on another thread while the test reads the list, so both sides lock on
            // it.
            synchronized(ops) { ops += op to params }
            return RdicResponse(200, """{"code":0,"msg":"ok","data":{}}""")
        }
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds and runs a Koin app with the given properties; the caller owns the returned app and
     * must close it.
     */
    private fun boot(invoker: SemanticInvoker, properties: Map<String, Any?>) = KoinBoot().let { boot ->
        val dsl = KoinBootDSL(boot)
        dsl.properties(properties)
        dsl.module {
            single<Context> { context }
            single<DeviceProvider> { createDeviceProvider(context, "") }
            single<SemanticInvoker> { invoker }
        }
        deviceModules(dsl)
        dsl.extenders(HeartbeatExtender())
        boot.run(dsl.appDeclaration)
    }

    /**
     * Filters under the same lock and returns a new list, so beats that arrive later do not change
     * a result already taken.
     */
    private fun beats(invoker: RecordingInvoker) = synchronized(invoker.ops) { invoker.ops.filter { it.first == "device.heartbeat" } }

    @Test
    fun beatsRepeatAtTheIntervalAndStopWithKoin() {
        val invoker = RecordingInvoker()
        val app = boot(invoker, mapOf("heartbeat.intervalSeconds" to 1))
        val end = System.currentTimeMillis() + 5_000
        // Waits up to 5 seconds for two beats; at a 1-second interval two beats fit well within
        // that time.
        while (beats(invoker).size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        app.close()
        val sent = beats(invoker)
        assertTrue("beats: ${sent.size}", sent.size >= 2)
        // The params of the first beat carry a devId field taken from the device provider.
        assertTrue(sent.first().second, sent.first().second.contains("\"devId\""))
        // 1.5 s is longer than the 1 s interval, so a beat still scheduled after close would raise
        // the count.
        Thread.sleep(1_500)
        assertEquals(sent.size, beats(invoker).size)
    }

    @Test
    fun disabledHeartbeatSendsNothing() {
        val invoker = RecordingInvoker()
        val app = boot(invoker, mapOf("heartbeat.enabled" to false))
        // Half a second is the window in which a beat would have been recorded if one were sent at
        // start.
        Thread.sleep(500)
        app.close()
        assertTrue(beats(invoker).isEmpty())
    }
}
