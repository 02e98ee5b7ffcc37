/*
 * Passes 16-bit interleaved PCM through a speed processor into a Sink, counting every written
 * frame in outFrames and anchoring ledger segments so those frames map back to media time. process
 * compares each buffer's PTS with the expected one. At 1.0× it writes the input directly; at other
 * speeds it queues the input into a lazily created processor and writes whatever output is ready.
 * drain and setSpeed push the processor to end of stream. A speed change holds back the last
 * crossfadeFrames of that output in fadeTail, which emitNew blends into the next audio and
 * flushFadeTail writes out unblended. process ignores input until configure sets a sample rate.
 */
package com.garlenex.player.engine.mao

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Software PCM speed pipeline for playback speeds other than 1.0: decodes at
 * 1.0×, resamples through [SpeedProcessor], and records every mapping in a
 * [SoftSpeedLedger] so the output frame count can be mapped back to media time.
 *
 * Output stream handling:
 *  - processor output is concatenated WITHOUT per-chunk draining;
 *  - timestamp discontinuities larger than [gapToleranceUs] drain first and begin
 *    a new ledger segment;
 *  - speed changes keep the last [crossfadeMs] of the old-speed output and
 *    crossfade it into the following audio. Gaps above [smallGapUs] but within
 *    the tolerance only shift the ledger.
 */
