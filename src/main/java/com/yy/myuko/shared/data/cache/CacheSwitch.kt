package com.yy.myuko.shared.data.cache

data class CacheSwitch(
    val enabled: Boolean = true,
    val clearTag: String = "",
    val maxAgeSeconds: Long = 0,
    val useOnError: Boolean = true,
) {
    /** maxAgeSeconds <= 0 或 timestamp 为 null => 视为新鲜; 否则 now - timestamp (ms) 不超过 maxAgeSeconds */
    fun isFresh(timestamp: Long?, now: Long): Boolean {
        if (maxAgeSeconds <= 0 || timestamp == null) return true
        // Seconds are compared in milliseconds, so 60 s allows 60000 ms, and an age of exactly
        // 60000 ms still counts as fresh.
        return now - timestamp <= maxAgeSeconds * 1000L
    }

    companion object {
        val DEFAULT = CacheSwitch()
    }
}
