/*
 * Builds a small WAV file and plays it through Media3Engine with a local-file data source supplied
 * in PlayOption. The test then advances the Robolectric main looper until the listener reports
 * prepared or an error. Listener events build up as strings, which both the polling loop and the
 * final assertions read.
 */
package com.garlenex.player.engine

import android.os.Looper
import androidx.media3.datasource.DefaultDataSource
import com.garlenex.player.PlayOption
import com.garlenex.player.config.SettingsManager
import java.io.File
import java.time.Duration
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Media3 engine, the fallback target when native engines are missing, plays a local file
 * handed in through PlayOption.upstreamDataSourceFactory. */
@RunWith(RobolectricTestRunner::class)
class Media3EngineTest {
    /** One second of 8 kHz mono 16-bit silence as a WAV file. */
    private fun wavFile(): File {
        // 8000 mono frames of 2 bytes each give 16000 data bytes.
        val samples = 8000
        val data = samples * 2
        // A 44-byte header followed by the sample data, little-endian as WAV requires.
        // ByteBuffer.allocate zero-fills, so the samples are silence.
        val buf = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is the file length minus 8: 44 + data − 8 = 36 + data.
        buf.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        // The fmt chunk has size 16, PCM format 1, one channel and 8000 Hz, with a byte rate of
        // 8000 × 2 = 16000. The next line adds a block align of 2 and 16 bits per sample.
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(data)
        // deleteOnExit removes the temp file when the JVM exits.
        return File.createTempFile("tone", ".wav").apply { writeBytes(buf.array()); deleteOnExit() }
    }

    @Test
    fun localWavFileBecomesReady() {
        val events = mutableListOf<String>()
        val engine = Media3Engine(RuntimeEnvironment.getApplication(), SettingsManager())
        engine.setListener(object : PlayEngine.EngineListener {
            override fun onPrepared() { events += "prepared" }
            override fun onPlaying() { events += "playing" }
            override fun onPaused() {}
            override fun onBuffering() { events += "buffering" }
            override fun onCompleted() { events += "completed" }
            override fun onError(code: Int, message: String) { events += "error:$code" }
        })
        // Local files are read through an injected upstream factory; the engine's own client is HTTP only.
        val option = PlayOption.Builder()
            .upstreamDataSourceFactory(DefaultDataSource.Factory(RuntimeEnvironment.getApplication()))
            .build()
        engine.play("file://" + wavFile().absolutePath, option)
        // The wait has a ten-second budget, and the loop also stops at the first error event.
        val deadline = System.currentTimeMillis() + 10_000
        while ("prepared" !in events && events.none { it.startsWith("error") } && System.currentTimeMillis() < deadline) {
            // idleFor advances the main-looper clock and runs the tasks due on it, which is how
            // callbacks posted to the main thread reach the listener. The sleep gives threads off
            // the main looper real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // The engine is released before the assertions, so the player is freed whether or not they
        // pass.
        engine.release()
        assertTrue("events: $events", "prepared" in events)
        // Duration is only required to be non-negative, not a specific length.
        assertTrue(engine.duration >= 0L)
    }
}
