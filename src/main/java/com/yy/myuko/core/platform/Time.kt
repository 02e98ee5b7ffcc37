package com.yy.myuko.core.platform

/**
 * Wall-clock time in milliseconds since the epoch.
 */
fun currentTimeMillis(): Long = System.currentTimeMillis()

/**
 * Formats [seconds] as mm:ss, or HH:mm:ss when [maxSeconds] reaches an hour, so that values shown
 * side by side keep one layout.
 */
fun formatSeconds(seconds: Long, maxSeconds: Long = seconds): String {
    val s = seconds.coerceAtLeast(0L)
    val h = s / 3600
    val m = (s % 3600) / 60
    val sec = s % 60
    fun two(v: Long) = v.toString().padStart(2, '0')
    return if (maxSeconds >= 3600L) "${two(h)}:${two(m)}:${two(sec)}" else "${two(s / 60)}:${two(sec)}"
}

/**
 * Formats a position in milliseconds; hours show when [totalMs] (or the position itself) reaches
 * an hour.
 */
fun formatDurationMs(ms: Long, totalMs: Long? = null): String =
    formatSeconds(ms / 1000L, maxOf(totalMs ?: ms, ms) / 1000L)

fun Long.formatDurationMs(): String = formatDurationMs(this, null)
