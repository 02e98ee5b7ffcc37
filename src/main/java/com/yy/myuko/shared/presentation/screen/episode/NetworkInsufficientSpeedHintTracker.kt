/*
 * Tracks playback trouble per key and signals at most one hint per key, either from repeated
 * buffering while quality is auto or from sustained decode lag at high speed; changing the key
 * resets both counters.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlin.collections.ArrayDeque

class NetworkInsufficientSpeedHintTracker(
    private val minSpeed: Float = 3f,
    private val windowMs: Long = 60_000L,
    private val threshold: Int = 2,
) {
    private val bufferingStarts = ArrayDeque<Long>()
    /**
     * Never cleared, so returning to an earlier key cannot prompt it again.
     */
    private val promptedKeys = mutableSetOf<String>()
    private var currentKey: String? = null
    private var decodeLagStartMs: Long? = null
    private var decodeLagLastMs: Long = 0

    private fun switchKey(key: String) {
        if (key == currentKey) return
        currentKey = key
        bufferingStarts.clear()
        decodeLagStartMs = null
    }

    fun onBufferingStarted(
        key: String,
        speed: Float,
        nowMs: Long,
        qualityIsAuto: Boolean,
    ): Boolean {
        switchKey(key)
        // The 0.01 slack keeps a reported 2.995 at the 3x default.
        if (!qualityIsAuto ||
            speed < minSpeed - 0.01f ||
            promptedKeys.contains(key)
        ) return false

        bufferingStarts.addLast(nowMs)
        // With the defaults, starts at 0 and 50000 prompt, while starts at 0 and 70000 drop the
        // first and wait.
        while (bufferingStarts.isNotEmpty() && nowMs - bufferingStarts.first() > windowMs) {
            bufferingStarts.removeFirst()
        }
        if (bufferingStarts.size < threshold) return false

        promptedKeys.add(key)
        bufferingStarts.clear()
        return true
    }

    fun onDecodeLagging(
        key: String,
        speed: Float,
        nowMs: Long,
        minLagMs: Long = 10_000L,
        maxGapMs: Long = 7_500L,
    ): Boolean {
        switchKey(key)
        if (speed < minSpeed - 0.01f || promptedKeys.contains(key)) {
            decodeLagStartMs = null
            return false
        }

        val start = decodeLagStartMs
        // A gap over maxGapMs restarts the streak: reports at 0, 5000 and 10000 prompt, but 0 then
        // 8000 restart at 8000.
        if (start == null || nowMs - decodeLagLastMs > maxGapMs) {
            decodeLagStartMs = nowMs
            decodeLagLastMs = nowMs
            return false
        }

        decodeLagLastMs = nowMs
        if (nowMs - start < minLagMs) return false

        promptedKeys.add(key)
        decodeLagStartMs = null
        return true
    }

    private companion object
}
