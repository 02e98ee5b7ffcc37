package com.garlenex.player

import android.os.Looper
import androidx.media3.datasource.DefaultDataSource
import com.garlenex.player.engine.EngineSelector
import com.garlenex.player.engine.EngineType
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player facade plays a local file on Media3, the engine it runs on where native engines are missing. */
@RunWith(RobolectricTestRunner::class)
class GarlenexPlayerTest {
    /**
     * A getter, so each access reads the application of the current Robolectric environment.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Set by each test so tearDown can release it; stays null when a test fails before building a
     * player.
     */
    private var player: GarlenexPlayer? = null

    /** Two seconds of 8 kHz mono 16-bit silence as a WAV file, named [suffix]. */
    private fun wavFile(suffix: String): File {
        // 8000 samples a second × 2 bytes a sample × 2 seconds = 32000 bytes of zeros, so the
        // asserted duration is near 2000 ms.
        val data = 8000 * 2 * 2
        val buf = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(data)
        // The suffix matters because the IJK test passes ".flv" to steer EngineSelector.
        return File.createTempFile("tone", suffix).apply { writeBytes(buf.array()); deleteOnExit() }
    }

    private fun localOption() = PlayOption.Builder()
        .upstreamDataSourceFactory(DefaultDataSource.Factory(context))
        .build()

    /**
     * Each round advances the main looper by 50 ms and then sleeps 20 ms in real time, so work on
     * other threads can post back. It returns quietly at the timeout, which leaves the caller's
     * assertions to report the failure.
     */
    private fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @After
    fun tearDown() {
        // Resets the static override so it cannot leak into later tests in the same JVM.
        EngineSelector.ijkAvailabilityOverride = null
        player?.release()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun localFilePlaysAndReportsStatesPositionAndPause() {
        val p = GarlenexPlayer(context).also { player = it }
        val states = mutableListOf<PlayState>()
        val errors = mutableListOf<GarlenexError>()
        p.addListener(object : GarlenexPlayerListener {
            override fun onStateChanged(state: PlayState) { states += state }
            override fun onError(error: GarlenexError) { errors += error }
        })
        val requestId = p.play("file://" + wavFile(".wav").absolutePath, localOption())
        assertEquals(requestId, p.activeRequestId)

        // Also stops on the first error, so the assertion below shows the error instead of a
        // timeout.
        idleUntil { p.state == PlayState.PLAYING || errors.isNotEmpty() }

        assertEquals("errors: $errors", emptyList<GarlenexError>(), errors)
        // Media3 buffers before it is ready, so BUFFERING may come between PREPARING and PREPARED.
        assertEquals(PlayState.PREPARING, states.first())
        // indexOf gives -1 for a missing state, which falls outside the range, so PREPARED must
        // exist after the first state and before PLAYING.
        assertTrue("states: $states", states.indexOf(PlayState.PREPARED) in 1 until states.indexOf(PlayState.PLAYING))
        assertEquals(EngineType.MEDIA3, p.activeEngine)
        assertEquals(PlayState.PLAYING, p.stateFlow.value)
        assertTrue(p.duration in 1_900L..2_100L)
        assertTrue(p.currentPosition >= 0L)

        p.pause()
        // The pause takes effect through posted work, so the looper is idled before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayState.PAUSED, p.state)

        p.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayState.IDLE, p.state)
    }

    @Test
    fun ijkChosenButUnableToStartPlaysOnMedia3() {
        // As on a device whose ijkplayer libraries load: the selector sends .flv to IJK, with Media3
        // behind it. Here IjkEngine itself finds no native player and refuses to start.
        EngineSelector.ijkAvailabilityOverride = true
        val p = GarlenexPlayer(context).also { player = it }
        val states = mutableListOf<PlayState>()
        p.addListener(object : GarlenexPlayerListener {
            override fun onStateChanged(state: PlayState) { states += state }
        })
        p.play("file://" + wavFile(".flv").absolutePath, localOption())

        idleUntil { p.state == PlayState.PLAYING || p.state == PlayState.ERROR }

        assertEquals(EngineType.MEDIA3, p.activeEngine)
        assertEquals(PlayState.PLAYING, p.state)
        // Falling back must not surface ERROR as the first reported state.
        assertNotEquals(PlayState.ERROR, states.firstOrNull())
    }

    @Test
    fun failPlaybackOfAnOlderRequestIsIgnored() {
        val p = GarlenexPlayer(context).also { player = it }
        val old = p.play("file://" + wavFile(".wav").absolutePath, localOption())
        // The second play supersedes the first. The listener is added afterwards, so only errors
        // from failPlayback are recorded.
        val current = p.play("file://" + wavFile(".wav").absolutePath, localOption())
        val errors = mutableListOf<GarlenexError>()
        p.addListener(object : GarlenexPlayerListener {
            override fun onError(error: GarlenexError) { errors += error }
        })
        // A failure for a stale request id reports no error.
        p.failPlayback(old, GarlenexError.NetworkUnreachable)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(errors.isEmpty())

        p.failPlayback(current, GarlenexError.HttpError(503))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayState.ERROR, p.state)
        assertEquals(listOf<GarlenexError>(GarlenexError.HttpError(503)), errors)
        assertTrue(errors.single().isRetryable)
    }

    @Test
    fun pausedPlayerOwedPreparedAfterFallbackStaysPaused() {
        // As after a fallback out of ERROR: resumed, then paused again before the new engine is prepared.
        val p = GarlenexPlayer(context).also { player = it }
        // Builds the post-fallback state by hand: an active request, PAUSED, and an owed PREPARED.
        val requestId = PlaybackRequestId(1L)
        p._activeRequestId = requestId
        p._state = PlayState.PAUSED
        p.preparedOwedAfterPausedFallback = true
        val states = mutableListOf<PlayState>()
        p.addListener(object : GarlenexPlayerListener {
            override fun onStateChanged(state: PlayState) { states += state }
        })

        // The engine's prepared callback for the active request must report PREPARED and then
        // return to PAUSED instead of playing.
        p.engineListenerFor(requestId).onPrepared()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(PlayState.PREPARED, PlayState.PAUSED), states)
        assertEquals(PlayState.PAUSED, p.state)
    }
}
