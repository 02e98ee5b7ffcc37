/*
 * Prefetches one candidate video URL per call into the shared prefetch cache. prefetch looks up
 * the caches and builds an HTTP upstream with fixed timeouts and cross-protocol redirects. It
 * wraps that upstream with prefetchUpstreamFactory and passes it to prefetchIntoCache, along with
 * a per-instance key registry and the keyOnly hint. Every failure, including an unavailable cache,
 * is caught and logged, so no Throwable escapes prefetch.
 */
package com.yy.myuko.feature.videoplayer.prefetch

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.videoplayer.orchestrator.EpisodeTag
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.util.UriUtil
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.yy.myuko.core.platform.lenientUriOrNull
import com.yy.myuko.feature.videoplayer.player.WarmKeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * 视频预加载实现：经 [prefetchIntoCache] 把候选 URL 预下载进 [AndroidVideoCacheProvider] 的预取缓存；
 * 失败只记日志，不向外抛出。
 */
@UnstableApi
class AndroidPrefetcher(
    context: Context,
) : Prefetcher {

    private val log = logger(AndroidPrefetcher::class.simpleName ?: "logger")
    private val appContext = context.applicationContext
    /**
     * Created once per instance and passed to every prefetchIntoCache call, so key bookkeeping is
     * shared across this prefetcher's calls but not with other instances.
     */
    private val cacheKeyRegistry = PrefetchCacheKeyRegistry()

    override suspend fun prefetch(tag: EpisodeTag, candidateUrl: String) {
        try {
            // 缓存不可用时抛出，由下方 catch 记日志。
            val caches = AndroidVideoCacheProvider.get(appContext) ?: error("video prefetch cache is unavailable")
            val upstream = DefaultHttpDataSource.Factory()
                .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3").setConnectTimeoutMs(UPSTREAM_CONNECT_TIMEOUT_MS)
                .setReadTimeoutMs(UPSTREAM_READ_TIMEOUT_MS).setAllowCrossProtocolRedirects(true)
            // Read on each call rather than stored, and also logged so each attempt records which
            // mode it used.
            val keyOnly = PrefetchEngineHint.keyOnly()
            log.i { "prefetch start tag=$tag keyOnly=$keyOnly" }
            val uri = Uri.parse(candidateUrl)
            val writeFactory = prefetchUpstreamFactory(appContext, upstream)
            prefetchIntoCache(
                videoId = tag.value,
                maybeM3u8Url = uri,
                cache = caches.prefetchCache,
                registry = cacheKeyRegistry,
                networkFactory = writeFactory,
                acquireKey = keyOnly,
            )
        } catch (t: Throwable) {
            log.w(t) { "prefetch failed: tag=$tag url=$candidateUrl" }
        }
    }

    /**
     * Does nothing, so prefetched entries stay in the prefetch cache after this call.
     */
    override fun evictAll() = Unit

    companion object {
        private const val UPSTREAM_CONNECT_TIMEOUT_MS = 30_000
        private const val UPSTREAM_READ_TIMEOUT_MS = 30_000
    }
}

/**
 * Prefetches the start of a media item into [cache]:
 *   - HLS: the first non-gap segment (and its init segment, bounded by 128 KB) of the selected
 *     variant and, if present, its audio rendition;
 *   - anything else: the data spec built by `createPrefetchDataSpec`.
 *
 * When [acquireKey] is set, HLS prefetch only warms the segment encryption key in memory.
 * DataSource/network errors propagate to the caller.
 */
@OptIn(UnstableApi::class)
internal suspend fun prefetchIntoCache(
    videoId: String,
    maybeM3u8Url: Uri,
    cache: Cache,
    registry: PrefetchCacheKeyRegistry,
    networkFactory: DataSource.Factory,
    generation: Long = currentMediaCacheGeneration(),
    acquireKey: Boolean = false,
) {
    // One key factory per call keeps playlists, segments and registry entries on the same
    // generation.
    val cacheKeyFactory = createMediaCacheKeyFactory(generation)
    // HLS is recognised from the URI alone; anything else is cached as a single data spec.
    if (Util.inferContentType(maybeM3u8Url) == C.TYPE_HLS) {
        prefetchHlsIntoCache(
            videoId = videoId,
            m3u8Uri = maybeM3u8Url,
            cache = cache,
            registry = registry,
            networkFactory = networkFactory,
            cacheKeyFactory = cacheKeyFactory,
            acquireKey = acquireKey,
        )
    } else {
        cacheDataSpec(
            videoId = videoId,
            dataSpec = createPrefetchDataSpec(maybeM3u8Url),
            cache = cache,
            registry = registry,
            networkFactory = networkFactory,
            cacheKeyFactory = cacheKeyFactory,
        )
    }
}

