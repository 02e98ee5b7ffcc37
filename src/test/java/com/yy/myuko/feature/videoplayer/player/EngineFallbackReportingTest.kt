/*
 * Drives a player built as the app builds it by calling engine callbacks on every listener of its
 * inner engine player. It moves the main looper through virtual time and checks the fallback
 * records that the PlaybackEngineInfo feature emits. setUp starts collecting those records before
 * any test step, so each record emitted later is appended to records in emission order. tearDown
 * cancels that collector and then closes the player.
 */
package com.yy.myuko.feature.videoplayer.player

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.garlenex.player.engine.EngineType
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.feature.videoplayer.data.EngineFallbackResult
import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Engine fallback reporting through the player as the app builds it: the engine's switch and
 * first-frame callbacks reach the report tracker, and the records a user saw reach the engine
 * info feature that playback diagnostics collect.
 */
@RunWith(RobolectricTestRunner::class)
class EngineFallbackReportingTest {
    /**
     * Used only for the record collector; the SupervisorJob keeps a failing child from cancelling
     * the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var player: MyukoGarlenexMediampPlayer
    private val records = mutableListOf<EngineFallbackRecord>()

    @Before
    fun setUp() {
        // The preferred engine is fixed at AUTO, and every other provider returns a constant
        // false, null or 0L.
        player = MyukoGarlenexMediampPlayer(
            RuntimeEnvironment.getApplication(),
            SupervisorJob() + Dispatchers.Main,
            { PreferredEngine.AUTO }, { false }, { false }, { false }, { null }, { null }, { null }, { 0L },
        )
        // The launch is dispatched onto the main looper, so the idle() that follows is what lets
        // the collector subscribe before a test sends its first callback.
        scope.launch { player.features[PlaybackEngineInfo]!!.fallbackRecords.collect { records += it } }
        idle()
    }

    @After
    fun tearDown() {
        scope.cancel()
        player.close()
    }

    /**
     * Runs every main-looper task that falls due within forMs of virtual time; the default of 0
     * runs only tasks that are already due.
     */
    private fun idle(forMs: Long = 0L) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(forMs))

    private fun showOnScreen() {
        player.onVideoViewAttached()
        player.onSurfaceMountChanged(Any(), live = true, everPresented = true)
    }

    /**
     * Calls the block on each registered listener, as the engine would, then idles so that work
     * posted by those callbacks runs before the next assertion.
     */
    private fun engine(block: com.garlenex.player.GarlenexPlayerListener.() -> Unit) {
        player.garlenexPlayer.listeners.forEach(block)
        idle()
    }

    @Test
    fun fallbackSeenOnScreenOpensARecordThatTheFirstFrameClosesAsPlayed() {
        // A view is attached and a surface is live and presented before the switch, because
        // fallbacks reach diagnostics only while the player is on screen.
        showOnScreen()
        engine { onEngineSwitched(EngineType.MAO, EngineType.MEDIA3, "DECODE_ERROR") }
        // Exactly 2,500 virtual ms pass between the switch and the first frame, and that gap
        // reappears as the closed record's elapsedMs.
        idle(2_500L)
        engine { onFirstFrameRendered(120L) }

        // The fallback emits one record when it opens and a second when the first frame closes it.
        assertEquals(2, records.size)
        val (opened, closed) = records
        assertEquals(listOf("mao", "media3", false), listOf(opened.from, opened.to, opened.closed))
        assertEquals("DECODE_ERROR", opened.attribution)
        assertTrue(closed.closed)
        assertEquals(EngineFallbackResult.Played, closed.result)
        assertEquals(2_500L, closed.elapsedMs)
        assertEquals(1, player.features[PlaybackEngineInfo]!!.switchCount)
    }

    @Test
    fun fallbackWithoutFrameTimesOutAfter45sAndNoneReachesDiagnosticsOffScreen() {
        showOnScreen()
        engine { onEngineSwitched(EngineType.MAO, EngineType.MEDIA3, "FIRST_FRAME_TIMEOUT") }
        // At 44 s the timeout has not fired, so only the opening record exists; the next 1,000 ms
        // crosses 45 s and closes it as Timeout.
        idle(44_000L)
        assertEquals(1, records.size)
        idle(1_000L)
        assertEquals(EngineFallbackResult.Timeout, records.last().result)
        // The timed-out fallback also leaves an entry tagged engine_runtime in the engine
        // container's tracer.
        assertTrue(player.garlenexPlayer.container.tracer.snapshot().any { it.tag == "engine_runtime" })

        // Off screen (no attached view) a fallback is tracked but never handed to diagnostics.
        player.onVideoViewDetached()
        // No view is attached after the detach, so this switch adds no record even after a full 45
        // s, and the count stays at 2.
        engine { onEngineSwitched(EngineType.MEDIA3, EngineType.IJK, "HTTP_ERROR") }
        idle(45_000L)
        assertEquals(2, records.size)
    }
}
