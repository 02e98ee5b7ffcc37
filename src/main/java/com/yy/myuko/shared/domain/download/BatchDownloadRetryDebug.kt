/*
 * Parses a debug retry setting written as "delay" or "delay,attempts" into an optional maximum
 * delay and an optional attempt cap. Any malformed or out-of-range input yields OFF.
 */
package com.yy.myuko.shared.domain.download

import kotlin.text.trim

data class BatchDownloadRetryDebug(
    val maxDelayMillis: Long?,
    val maxAttempts: Int?,
) {
    companion object {
        val ATTEMPTS_RANGE = 1..50
        val OFF = BatchDownloadRetryDebug(null, null)

        /**
         * parse(null) yields empty parts and no delay, so current evaluates to OFF.
         */
        val current: BatchDownloadRetryDebug by lazy { parse(null) }

        /**
         * For example, "500" gives (500, null) and " 500 , 3 " gives (500, 3). "50", "500,0",
         * "500," and "1,2,3" all give OFF.
         */
        fun parse(value: String?): BatchDownloadRetryDebug {
            val parts = value
                ?.trim()
                ?.takeIf(String::isNotEmpty)
                ?.split(',')
                .orEmpty()
            // More than two comma-separated parts is rejected outright.
            if (parts.size > 2) return OFF

            val maxDelayMillis = parts.getOrNull(0)
                ?.trim()
                ?.toLongOrNull()
                ?.takeIf { it in 100L..30_000L }
                ?: return OFF
            // An attempt count is present only when a second part exists, and it must fall within
            // 1..50.
            val maxAttempts = if (parts.size == 2) {
                parts[1]
                    .trim()
                    .toIntOrNull()
                    ?.takeIf { it in ATTEMPTS_RANGE }
                    ?: return OFF
            } else {
                null
            }

            return BatchDownloadRetryDebug(
                maxDelayMillis = maxDelayMillis,
                maxAttempts = maxAttempts,
            )
        }
    }
}
