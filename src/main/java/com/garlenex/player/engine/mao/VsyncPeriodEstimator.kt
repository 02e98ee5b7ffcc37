/*
 * Tracks the display's vsync period from frame callback times. Each plausible delta between
 * consecutive frames goes into an 8-slot ring. Once the ring holds 8 deltas, the estimate is their
 * minimum. A refresh-rate change seeds a new period and restarts the collection.
 */
package com.garlenex.player.engine.mao

/**
 * Estimates the display vsync period from per-frame timestamps.
 *
 * Min over the last [WINDOW] frame deltas (after a short warmup): paused gaps
 * only ever ADD to a delta and dropped frames only lengthen it, so the minimum
 * converges to the true period within a few frames. Reads are thread-safe:
 * periodNanos is @Volatile.
 */
class VsyncPeriodEstimator(periodNanos: Long) {
    private val diffs = LongArray(WINDOW)
    private var sampleCount = 0
    private var lastFrameNanos = 0L

    /** Current estimate; starts at the period given to the constructor. */
    @Volatile
    var periodNanos: Long = periodNanos
        private set

    fun onFrame(frameTimeNanos: Long) {
        val prev = lastFrameNanos
        lastFrameNanos = frameTimeNanos
        // The first frame after construction or a refresh-rate change only records its time.
        if (prev == 0L) return
        val d = frameTimeNanos - prev
        // Deltas from 4 ms to 42 ms are accepted, roughly 24 Hz to 250 Hz.
        if (d < 4_000_000L || d > 42_000_000L) return // ignore pause gaps and implausible deltas
        diffs[sampleCount++ % WINDOW] = d
        // sampleCount cycles between 8 and 15, so the ring index keeps rotating and the estimate
        // stays live.
        if (sampleCount >= WINDOW * 2) sampleCount = WINDOW // bound the index
        if (sampleCount >= WINDOW) {
            periodNanos = diffs.min()
        }
    }

    /** Refresh rate changed: take its period (if plausible) and re-converge from scratch. */
    fun onRefreshRate(refreshRateHz: Float) {
        // Example: 60 Hz gives 16_666_666 ns.
        if (refreshRateHz > 20f) periodNanos = (1_000_000_000.0 / refreshRateHz).toLong()
        sampleCount = 0
        lastFrameNanos = 0L
    }

    companion object {
        private const val WINDOW = 8
    }
}
