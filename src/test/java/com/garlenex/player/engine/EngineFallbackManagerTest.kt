/*
 * Drives EngineFallbackManager through a handover from IJK to Media3 under Robolectric. A
 * recording fake is bound as the running IJK engine, replacements come from an injected factory,
 * and a listener collects the completed fallback events. The test binds with a choice that names
 * MEDIA3 as the fallback, marks playback started and then raises an error. It then checks the
 * engine swap, the calls made on the old engine, the event fields, and that a second error is not
 * taken over. A separate test shows that the real IjkEngine cannot be constructed here.
 */
package com.garlenex.player.engine

import android.view.Surface
import com.garlenex.player.PlayOption
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.config.StrategyCache
import com.garlenex.player.internal.NetworkMonitor
import com.garlenex.player.monitor.PlaybackTracer
import com.garlenex.player.spec.GarlenexMediaSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An IJK engine that fails before its first frame hands the playback over to Media3. */
@RunWith(RobolectricTestRunner::class)
class EngineFallbackManagerTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /** Stands for the IJK engine of a device that has the IJK libraries; it only records calls. */
    private class FailingIjk : PlayEngine {
        // Only play, stop and release are recorded, in call order, so the test can check that the
        // old engine was stopped before it was released.
        val calls = mutableListOf<String>()
        override fun setSurface(surface: Surface?) {}
        override fun play(url: String) { calls += "play" }
        override fun play(url: String, option: PlayOption) { calls += "play" }
        override fun play(url: String, headers: Map<String, String>) { calls += "play" }
        override fun pause() {}
        override fun resume() {}
        override fun stop() { calls += "stop" }
        override fun seekTo(positionMs: Long) {}
        override fun release() { calls += "release" }
        override fun mute(muted: Boolean) {}
        // This saved state and currentPosition both report 4000 ms, which is the position the
        // fallback event is expected to carry.
        override fun saveState() = PlayEngine.PlaybackState("file:///v.flv", 4_000L, 6_000L, 1f, emptyMap(), null, emptyList())
        override fun restoreState(state: PlayEngine.PlaybackState) {}
        override fun setListener(listener: PlayEngine.EngineListener) {}
        override val currentPosition = 4_000L
        override val duration = 60_000L
        override var speed = 1f
    }

    @Test
    fun ijkEngineCannotStartWithoutItsNativeLibraries() {
        try {
            // Construction is expected to throw IllegalStateException naming the missing native
            // libraries; reaching fail() means it did not throw.
            IjkEngine(context, SettingsManager())
            fail("IjkEngine started without ijkplayer")
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!.contains("IJK native libraries unavailable"))
        }
    }

    @Test
    fun ijkErrorBeforeFirstFrameFallsBackToMedia3() {
        val settings = SettingsManager()
        val manager = EngineFallbackManager(context, NetworkMonitor(context), PlaybackTracer(), StrategyCache(), settings)
        val built = mutableListOf<EngineType>()
        // The factory records each type it is asked for. IJK or AUTO would build a real IjkEngine,
        // which throws on this machine, so only the Media3 branch can produce an engine.
        manager.setEngineFactory { type ->
            built += type
            when (type) {
                EngineType.IJK, EngineType.AUTO -> IjkEngine(context, settings)
                else -> Media3Engine(context, settings)
            }
        }
        val events = mutableListOf<EngineFallbackManager.FallbackEvent>()
        manager.setListener(object : EngineFallbackManager.FallbackListener {
            // Returning true lets the fallback go ahead.
            override fun onBeforeFallback(event: EngineFallbackManager.FallbackEvent) = true
            override fun onFallbackCompleted(event: EngineFallbackManager.FallbackEvent) { events += event }
            override fun onFallbackFailed(event: EngineFallbackManager.FallbackEvent, error: Exception) {
                fail("fallback failed: $error")
            }
        })
        val ijk = FailingIjk()
        manager.bind(
            ijk,
            EngineSelector.EngineChoice(EngineType.IJK, EngineType.MEDIA3, "flv_format"),
            GarlenexMediaSpec("file:///v.flv"),
        )
        // Playback is marked started before the error is raised.
        manager.onPlayStarted()

        // onError returns true when the manager takes the error over by falling back.
        assertTrue(manager.onError(-10000, "ijk: io error"))

        assertEquals(EngineType.MEDIA3, manager.currentEngineType)
        assertTrue(manager.currentEngine is Media3Engine)
        // Exactly one engine is built, the MEDIA3 fallback named in the choice; the fake IJK
        // passed to bind is never rebuilt.
        assertEquals(listOf(EngineType.MEDIA3), built)
        // The old engine is stopped and then released, with no play call on it.
        assertEquals(listOf("stop", "release"), ijk.calls)
        val event = events.single()
        assertEquals(EngineType.IJK, event.fromEngine)
        assertEquals(EngineType.MEDIA3, event.toEngine)
        assertEquals(EngineFallbackManager.FallbackReason.INIT_FAILURE, event.reason)
        assertEquals(4_000L, event.savedPositionMs)
        // One cross-engine fallback per bind: a later error is not taken over again.
        assertTrue(manager.hasFallenBack())
        assertEquals(false, manager.onError(-10000, "again"))
        // The Media3 engine built by the factory is released at the end of the test.
        manager.currentEngine?.release()
    }
}
