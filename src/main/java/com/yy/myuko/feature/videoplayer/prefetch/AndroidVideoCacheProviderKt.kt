@file:JvmName("AndroidVideoCacheProviderKt")

package com.yy.myuko.feature.videoplayer.prefetch

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheKeyFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each data source built by this factory gets its own FileDataSource reader.
 */
@UnstableApi
private fun createCacheReadDataSourceFactory(): DataSource.Factory =
    DataSource.Factory { CacheReadDataSource(FileDataSource()) }

// Playback gets a per-request chain: playback cache → read-only prefetch cache →
// original upstream. Cache failures switch to the original upstream while the
// already-open request keeps playing.
@UnstableApi
fun createPlaybackCacheDataSourceFactory(
    caches: AndroidVideoCaches,
    upstreamDataSourceFactory: DataSource.Factory,
    cacheGeneration: Long = currentMediaCacheGeneration(),
): DataSource.Factory {
    // Both layers share one key factory, so a key written by prefetch in the same generation is
    // found by playback. A new generation every five minutes makes older entries unreachable by
    // key.
    val cacheKeyFactory = createMediaCacheKeyFactory(cacheGeneration)
    val prefetchThenUpstream =
        createReadOnlyPrefetchCacheLayer(caches.prefetchCache, cacheKeyFactory)(upstreamDataSourceFactory)
    val playbackThenPrefetchThenUpstream =
        createPlaybackCacheLayer(caches.playbackCache, cacheKeyFactory)(prefetchThenUpstream)
    // Fallback goes straight to the bare upstream, skipping both caches.
    return FallbackDataSourceFactory(playbackThenPrefetchThenUpstream, upstreamDataSourceFactory)
}

// Prefixes Media3's default cache key with the cache generation.
fun createMediaCacheKeyFactory(generation: Long): CacheKeyFactory {
    // For generation 5, a default key "abc" becomes "v2:5:abc".
    val generationPrefix = "v2:$generation:"
    return CacheKeyFactory { dataSpec ->
        val cacheKey = CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec)
        // Avoids double prefixing when the DataSpec already carries a prefixed custom key, which
        // the default factory returns unchanged.
        if (cacheKey.startsWith(generationPrefix)) {
            cacheKey
        } else {
            generationPrefix + cacheKey
        }
    }
}

// Read-only: downloads belong to Media3 prefetch, so this layer has no write sink.
@UnstableApi
private fun createReadOnlyPrefetchCacheLayer(
    cache: Cache,
    cacheKeyFactory: CacheKeyFactory,
): (DataSource.Factory) -> DataSource.Factory = { upstream ->
    CacheDataSource.Factory()
        .setCache(cache)
        .setCacheKeyFactory(cacheKeyFactory)
        .setCacheReadDataSourceFactory(createCacheReadDataSourceFactory())
        .setUpstreamDataSourceFactory(upstream)
        .setCacheWriteDataSinkFactory(null)
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        .setEventListener(LoggingCacheEventListener())
}

// Playback cache layer: reads and writes the playback cache in front of the given upstream.
@UnstableApi
fun createPlaybackCacheLayer(
    cache: Cache,
    cacheKeyFactory: CacheKeyFactory,
): (DataSource.Factory) -> DataSource.Factory = { upstream ->
    CacheDataSource.Factory()
        .setCache(cache)
        .setCacheKeyFactory(cacheKeyFactory)
        .setCacheReadDataSourceFactory(createCacheReadDataSourceFactory())
        .setUpstreamDataSourceFactory(upstream)
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        .setEventListener(LoggingCacheEventListener())
}

// Cache keys roll over to a new generation every five minutes.
fun currentMediaCacheGeneration(nowMs: Long = System.currentTimeMillis()): Long =
    nowMs / 300_000L

/**
 * Prefetch covers only the first 819,200 bytes (800 KiB), starting at offset 0.
 */
@UnstableApi
fun createPrefetchDataSpec(uri: Uri): DataSpec = DataSpec.Builder()
    .setUri(uri)
    .setPosition(0)
    .setLength(819_200L)
    .build()

// `CacheDataSource` exposes IOException. Cache I/O is the only recoverable
// failure used for replay fallback; upstream I/O remains visible to Media3.
@UnstableApi
internal fun Throwable.isCacheFailure(): Boolean =
    generateSequence(this, Throwable::cause).any { it is Cache.CacheException }

/**
 * Cache creation touches disk, so the loader runs on the given dispatcher, IO by default.
 */
@UnstableApi
suspend fun loadVideoCaches(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    loader: () -> AndroidVideoCaches?,
): AndroidVideoCaches? = withContext(dispatcher) { loader() }