/**
 * Returns the upstream DataSource.Factory used for prefetch: a DefaultDataSource wrapping [network].
 */
@OptIn(UnstableApi::class)
internal fun prefetchUpstreamFactory(context: Context, network: DataSource.Factory): DataSource.Factory =
    DefaultDataSource.Factory(context, network)

@OptIn(UnstableApi::class)
private suspend fun prefetchHlsIntoCache(
    videoId: String,
    m3u8Uri: Uri,
    cache: Cache,
    registry: PrefetchCacheKeyRegistry,
    networkFactory: DataSource.Factory,
    cacheKeyFactory: CacheKeyFactory,
    acquireKey: Boolean,
) {
    val parser = HlsPlaylistParser()
    val playlist = loadHlsPlaylist(
        videoId = videoId,
        uri = m3u8Uri,
        parser = parser,
        cache = cache,
        registry = registry,
        networkFactory = networkFactory,
        cacheKeyFactory = cacheKeyFactory,
    )
    when (playlist) {
        is HlsMediaPlaylist -> prefetchHlsMediaPlaylist(
            videoId = videoId,
            playlist = playlist,
            maxBytes = ANDROID_PREFETCH_HLS_MAX_BYTES,
            cache = cache,
            registry = registry,
            networkFactory = networkFactory,
            cacheKeyFactory = cacheKeyFactory,
            acquireKey = acquireKey,
        )
        is HlsMultivariantPlaylist -> {
            val selectedVariant = selectHlsPrefetchVariant(playlist)
            // Only a rendition with a URL counts; renditions without one add no separate stream.
            val selectedAudioUri = selectedVariant.audioGroupId?.let { audioGroupId ->
                playlist.audios.firstOrNull { it.groupId == audioGroupId && it.url != null }?.url
            }
            // With an audio rendition the 800 KB budget is split evenly, 409,600 bytes each for
            // video and audio; without one the variant gets all 819,200 bytes.
            val remainingStreams = if (selectedAudioUri == null) 1L else 2L
            val remainingMaxBytes = ANDROID_PREFETCH_HLS_MAX_BYTES / remainingStreams
            // Media playlists are parsed with the multivariant playlist as context, so that
            // context applies to both the variant and the audio playlist.
            val trackParser = HlsPlaylistParser(playlist, null)

            // A variant URL that yields another multivariant playlist is rejected.
            val videoPlaylist = loadHlsPlaylist(
                videoId = videoId,
                uri = selectedVariant.url,
                parser = trackParser,
                cache = cache,
                registry = registry,
                networkFactory = networkFactory,
                cacheKeyFactory = cacheKeyFactory,
            ) as? HlsMediaPlaylist
                ?: throw IllegalStateException("selected HLS variant did not resolve to a media playlist")
            prefetchHlsMediaPlaylist(
                videoId = videoId,
                playlist = videoPlaylist,
                maxBytes = remainingMaxBytes,
                cache = cache,
                registry = registry,
                networkFactory = networkFactory,
                cacheKeyFactory = cacheKeyFactory,
                acquireKey = acquireKey,
            )

            // Audio is fetched only after the video segment succeeds. A video failure skips it.
            selectedAudioUri?.let { audioUri ->
                val audioPlaylist = loadHlsPlaylist(
                    videoId = videoId,
                    uri = audioUri,
                    parser = trackParser,
                    cache = cache,
                    registry = registry,
                    networkFactory = networkFactory,
                    cacheKeyFactory = cacheKeyFactory,
                ) as? HlsMediaPlaylist
                    ?: throw IllegalStateException("selected HLS audio did not resolve to a media playlist")
                prefetchHlsMediaPlaylist(
                    videoId = videoId,
                    playlist = audioPlaylist,
                    maxBytes = remainingMaxBytes,
                    cache = cache,
                    registry = registry,
                    networkFactory = networkFactory,
                    cacheKeyFactory = cacheKeyFactory,
                    acquireKey = acquireKey,
                )
            }
        }
        else -> throw IllegalStateException("unsupported HLS playlist type: ${playlist::class.simpleName}")
    }
}

