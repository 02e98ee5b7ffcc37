/*
 * Judges on each poll whether a download is trickling: check takes the time and cumulative byte
 * count, advances its own clocks and byte samples, and returns Ok or a Trickle with a reason.
 * Three tests run in order: no byte after firstByteMs of loading, active time past limitMs without
 * keeping up with the peer, and a windowed rate below minBytesPerSecond. The lambdas are read on
 * every call, so speed, bitrate and activity may change between polls.
 */
package com.yy.myuko.feature.videoplayer.player

import kotlin.math.abs

class HlsTrickleGuard(
    private val config: HlsTrickleConfig,
    private val segmentDurationMs: Long,
    private val bitrateBps: () -> Long,
    private val speed: () -> Float,
    private val active: () -> Boolean,
    private val urgent: () -> Boolean,
    private val peerBps: () -> Long,
    private val firstByteCheck: Boolean,
    private var lastCheckMs: Long,
) {
    sealed interface Verdict {
        data object Ok : Verdict
        data class Trickle(val reason: String, val detail: String) : Verdict
    }

    /**
     * Counts time only while both active and urgent; feeds the time limit and the rate window.
     */
    private var activeMs = 0L
    /**
     * Counts active time including non-urgent stretches; only the first-byte test reads it.
     */
    private var loadingMs = 0L
    private var idle = false
    private var paused = false

    // (activeMs, downloaded bytes) samples used for the rate window
    private val samples = ArrayDeque<Pair<Long, Long>>().apply { addLast(0L to 0L) }

    // Non-finite speeds fall back to 1.0
    private fun speedFactor(): Double =
        speed().toDouble().takeIf { abs(it) <= Double.MAX_VALUE }?.coerceIn(0.5, 3.0) ?: 1.0

    fun check(nowMs: Long, downloadedBytes: Long): Verdict {
        // Clamped so a clock stepping backwards adds no time.
        val deltaMs = (nowMs - lastCheckMs).coerceAtLeast(0L)
        lastCheckMs = nowMs
        if (!config.enabled) return Verdict.Ok
        if (!active()) {
            samples.clear()
            paused = true
            return Verdict.Ok
        }
        val wasPaused = paused
        paused = false
        // The gap that ended a pause is not counted, so inactive time never accumulates.
        if (!wasPaused) loadingMs += deltaMs
        if (!urgent()) {
            samples.clear()
            idle = true
            return Verdict.Ok
        }
        // The first poll after a pause or an idle stretch only restarts sampling without adding
        // time.
        if (!wasPaused && !idle) {
            activeMs += deltaMs
        }
        idle = false
        samples.addLast(activeMs to downloadedBytes)

        if (config.firstByteEnabled && firstByteCheck && downloadedBytes == 0L &&
            loadingMs >= config.firstByteMs
        ) {
            return Verdict.Trickle("firstByte", "loadingMs=$loadingMs")
        }
        // With first-byte checking off, a download that has no data yet is never judged.
        if (downloadedBytes == 0L && !config.firstByteEnabled) return Verdict.Ok

        val peer = peerBps()
        val timeLimit = limitMs()
        if (timeLimit != null && activeMs > timeLimit) {
            val elapsedBps = if (activeMs > 0) (downloadedBytes * 1000 / activeMs) else 0L
            // A peer rate of zero or less never counts as keeping up, so the trickle verdict
            // stands.
            if (!keepingUpWith(peer, elapsedBps)) {
                return Verdict.Trickle(
                    "time",
                    "activeMs=$activeMs limitMs=$timeLimit bytes=$downloadedBytes peerBps=$peer",
                )
            }
        }

        if (downloadedBytes == 0L) return Verdict.Ok
        val floor = minBytesPerSecond() ?: return Verdict.Ok
        // Drops the oldest sample while the next still spans a full window: window 2000, samples
        // at 0, 1000, 2500 and activeMs 2500 keeps 0, since 2500 minus 1000 falls short.
        while (samples.size >= 2 && activeMs - samples[1].first >= config.rateWindowMs) {
            samples.removeFirst()
        }
        val (oldActiveMs, oldBytes) = samples.first()
        val windowMs = activeMs - oldActiveMs
        if (windowMs < config.rateWindowMs) return Verdict.Ok
        // Example: 500000 bytes over 2500 ms gives 200000 per second.
        val bps = (downloadedBytes - oldBytes) * 1000 / windowMs
        if (bps < floor && !keepingUpWith(peer, bps)) {
            return Verdict.Trickle(
                "rate",
                "bps=$bps floorBps=$floor windowMs=$windowMs bytes=$downloadedBytes peerBps=$peer",
            )
        }
        return Verdict.Ok
    }

    fun limitMs(): Long? {
        if (segmentDurationMs <= 0) return null
        // With defaults, a 6000 ms segment at 2x plays in 3000 ms, doubles to 6000, then rises to
        // the 8000 minimum.
        val playbackMs = segmentDurationMs / speedFactor()
        return maxOf(config.minLimitMs, (playbackMs * config.limitFactor).toLong())
    }

    fun minBytesPerSecond(): Long? {
        if (segmentDurationMs <= 0) return null
        val bitrate = bitrateBps()
        if (bitrate <= 0) return null
        // Example: bitrate 2000000 at 1x with the default factor gives 1000000.
        return (bitrate * speedFactor() * config.rateFactor).toLong()
    }

    // Our rate is at least half of the peer's rate
    private fun keepingUpWith(peerBps: Long, bps: Long): Boolean =
        peerBps > 0 && bps * 2 >= peerBps
}
