/*
 * Keeps a list of speed segments, each tying an absolute output frame to a media time and speed,
 * and turns output frame counts back into media microseconds. begin adds segments in
 * non-decreasing output-frame order. mediaUsAt depends on that order when it scans backward for
 * the segment that covers a frame. reset clears the segments and both monotonic slots. Every
 * public method is synchronized on the instance, so writers and readers on different threads see a
 * consistent list.
 */
package com.garlenex.player.engine.mao

import kotlin.collections.ArrayDeque
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Media-time ⇄ output-frame map for the Mao engine's software speed path.
 *
 * Audio is decoded at 1.0× and sped up in software by a [SpeedProcessor], so the
 * presentation times must be computed back here: a count of output frames is
 * mapped to the media time it corresponds to
 * (position_us = base_timestamp_us + frames_into_segment * speed / sample_rate).
 */
class SoftSpeedLedger(private val maxSegments: Int = 256) {

    /**
     * speed is the media time covered per unit of output time, so at 2.0 each output frame covers
     * two frames' worth of media time.
     */
    data class Segment(val outStartFrame: Long, val mediaStartUs: Long, val speed: Float)

    /**
     * begin keeps this sorted by outStartFrame with no two equal starts.
     */
    private val segments = ArrayDeque<Segment>()

    /** Per-output-clock last returned media time — see [mediaUsAt]. */
    private val monoFrame = longArrayOf(-1L, -1L)
    /**
     * A slot holding -1 and Long.MIN_VALUE has no result yet, so the first query on that slot
     * records its raw value unchanged.
     */
    private val monoUs = longArrayOf(Long.MIN_VALUE, Long.MIN_VALUE)

    /**
     * A new segment starts at [outFrame] (absolute output frames since reset),
     * [mediaUs] after every flush/seek/PTS-discontinuity.
     *
     * Degenerate segments are coalesced, two ways:
     *  - a start earlier than the last segment's start is moved up to that start;
     *  - a segment starting at the SAME out frame as the last one replaces it,
     *    since the backward scan in [mediaUsAt] could never reach the older entry.
     * Only the newest [maxSegments] segments are kept.
     */
    @Synchronized
    fun begin(outFrame: Long, mediaUs: Long, speed: Float) {
        val last = segments.lastOrNull()
        /**
         * Example: if the last segment starts at 1000 and outFrame is 900, the new segment is
         * placed at 1000 and then replaces the last one.
         */
        val effectiveOutFrame = if (last != null && outFrame < last.outStartFrame) last.outStartFrame else outFrame
        if (last != null && effectiveOutFrame == last.outStartFrame) {
            segments.removeLast()
        }
        segments.addLast(Segment(effectiveOutFrame, mediaUs, speed))
        /**
         * Once old segments are dropped, frames earlier than the new first segment map through it,
         * with inFrames clamped to zero.
         */
        while (segments.size > maxSegments) segments.removeFirst()
    }

    /**
     * Media time of output frame [frame], or null before the first segment or
     * without a valid [sampleRate].
     *
     * @param sampleRate output sample rate
     * @param clock 0/1 — selects the monotonic slot (clamped to 0..1). For frames
     *   at or after the slot's last frame, a result that falls back by at most
     *   100 ms from the slot's last result is held at that last result; larger
     *   drops are passed through. Older frames are mapped without touching the slot.
     */
    @Synchronized
    fun mediaUsAt(frame: Long, sampleRate: Int, clock: Int): Long? {
        if (segments.isEmpty() || sampleRate <= 0) return null
        var i = segments.size - 1
        // The scan stops at index 0 even when that segment starts after frame. The clamp below
        // then maps such frames to that segment's mediaStartUs.
        while (i > 0 && segments[i].outStartFrame > frame) i--
        val seg = segments[i]
        val inFrames = (frame - seg.outStartFrame).coerceAtLeast(0L)
        // Example: a segment at frame 48000 with media time 10_000_000, speed 2 and rate 48000,
        // queried at frame 72000, gives 24000 frames into the segment and 10_000_000 + 1_000_000 =
        // 11_000_000. toLong truncates.
        val raw = seg.mediaStartUs + (inFrames * 1_000_000.0 * seg.speed / sampleRate).toLong()
        val slot = clock.coerceIn(0, 1)
        if (frame < monoFrame[slot]) return raw   // older frame: recompute, keep map
        // Example: with a last result of 5_000_000, a raw value of 4_950_000 is held at 5_000_000.
        // A raw value of 4_800_000 is 200_000 lower, so it is returned as is.
        val us = if (raw < monoUs[slot] && monoUs[slot] - raw <= 100_000L) monoUs[slot] else raw
        monoFrame[slot] = frame
        monoUs[slot] = us
        return us
    }

    @Synchronized
    fun reset() {
        segments.clear()
        // These are the same sentinels as in the field initialisers, so the first query on each
        // slot after a reset is not held.
        monoFrame.fill(-1L)
        monoUs.fill(Long.MIN_VALUE)
    }

    @Synchronized
    fun segmentCount(): Int = segments.size

    companion object
}