@OptIn(UnstableApi::class)
private suspend fun loadHlsPlaylist(
    videoId: String,
    uri: Uri,
    parser: HlsPlaylistParser,
    cache: Cache,
    registry: PrefetchCacheKeyRegistry,
    networkFactory: DataSource.Factory,
    cacheKeyFactory: CacheKeyFactory,
): HlsPlaylist {
    val dataSpec = DataSpec.Builder().setUri(uri).build()
    return withRegisteredPrefetch(videoId, dataSpec, cache, registry, cacheKeyFactory) {
        // runInterruptible lets cancellation interrupt the blocking load on the IO thread.
        runInterruptible(Dispatchers.IO) {
            val dataSource = createPrefetchCacheDataSourceFactory(
                cache = cache,
                networkFactory = networkFactory,
                cacheKeyFactory = cacheKeyFactory,
            ).createDataSource()
            // The manifest is read through the cache, so playlist bytes are stored under keys from
            // cacheKeyFactory.
            ParsingLoadable.load(
                dataSource,
                parser,
                dataSpec,
                C.DATA_TYPE_MANIFEST,
            )
        }
    }
}

@OptIn(UnstableApi::class)
private suspend fun prefetchHlsMediaPlaylist(
    videoId: String,
    playlist: HlsMediaPlaylist,
    maxBytes: Long,
    cache: Cache,
    registry: PrefetchCacheKeyRegistry,
    networkFactory: DataSource.Factory,
    cacheKeyFactory: CacheKeyFactory,
    acquireKey: Boolean,
) {
    // Low-latency playlists may only list partial segments, hence the fallback to trailing parts.
    // When every entry is a gap, nothing is cached and no key is warmed.
    val firstSegment = playlist.segments.firstOrNull { !it.hasGapTag }
        ?: playlist.trailingParts.firstOrNull { !it.hasGapTag }
        ?: return

    // In key-only mode no segment bytes are written to the cache.
    if (acquireKey) {
        prefetchHlsKeyIntoMemory(playlist, firstSegment, networkFactory)
        return
    }

    var remainingBytes = maxBytes
    firstSegment.initializationSegment?.let { initializationSegment ->
        val dataSpec = createHlsSegmentDataSpec(
            playlist = playlist,
            segment = initializationSegment,
            maxBytes = minOf(remainingBytes, HLS_INIT_SEGMENT_MAX_BYTES),
        )
        if (dataSpec != null) {
            cacheDataSpec(videoId, dataSpec, cache, registry, networkFactory, cacheKeyFactory)
            // The spec always has an explicit length, so the subtraction is exact. For example, a
            // 409,600-byte budget with an unranged init segment caches 131,072 bytes and leaves
            // 278,528 bytes for the segment.
            remainingBytes -= dataSpec.length
        }
    }

    val segmentSpec = createHlsSegmentDataSpec(
        playlist = playlist,
        segment = firstSegment,
        maxBytes = remainingBytes,
    )
    if (segmentSpec != null) {
        cacheDataSpec(videoId, segmentSpec, cache, registry, networkFactory, cacheKeyFactory)
    }
    prefetchHlsKeyIntoMemory(playlist, firstSegment, networkFactory)
}

@OptIn(UnstableApi::class)
private fun createHlsSegmentDataSpec(
    playlist: HlsMediaPlaylist,
    segment: HlsMediaPlaylist.SegmentBase,
    maxBytes: Long,
): DataSpec? {
    // Returns null when the budget is used up, so that spec is skipped rather than built with a
    // zero or negative length.
    if (maxBytes <= 0) return null
    // An unset byte range length (negative) means the whole resource, so the budget alone bounds
    // the read. A 50,000-byte range with a 300,000-byte budget caches 50,000 bytes.
    val byteRangeLength = if (segment.byteRangeLength > 0) segment.byteRangeLength else maxBytes
    val length = minOf(maxBytes, byteRangeLength)
    return DataSpec.Builder()
        .setUri(UriUtil.resolveToUri(playlist.baseUri, segment.url))
        .setPosition(segment.byteRangeOffset)
        .setLength(length)
        .build()
}

@OptIn(UnstableApi::class)
private suspend fun prefetchHlsKeyIntoMemory(
    playlist: HlsMediaPlaylist,
    segment: HlsMediaPlaylist.SegmentBase,
    networkFactory: DataSource.Factory,
) {
    val keyUrl = segment.fullSegmentEncryptionKeyUri ?: return
    val resolved = UriUtil.resolve(playlist.baseUri, keyUrl)
    // The normalized string is both the request URI and the WarmKeyStore key. A key URI that
    // cannot be parsed skips warming.
    val cacheKey = lenientUriOrNull(resolved)?.normalize()?.toString() ?: return
    // Failures to fetch or store the key are swallowed, so a missing key never fails the prefetch,
    // unlike segment errors, which propagate.
    runCatching {
        // The key is read straight from the network factory, so it never lands in the disk cache.
        val keyBytes = runInterruptible(Dispatchers.IO) {
            readHlsKeyBytes(networkFactory, cacheKey)
        }
        WarmKeyStore.put(
            keyUri = cacheKey,
            bytes = keyBytes,
            nowMs = SystemClock.elapsedRealtime(),
        )
    }
}

