/*
 * Groups rule checks from several features, each built directly with in-memory lambdas or objects:
 * device ID resolution and storage, the free-space check, a telemetry counter reaching an
 * exporter, honeypot detection falling back to a second probe, text-bubble skin validation, and
 * JsRunner's argument checks and timer cleanup. Robolectric supplies the Android environment these
 * classes run in.
 */
package com.yy.myuko.feature.rules

import com.yy.myuko.feature.deviceinfo.DeviceIdReadResult
import com.yy.myuko.feature.deviceinfo.DeviceIdRecord
import com.yy.myuko.feature.deviceinfo.DeviceIdResolver
import com.yy.myuko.feature.deviceinfo.DeviceIdStore
import com.yy.myuko.feature.deviceinfo.LegacyCleanupResult
import com.yy.myuko.feature.honeypot.host.api.HoneypotEnvironmentStatus
import com.yy.myuko.feature.loader.EvaluationScheduler
import com.yy.myuko.feature.loader.JsExecutionFailure
import com.yy.myuko.feature.loader.JsExecutionResult
import com.yy.myuko.feature.loader.JsRunner
import com.yy.myuko.feature.loader.ScheduledEvaluation
import com.yy.myuko.feature.honeypot.host.internal.AndroidHoneypotEnvironmentDetector
import com.yy.myuko.feature.storagemanager.SpaceCheckResult
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.feature.telemetry.collector.metric.DefaultMetricCollector
import com.yy.myuko.feature.telemetry.exporter.TelemetryExporter
import com.yy.myuko.feature.telemetry.model.MetricData
import com.yy.myuko.feature.telemetry.model.TelemetryData
import com.yy.myuko.feature.telemetry.pipeline.TelemetryPipeline
import com.yy.myuko.feature.textbubble.model.TextBubbleAssets
import com.yy.myuko.feature.textbubble.model.TextBubbleInsets
import com.yy.myuko.feature.textbubble.model.TextBubbleSkin
import com.yy.myuko.feature.textbubble.model.validate
import com.quickjs.JSFunction
import com.quickjs.QuickJS
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.files.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureRulesTest {
    /**
     * In-memory DeviceIdStore: read reports Missing until a write, then Found with that record;
     * every write succeeds and legacy cleanup reports Done.
     */
    private class MemoryStore : DeviceIdStore {
        var record: DeviceIdRecord? = null
        override fun read() = record?.let { DeviceIdReadResult.Found(it) } ?: DeviceIdReadResult.Missing
        override fun write(record: DeviceIdRecord): Boolean { this.record = record; return true }
        override fun cleanupLegacyPreferences() = LegacyCleanupResult.Done
    }

    @Test
    fun deviceIdComesFromTheOaidAndStaysStable() = runBlocking {
        val store = MemoryStore()
        val first = DeviceIdResolver().resolve({ "A1B2-C3" }, store, "app")
        assertEquals(64, first.length)
        assertEquals("oaid", store.record!!.material.type)
        // A second resolve on the same store with the same inputs gives the same ID, while a fresh
        // store together with another app string gives a different one.
        assertEquals(first, DeviceIdResolver().resolve({ "A1B2-C3" }, store, "app"))
        assertNotEquals(first, DeviceIdResolver().resolve({ "A1B2-C3" }, MemoryStore(), "other.app"))
    }

    @Test
    fun allZeroOaidFallsBackToAnotherSource() = runBlocking {
        val store = MemoryStore()
        // An OAID made only of zero digits is not taken as material, so the stored record names
        // another source type.
        DeviceIdResolver().resolve({ "00000000-0000" }, store, "app")
        assertNotEquals("oaid", store.record!!.material.type)
    }

    @Test
    fun spaceCheckReportsTheShortfall() {
        val dir = File(System.getProperty("java.io.tmpdir"))
        val manager = StorageManagerImpl(Path(dir.path))
        assertEquals(SpaceCheckResult.Sufficient.INSTANCE, manager.checkSpace(1L))
        // Long.MAX_VALUE can never fit, so the result is Insufficient, carrying the requested size
        // and the available space.
        val check = manager.checkSpace(Long.MAX_VALUE) as SpaceCheckResult.Insufficient
        assertEquals(Long.MAX_VALUE, check.required)
        // Free space can change between the two reads, hence the 1e9-byte tolerance.
        assertEquals(dir.usableSpace.toDouble(), check.available.toDouble(), 1e9)
    }

    @Test
    fun counterReachesTheExporterThroughThePipeline() = runBlocking {
        val received = CompletableDeferred<TelemetryData>()
        val pipeline = TelemetryPipeline.Builder()
            .addExporter(object : TelemetryExporter {
                override suspend fun export(data: TelemetryData) { received.complete(data) }
            })
            .build()
        Thread.sleep(100)
        DefaultMetricCollector(pipeline).counter("cast_start").incrementSync(attributes = mapOf("proto" to "dlna"))
        // withTimeout bounds the wait at 2 s, so a counter that never reaches the exporter fails
        // the test instead of hanging it.
        val data = withTimeout(2_000) { received.await() } as MetricData.Counter
        assertEquals("cast_start", data.name)
        assertEquals(mapOf("proto" to "dlna"), data.attributes)
    }

    @Test
    fun honeypotFallsBackToThePathProbe() {
        // A null from the first lambda falls back to the second, whose true gives Honeypot; a
        // false from the first gives Regular even though the second would say true; a throwing
        // second probe becomes DetectionFailed instead of an exception.
        assertEquals(HoneypotEnvironmentStatus.Honeypot, AndroidHoneypotEnvironmentDetector({ null }, { true }).detectEnvironment())
        assertEquals(HoneypotEnvironmentStatus.Regular, AndroidHoneypotEnvironmentDetector({ false }, { true }).detectEnvironment())
        assertTrue(
            AndroidHoneypotEnvironmentDetector({ null }, { error("denied") }).detectEnvironment() is HoneypotEnvironmentStatus.DetectionFailed,
        )
    }

    @Test
    fun bubbleSkinRulesNameTheBrokenField() {
        // In the good skin the insets 40 + 40 and 20 + 20 fit inside 90 × 60; the bad one has a
        // blank asset name and insets 50 + 50, which exceed both sides, and the errors name the
        // fields in that order.
        val good = TextBubbleSkin(TextBubbleAssets("bubble.png"), width = 90, height = 60, slice = TextBubbleInsets(40, 20, 40, 20))
        assertTrue(good.validate().isEmpty())
        val bad = good.copy(assets = TextBubbleAssets(" "), slice = TextBubbleInsets(50, 0, 50, 0))
        assertEquals(listOf("assets.static", "slice"), bad.validate().map { it.field })
    }

    @Test
    fun jsRunnerRefusesBadTimeoutsAndClosedRunnersAndEndsTheTimersOfAnEvaluation() {
        fun JsExecutionResult.reason() = (this as JsExecutionResult.Failure).reason
        val runner = JsRunner()
        // A zero timeout is refused as InvalidTimeout, and after close every evaluation returns
        // Closed.
        assertEquals(JsExecutionFailure.InvalidTimeout, runner.evaluate("1", "a.js", 0, null).reason())
        runner.close()
        assertEquals(JsExecutionFailure.Closed, runner.evaluate("1", "a.js", 1_000, null).reason())

        // A script's timers: closing the evaluation cancels the pending ones, and later ones never start.
        val timers = mutableListOf<BooleanArray>()
        val scope = JsRunner.EvaluationScope(object : EvaluationScheduler {
            override fun schedule(delayMs: Long, action: () -> Unit) = object : ScheduledEvaluation {
                // Flags for each scheduled timer: index 0 is set on start, index 1 on cancel.
                val state = BooleanArray(2).also { timers += it }
                override fun start() { state[0] = true }
                override fun cancel() { state[1] = true }
            }
        })
        // A real QuickJS function is needed as the callback handed to the scope.
        val callback = QuickJS.createRuntimeWithEventQueue().createContext().executeScript("(function () {})", "cb.js") as JSFunction
        scope.schedule(callback, 100)
        scope.close()
        scope.schedule(callback, 100)
        // The timer scheduled before close was started and then cancelled by close; the one
        // scheduled after close still reaches the scheduler but is cancelled without ever
        // starting.
        assertEquals(listOf(listOf(true, true), listOf(false, true)), timers.map { it.toList() })
    }
}
