package com.yy.myuko.shared.domain.cache

/** The caches the user can clear from settings, counted and cleared together. */
interface ContentCacheManager {
    /** Bytes all clearable caches hold now. */
    suspend fun currentSizeBytes(): Long

    /** Clears every cache that may be cleared now and reports what was freed. */
    suspend fun clearAll(): CacheClearResult
}
