/*
 * Routes a bucket's size and clear calls to either the prefetch or the playback operations of the
 * video cache cleaner.
 */
package com.yy.myuko.shared.data.cache

import com.yy.myuko.core.io.ClearableCache
import com.yy.myuko.feature.videoplayer.prefetch.VideoCacheCleaner

/** The player's playback or prefetch cache ([target]), counted and cleared through [cleaner]. */
class VideoCacheBucket(
    private val cleaner: VideoCacheCleaner,
    override val target: ClearableCache,
) : CacheBucket {

    override suspend fun clear() {
        // Any target other than VIDEO_PREFETCH goes to the playback cache.
        if (target == ClearableCache.VIDEO_PREFETCH) cleaner.clearPrefetch() else cleaner.clearPlayback()
    }

    override suspend fun sizeBytes(): Long =
        if (target == ClearableCache.VIDEO_PREFETCH) cleaner.prefetchSizeBytes() else cleaner.playbackSizeBytes()
}