class SoftSpeedPipeline(
    private val newProcessor: () -> SpeedProcessor = { SonicSpeedProcessor() },
    private val gapToleranceUs: Long = 40_000L,
    private val smallGapUs: Long = 1_000L,
    private val crossfadeMs: Int = 5, // crossfade length for speed-change splices
) {
    // Segments are added only through beginSegment and cleared by reset.
    val ledger = SoftSpeedLedger()

    /** Output frames emitted since reset — the clock [SoftSpeedLedger] maps from. */
    @Volatile
    var outFrames = 0L
        // Only emit advances this, and only by whole frames that the sink consumed.
        private set

    /** Expected PTS of the next input buffer; -1 until the first one arrives. */
    var nextInputPtsUs = -1L
        // setSpeed uses this as the media time of the first frame at the new speed.
        private set

    var speed = 1f
        private set

    private var processor: SpeedProcessor? = null
    // Set once input has been queued since the last drain. drainInternal only ends the stream and
    // reads output when it is set.
    private var processorDirty = false
    // Set after the processor has been sent end of stream. process then reconfigures it before
    // queuing more input.
    private var needsConfigure = false

    var sampleRate = 0
        private set
    var channels = 0
        private set
    private var frameBytes = 0
    // Output frame where the current segment began. Together with segInFrames, the input frames
    // queued since then, it drives the small-gap estimate in process.
    private var segOutStart = 0L
    private var segInFrames = 0L

    // Crossfade state: the OUTGOING (old-speed) signal's tail, s16 interleaved
    private var fadeTail: ShortArray? = null
    private var fadeDone = 0 // frames faded so far (per-frame gain derived from this)
    private var crossfadeFrames = 0

    fun interface Sink {
        /** Consumes as much as it can; returns false when stopped. */
        fun write(buffer: ByteBuffer): Boolean
    }

    fun configure(sampleRate: Int, channels: Int) {
        this.sampleRate = sampleRate
        this.channels = channels
        // Two bytes per 16-bit sample, with channels clamped to 1, so frameBytes is at least 2
        // after configure.
        frameBytes = channels.coerceAtLeast(1) * 2
        // Example: 48000 Hz and 5 ms give 240 frames; 44100 Hz gives 220, since 220.5 is
        // truncated.
        crossfadeFrames = (sampleRate.toLong() * crossfadeMs / 1000L).toInt().coerceAtLeast(0)
        reset()
    }

    fun reset() {
        ledger.reset()
        outFrames = 0
        nextInputPtsUs = -1L
        segOutStart = 0
        segInFrames = 0
        processorDirty = false
        fadeTail = null
        // speed is left unchanged, so a processor already running at a non-1.0 speed is set up
        // again for the new format.
        reconfigure()
    }

    /**
     * Feed one input buffer. Returns false when [sink] stops mid-buffer (stop).
     * [ptsUs] is the codec presentation time in media microseconds.
     */
    fun process(input: ByteBuffer, ptsUs: Long, sink: Sink): Boolean {
        // Buffers shorter than one frame, and any input before configure, are treated as handled
        // and produce no output.
        if (input.remaining() / frameBytes.coerceAtLeast(1) <= 0 || sampleRate <= 0) return true
        val inFrames = (input.remaining() / frameBytes.coerceAtLeast(1)).toLong()
        // Example: 1024 frames at 48000 Hz give 21_333 µs, truncated.
        val bufUs = inFrames * 1_000_000L / sampleRate
        val expected = nextInputPtsUs
        // The first buffer after a reset always counts as a discontinuity, which starts a segment.
        val delta = if (expected < 0) Long.MAX_VALUE else abs(ptsUs - expected)
        val discontinuity = delta > gapToleranceUs
        // This is updated before any branch, so it reflects this buffer even if the sink stops
        // below.
        nextInputPtsUs = ptsUs + bufUs

        if (speed == 1f) {
            // Input PTS is already the media time: gaps up to smallGapUs stay out of
            // the ledger. A discontinuity first flushes the pending fade tail.
            if (discontinuity && !flushFadeTail(sink)) return false
            // Small jitter keeps extrapolating the current segment. Larger gaps re-anchor the
            // ledger here without draining anything.
            if (delta > smallGapUs) beginSegment(outFrames, ptsUs)
            return emitNew(input, sink)
        }

        if (discontinuity) {
            // seek at speed: drain the old segment out, then restart the mapping
            if (!drain(sink)) return false
            // drain has ended the processor's stream, so it is restarted before the new segment's
            // input arrives.
            reconfigure()
            beginSegment(outFrames, ptsUs)
        } else if (delta > smallGapUs) {
            // small gap: restart the mapping where the already queued input ends in the output
            val accounted = (segInFrames.toDouble() / speed - (outFrames - segOutStart)).toLong()
            beginSegment(outFrames + accounted.coerceAtLeast(0), ptsUs)
        }
        if (needsConfigure) reconfigure()

        segInFrames += inFrames
        val p = processor()
        p.queueInput(input)
        processorDirty = true
        // output may be empty. In that case emitNew writes nothing and the fade position does not
        // move.
        return emitNew(p.output(), sink)
    }

    /** Speed change under a live stream — crossfaded, see class doc. */
    fun setSpeed(speed: Float, sink: Sink): Boolean {
        if (speed == this.speed) return true
        // Everything queued is drained at the old speed first, with its last crossfadeFrames held
        // back. The speed still changes even if the sink stopped.
        val ok = drainInternal(sink, keepTail = true)
        this.speed = speed
        reconfigure()
        val nextPts = nextInputPtsUs
        // Before any input, no segment is begun here. The first process call begins one because
        // expected is still -1.
        if (nextPts >= 0) beginSegment(outFrames, nextPts)
        return ok
    }

    /** Drains everything queued in the processor, then any pending fade tail. */
    fun drain(sink: Sink): Boolean = drainInternal(sink, keepTail = false)

    private fun drainInternal(sink: Sink, keepTail: Boolean): Boolean {
        val p = processor
        if (p != null && processorDirty) {
            processorDirty = false
            // the pending outgoing tail goes out first, ahead of the drained audio
            if (!flushFadeTail(sink)) { needsConfigure = true; return false }
            p.queueEndOfStream()
            // read the processor's output until it is empty (bounded)
            val acc = ByteArrayOutputStream()
            var guard = 0
            // The read loop is capped at 64 reads.
            while (guard++ < 64) {
                val buf = p.output()
                if (!buf.hasRemaining()) break
                val tmp = ByteArray(buf.remaining()); buf.get(tmp); acc.write(tmp)
            }
            needsConfigure = true
            val bytes = acc.toByteArray()
            // Example: with crossfadeFrames 240 and 1000 drained frames, 760 are emitted and 240
            // are held. If fewer than 240 are drained, all of them are held.
            val tailFrames = if (keepTail) minOf(crossfadeFrames, bytes.size / frameBytes.coerceAtLeast(1)) else 0
            val outLen = bytes.size - tailFrames * frameBytes.coerceAtLeast(1)
            if (outLen > 0) {
                val b = ByteBuffer.wrap(bytes, 0, outLen).order(ByteOrder.nativeOrder())
                if (!emit(b, sink)) return false
            }
            if (tailFrames > 0) {
                // the retained old-speed TAIL becomes the outgoing signal of the coming crossfade
                val tb = ByteBuffer.wrap(bytes, outLen, tailFrames * frameBytes.coerceAtLeast(1))
                    .order(ByteOrder.nativeOrder()).asShortBuffer()
                // Any earlier tail was written out at the top of this branch, so replacing
                // fadeTail loses nothing.
                fadeTail = ShortArray(tb.remaining()).also { tb.get(it) }
                fadeDone = 0
            }
            return true
        }
        if (keepTail) return true // nothing queued: keep the pending fade tail for the next buffer
        return flushFadeTail(sink)
    }

    // --- internals ---

    /** Emits [buffer], crossfading its head with the pending fade tail (raised-cosine ramp). */
    private fun emitNew(buffer: ByteBuffer, sink: Sink): Boolean {
        val tail = fadeTail ?: return emit(buffer, sink)
        val ch = channels.coerceAtLeast(1)
        // This can be shorter than crossfadeFrames when the drain produced fewer frames.
        val fadeTotal = tail.size / ch
        val nBufFrames = buffer.remaining() / frameBytes.coerceAtLeast(1)
        // A fade can span several buffers. fadeDone carries the position from one call to the
        // next.
        val nFade = minOf(fadeTotal - fadeDone, nBufFrames)
        if (nFade > 0) {
            val newBuf = buffer.duplicate().order(ByteOrder.nativeOrder()).asShortBuffer()
            val blended = ByteBuffer.allocate(nFade * ch * 2).order(ByteOrder.nativeOrder())
            val out = blended.asShortBuffer()
            for (f in 0 until nFade) {
                val idx = fadeDone + f
                // Example with fadeTotal 240: index 0 gives g ≈ 0.00004, index 119 gives ≈ 0.497,
                // and index 239 gives ≈ 0.99996. The old and new gains always sum to 1.
                val g = 0.5 - 0.5 * kotlin.math.cos((idx + 0.5) * Math.PI / fadeTotal) // 0→1
                for (c in 0 until ch) {
                    val oldS = tail[idx * ch + c] * (1.0 - g)
                    val newS = newBuf.get(f * ch + c) * g
                    // The sum is clamped to the 16-bit range so that it cannot wrap.
                    out.put((oldS + newS).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort())
                }
            }
            // The source is advanced past the blended frames so only the rest of it is written
            // unchanged below.
            buffer.position(buffer.position() + nFade * frameBytes)
            fadeDone += nFade
            if (fadeDone >= fadeTotal) fadeTail = null
            if (!emit(blended, sink)) return false
        }
        return emit(buffer, sink)
    }

    private fun flushFadeTail(sink: Sink): Boolean {
        val tail = fadeTail ?: return true
        fadeTail = null
        val ch = channels.coerceAtLeast(1)
        // Only the part not yet faded in is written.
        val remainingShorts = tail.size - fadeDone * ch
        if (remainingShorts <= 0) return true
        val b = ByteBuffer.allocate(remainingShorts * 2).order(ByteOrder.nativeOrder())
        b.asShortBuffer().put(tail, fadeDone * ch, remainingShorts)
        return emit(b, sink)
    }

    /** Returns false if the sink stops or makes no progress mid-buffer. */
    private fun emit(buffer: ByteBuffer, sink: Sink): Boolean {
        while (buffer.hasRemaining()) {
            val before = buffer.remaining()
            val wrote = sink.write(buffer)
            outFrames += ((before - buffer.remaining()) / frameBytes.coerceAtLeast(1)).toLong()
            // A sink that returns true without consuming anything is treated as stopped, so this
            // loop cannot spin.
            if (!wrote || buffer.remaining() >= before) return false // no progress = sink stopped
        }
        return true
    }

    private fun beginSegment(outFrame: Long, mediaUs: Long) {
        ledger.begin(outFrame, mediaUs, speed)
        // Both counters restart so the small-gap estimate measures only this segment.
        segOutStart = outFrame
        segInFrames = 0
    }

    private fun processor(): SpeedProcessor =
        processor ?: newProcessor().also { processor = it }

    /** At 1.0× the processor is bypassed entirely; otherwise it is configured once a
     * sample rate is known. */
    private fun reconfigure() {
        needsConfigure = false
        if (speed == 1f) return
        if (sampleRate > 0) processor().configure(sampleRate, channels, speed)
    }

    companion object
}
