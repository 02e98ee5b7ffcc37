/*
 * Holds the push timeout and probe cadence, parsed from a comma-separated key=value string such as
 * push=5,interval=0.5,tries=2. Each missing, invalid or out-of-range value falls back to its own
 * default.
 */
package com.yy.myuko.shared.domain.cast

/**
 * 推流超时 / 生效探测节奏。
 *
 * 字段单位为毫秒；[Companion.parse] 读取的配置值以秒为单位。
 */
data class CastPushTimeoutTiming(
    val pushTimeoutMillis: Long = 8_000L,
    val probeIntervalMillis: Long = 1_000L,
    val probeAttempts: Int = 3,
) {
    companion object {
        /**
         * Parsed from null, so it always equals the defaults.
         */
        val current by lazy { parse(null) }

        fun parse(raw: String?): CastPushTimeoutTiming {
            if (raw.isNullOrBlank()) return CastPushTimeoutTiming()
            val parts = raw.split(',').mapNotNull { part ->
                val tokens = part.split('=', limit = 2)
                // Entries without '=' are dropped, keys are case-insensitive, and a later
                // duplicate key overrides an earlier one.
                if (tokens.size == 2) tokens[0].trim().lowercase() to tokens[1].trim() else null
            }.toMap()
            // 配置值为秒，换算成毫秒后须落在 [minMillis, maxMillis] 内，否则用默认值
            fun seconds(key: String, minMillis: Long, maxMillis: Long, fallback: Long): Long =
                parts[key]?.toDoubleOrNull()
                    ?.let { (it * 1000.0).toLong() }
                    ?.takeIf { it in minMillis..maxMillis }
                    ?: fallback
            // The upper bounds equal the defaults: push=10 gives 10000 ms, which is above 8000, so
            // 8000 is used. The tries value must be 1 to 3.
            return CastPushTimeoutTiming(
                pushTimeoutMillis = seconds("push", 500L, 8_000L, CastPushTimeoutTiming().pushTimeoutMillis),
                probeIntervalMillis = seconds("interval", 100L, 1_000L, CastPushTimeoutTiming().probeIntervalMillis),
                probeAttempts = parts["tries"]?.toIntOrNull()?.takeIf { it in 1..3 } ?: CastPushTimeoutTiming().probeAttempts,
            )
        }
    }
}
