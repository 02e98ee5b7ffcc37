/*
 * Totals and clears all of the app's cache buckets. A clear measures the total size before and
 * after, so it can report how many bytes were freed.
 */
package com.yy.myuko.shared.data.cache

import com.yy.myuko.core.io.ClearableCache
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.cache.CacheClearResult
import com.yy.myuko.shared.domain.cache.ContentCacheManager
import kotlinx.coroutines.CancellationException

/**
 * [ContentCacheManager] over the app's [CacheBucket]s. While a video plays, the buckets of the
 * playback cache are left alone (the player reads from them) and the result says so.
 */
class ContentCacheManagerImpl(
    private val buckets: List<CacheBucket>,
    private val hasActivePlayback: () -> Boolean,
) : ContentCacheManager {

    private val log = logger(ContentCacheManagerImpl::class.simpleName ?: "logger")

    override suspend fun currentSizeBytes(): Long = buckets.sumOf { it.sizeOrZero() }

    override suspend fun clearAll(): CacheClearResult {
        val before = currentSizeBytes()
        // Playback state is read once, so the same skip decision applies to every bucket in this
        // pass.
        val skipPlayback = hasActivePlayback()
        buckets.forEach { bucket ->
            if (skipPlayback && bucket.target == ClearableCache.VIDEO_PLAYBACK) return@forEach
            // A failing bucket is logged and passed over so that the remaining buckets still get
            // cleared; cancellation is rethrown so the coroutine stops.
            try {
                bucket.clear()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.w(e) { "clear ${bucket.target} failed" }
            }
        }
        val after = currentSizeBytes()
        // Freed bytes are clamped at zero because a cache can grow during the clear: with 100
        // bytes before and 120 after, it reports 0 freed and 120 left.
        return CacheClearResult((before - after).coerceAtLeast(0L), after, skipPlayback)
    }

    /**
     * A bucket whose size cannot be read counts as 0 instead of failing the whole total.
     */
    private suspend fun CacheBucket.sizeOrZero(): Long = try {
        sizeBytes()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        log.w(e) { "size of $target failed" }
        0L
    }
}
