/*
 * Feeds synthetic stereo 16-bit PCM through SoftSpeedPipeline and counts what reaches a Sink. The
 * calls go in order: configure, optionally setSpeed, process calls with rising timestamps, then
 * drain. The test checks the output frame count and the ledger's mapping from output frames back
 * to media time.
 */
package com.garlenex.player.engine.mao

import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Software speed through Sonic: at 2x the sink gets about half the frames, mapped back to media time. */
@RunWith(RobolectricTestRunner::class)
class SoftSpeedPipelineTest {
    private fun pcm(frames: Int): ByteBuffer {
        // A direct buffer in native byte order, 4 bytes per frame (two channels × 16 bits).
        val buf = ByteBuffer.allocateDirect(frames * 4).order(ByteOrder.nativeOrder())
        for (i in 0 until frames) {
            // A 440 Hz sine at a 44100 Hz sample rate with amplitude 8000, with the same sample
            // written to both channels.
            val s = (Math.sin(i * 2 * Math.PI * 440 / 44100) * 8000).toInt().toShort()
            buf.putShort(s).putShort(s)
        }
        // flip sets the position to 0 and the limit to the bytes written, so the pipeline reads
        // the whole chunk.
        buf.flip()
        return buf
    }

    @Test
    fun doubleSpeedHalvesTheOutputAndTheLedgerMapsItBack() {
        var written = 0L
        // The sink counts the bytes, marks the buffer fully consumed by moving position to limit,
        // and reports success.
        val sink = SoftSpeedPipeline.Sink { b -> written += b.remaining(); b.position(b.limit()); true }
        val pipeline = SoftSpeedPipeline()
        pipeline.configure(44100, 2)
        pipeline.setSpeed(2f, sink)
        var pts = 0L
        // 20 chunks of 4410 frames give 88200 frames, or 2 s of audio. The 100_000 µs step matches
        // 4410 / 44100 = 0.1 s per chunk.
        repeat(20) {
            pipeline.process(pcm(4410), pts, sink)
            pts += 100_000L
        }
        pipeline.drain(sink)

        val frames = written / 4
        assertEquals(frames, pipeline.outFrames)
        // At 2x about 44100 frames are expected; the 40000–48000 band leaves room for the
        // stretcher's rounding.
        assertTrue("frames=$frames", frames in 40_000L..48_000L)
        // Mapping the final output frame back through the ledger should land near the 2,000,000 µs
        // of input fed in.
        val media = pipeline.ledger.mediaUsAt(pipeline.outFrames, 44100, 0)!!
        assertTrue("media=$media", media in 1_800_000L..2_100_000L)
    }

    @Test
    fun normalSpeedPassesInputThrough() {
        var written = 0L
        val pipeline = SoftSpeedPipeline()
        pipeline.configure(44100, 2)
        pipeline.process(pcm(4410), 0L, SoftSpeedPipeline.Sink { b -> written += b.remaining(); b.position(b.limit()); true })
        // Without setSpeed the byte count is unchanged: 4410 × 4 = 17640 bytes reach the sink.
        assertEquals(4410L * 4, written)
    }
}
