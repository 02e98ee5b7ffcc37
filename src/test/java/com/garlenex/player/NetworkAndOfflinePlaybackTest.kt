/*
 * Robolectric tests of GarlenexPlayer's network policy and its offline path, using the same WAV
 * and looper helpers as the player test. One test plays a local file under AUTO_PAUSE, signals
 * network loss and then return, and expects PAUSED and then PLAYING. It also captures any crash on
 * a worker thread through the default uncaught-exception handler. The other test starts offline
 * playback with IJK chosen, and it expects ERROR with a fixed message and no last-played time in
 * the offline manager.
 */
package com.garlenex.player

import android.os.Looper
import androidx.media3.datasource.DefaultDataSource
import com.garlenex.player.engine.EngineSelector
import com.garlenex.player.engine.EngineType
import com.garlenex.player.internal.NetworkPolicy
import com.garlenex.player.internal.drm.VideoKey
import com.garlenex.player.offline.ZqmfOfflineManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Network loss and return under the auto-pause policy, and offline playback without IJK. */
@RunWith(RobolectricTestRunner::class)
class NetworkAndOfflinePlaybackTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Kept so tearDown releases the player even when an assertion fails.
     */
    private var player: GarlenexPlayer? = null

    @After
    fun tearDown() {
        player?.release()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun wavFile(): File {
        val data = 8000 * 2 * 2
        val buf = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(data)
        return File.createTempFile("tone", ".wav").apply { writeBytes(buf.array()); deleteOnExit() }
    }

    /**
     * Advances fake looper time and sleeps in real time until done holds or 10 s pass; it never
     * fails by itself.
     */
    private fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun autoPausePausesOnLossAndResumesWhenTheNetworkReturnsWithoutMmtls() {
        // Work the player starts off the main thread (the high-energy curve reads the engine's
        // video size) must not crash a worker.
        val crashes = mutableListOf<Throwable>()
        // The previous handler is restored in finally, so a failing assertion cannot leave the
        // capturing handler installed for other tests.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Synchronized because crashes may arrive from several worker threads at once.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            networkLossAndReturn()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        // Checked after the handler is restored, so the list holds every crash seen during the
        // run.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    private fun networkLossAndReturn() {
        val p = GarlenexPlayer(context).also { player = it }
        // The policy is set before play so that it governs the loss and return below.
        p.setNetworkPolicy(NetworkPolicy.AUTO_PAUSE)
        p.play("file://" + wavFile().absolutePath, PlayOption.Builder()
            .upstreamDataSourceFactory(DefaultDataSource.Factory(context)).build())
        idleUntil { p.state == PlayState.PLAYING || p.state == PlayState.ERROR }
        assertEquals(PlayState.PLAYING, p.state)

        p.onNetworkLost()
        // The pause is applied through posted work, hence the idle before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayState.PAUSED, p.state)

        // The mmTLS resets fail here (no native library) and must not stop the resume.
        p.onNetworkAvailable()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayState.PLAYING, p.state)
    }

    @Test
    fun offlinePlaybackEndsInErrorWhenIjkCannotStart() {
        val p = GarlenexPlayer(context).also { player = it }
        val errors = mutableListOf<GarlenexError>()
        p.addListener(object : GarlenexPlayerListener {
            override fun onError(error: GarlenexError) { errors += error }
        })
        val manager = ZqmfOfflineManager()
        // IJK is the chosen engine with Media3 listed behind it. The expected outcome is still
        // ERROR, not a fallback.
        p.playOffline(
            EngineSelector.EngineChoice(EngineType.IJK, EngineType.MEDIA3, "offline"), "v1",
            File(context.cacheDir, "v1"), VideoKey("v1", ByteArray(16), 0L), 3, PlayOption.DEFAULT, manager,
        )
        // Waits only for ERROR; if that state never comes, the assertion fails after the 10 s
        // timeout.
        idleUntil { p.state == PlayState.ERROR }

        assertEquals(PlayState.ERROR, p.state)
        assertEquals(listOf<GarlenexError>(GarlenexError.PlaybackFailed("Offline playback requires IJK engine")), errors)
        // A failed start records no last-played time for the video.
        assertNull(manager.lastPlayedAt("v1"))
    }
}