@OptIn(UnstableApi::class)
private suspend fun cacheDataSpec(
    videoId: String,
    dataSpec: DataSpec,
    cache: Cache,
    registry: PrefetchCacheKeyRegistry,
    networkFactory: DataSource.Factory,
    cacheKeyFactory: CacheKeyFactory,
) {
    withRegisteredPrefetch(videoId, dataSpec, cache, registry, cacheKeyFactory) {
        val dataSource = createPrefetchCacheDataSourceFactory(
            cache = cache,
            networkFactory = networkFactory,
            cacheKeyFactory = cacheKeyFactory,
        ).createDataSource()
        runInterruptible(Dispatchers.IO) {
            CacheWriter(dataSource, dataSpec, null, null).cache()
        }
    }
}

@OptIn(UnstableApi::class)
private suspend fun <T> withRegisteredPrefetch(
    videoId: String,
    dataSpec: DataSpec,
    cache: Cache,
    registry: PrefetchCacheKeyRegistry,
    cacheKeyFactory: CacheKeyFactory,
    block: suspend () -> T,
): T {
    val cacheKey = cacheKeyFactory.buildCacheKey(dataSpec)
    registry.beginPrefetch(videoId, cacheKey)
    try {
        return block()
    } finally {
        // This runs even when the block throws or the coroutine is cancelled, so every
        // beginPrefetch is paired with completePrefetch. The resource is removed only when
        // completePrefetch returns true and evictIfRequested runs the lambda.
        if (registry.completePrefetch(videoId, cacheKey)) {
            registry.evictIfRequested(videoId, cacheKey) {
                cache.removeResource(cacheKey)
            }
        }
    }
}

/**
 * FLAG_BLOCK_ON_CACHE waits for a span locked by another reader or writer instead of bypassing the
 * cache. FLAG_IGNORE_CACHE_ON_ERROR falls back to upstream when the cache fails.
 */
@OptIn(UnstableApi::class)
private fun createPrefetchCacheDataSourceFactory(
    cache: Cache,
    networkFactory: DataSource.Factory,
    cacheKeyFactory: CacheKeyFactory,
): CacheDataSource.Factory = CacheDataSource.Factory()
    .setCache(cache)
    .setCacheKeyFactory(cacheKeyFactory)
    .setUpstreamDataSourceFactory(networkFactory)
    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)

/**
 * Bitrates that are absent are negative, so they are floored at 0. Ties keep the first variant
 * listed, and an empty variant list throws.
 */
@OptIn(UnstableApi::class)
private fun selectHlsPrefetchVariant(
    playlist: HlsMultivariantPlaylist,
): HlsMultivariantPlaylist.Variant = playlist.variants
    .maxByOrNull { variant -> maxOf(variant.format.peakBitrate, variant.format.averageBitrate, 0) }
    ?: throw IllegalStateException("HLS multivariant playlist has no variant")

@OptIn(UnstableApi::class)
private fun readHlsKeyBytes(
    networkFactory: DataSource.Factory,
    cacheKey: String,
): ByteArray {
    val dataSource = networkFactory.createDataSource()
    return try {
        dataSource.open(DataSpec.Builder().setUri(cacheKey).build())
        // Reads at most 65 bytes of the key response.
        val out = ByteArray(65)
        var written = 0
        while (written < out.size) {
            val read = dataSource.read(out, written, out.size - written)
            if (read == C.RESULT_END_OF_INPUT) break
            written += read
        }
        // Trims the buffer to the bytes actually received; an empty response gives an empty array.
        out.copyOf(written)
    } finally {
        // Close failures are ignored so they cannot mask the read result or exception.
        runCatching { dataSource.close() }
    }
}

/**
 * 819,200 bytes in total per item.
 */
private const val ANDROID_PREFETCH_HLS_MAX_BYTES = 800L * 1024

/**
 * 131,072 bytes.
 */
private const val HLS_INIT_SEGMENT_MAX_BYTES = 128L * 1024
