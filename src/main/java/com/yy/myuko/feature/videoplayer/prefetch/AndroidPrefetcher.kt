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
                tag = tag,
                uri = uri,
                prefetchCache = caches.prefetchCache,
                registry = cacheKeyRegistry,
                upstream = writeFactory,
                keyOnly = keyOnly,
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
