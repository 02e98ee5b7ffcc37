package com.yy.myuko.feature.videoplayer.prefetch

/** Sizes and clearing of the player's video caches, for the cache settings page. */
interface VideoCacheCleaner {
    /** True while a player reads from the playback cache. */
    fun hasActivePlayback(): Boolean

    suspend fun playbackSizeBytes(): Long

    suspend fun prefetchSizeBytes(): Long

    /** Clears the player engine's own cache; false when that failed. */
    fun clearKernelCache(): Boolean

    suspend fun clearPlayback()

    suspend fun clearPrefetch()
}
