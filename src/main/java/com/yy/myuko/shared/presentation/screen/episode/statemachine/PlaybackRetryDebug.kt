/*
 * Value object for an optional follow-up delay and attempt cap, with equality and hashing over
 * both fields, produced from a text spec by parse and exposed as current.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

/**
 * 把 "延迟,上限" 形式的字符串解析成已校验的一对值，超界或无法解析的输入回退到 [OFF]。
 *
 * [DELAY_RANGE_MS] / [ATTEMPTS_RANGE] 限定可调的取值范围。
 */
internal class PlaybackRetryDebug(
    val followUpDelayMs: Long?,
    val maxAttempts: Int?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackRetryDebug) return false
        return followUpDelayMs == other.followUpDelayMs && maxAttempts == other.maxAttempts
    }

    override fun hashCode(): Int {
        var result = followUpDelayMs?.hashCode() ?: 0
        result = 31 * result + (maxAttempts?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlaybackRetryDebug(followUpDelayMs=$followUpDelayMs, maxAttempts=$maxAttempts)"
    }

    companion object {
        /** 自动重试跟进延迟可调的上下限（毫秒）。 */
        val DELAY_RANGE_MS: LongRange = 100L..60_000L

        /** 自动重试最大尝试次数可调的上下限。 */
        val ATTEMPTS_RANGE: IntRange = 1..10

        /**
         * Examples: "500" gives (500, null); " 500 , 3 " gives (500, 3); "50,3", "500,", "500,3,1"
         * and blank input give OFF.
         */
        fun parse(spec: String?): PlaybackRetryDebug {
            if (spec == null) return OFF
            val parts = spec.trim().takeIf { it.isNotEmpty() }?.split(',') ?: return OFF
            if (parts.size > 2) return OFF
            val delay = parts[0].trim().toLongOrNull()?.takeIf { it in DELAY_RANGE_MS } ?: return OFF
            val attempts = if (parts.size == 2) {
                parts[1].trim().toIntOrNull()?.takeIf { it in ATTEMPTS_RANGE } ?: return OFF
            } else null
            return PlaybackRetryDebug(delay, attempts)
        }

        val OFF = PlaybackRetryDebug(null, null)

        // 没有配置来源，解析结果即为 OFF
        val current: PlaybackRetryDebug by lazy { parse(null) }
    }
}
