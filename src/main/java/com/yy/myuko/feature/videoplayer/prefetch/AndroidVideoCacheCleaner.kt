/*
 * Reports sizes of, and clears, the playback and prefetch video caches, and can also clear the
 * player engine's own cache. Each operation first resolves the caches through caches(). That uses
 * the injected provider when present, otherwise it loads from AndroidVideoCacheProvider, passing
 * the dispatcher. Cache removal runs on the dispatcher. Failures to remove single resources, and
 * kernel-clear failures, are logged instead of thrown.
 */
package com.yy.myuko.feature.videoplayer.prefetch

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.Cache
import com.yy.myuko.core.platform.logger
import com.garlenex.player.engine.mao.MaoEngine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 视频缓存清理实现：驱逐经 [AndroidVideoCacheProvider] 取得的播放 / 预取缓存中的全部资源，并可清理内核缓存
 * （[clearKernelCache]）。缓存不可用时清理为 no-op、大小计 0。
 */
@OptIn(UnstableApi::class)
class AndroidVideoCacheCleaner(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    /** null 时经 [AndroidVideoCacheProvider] 加载缓存。 */
    private val cachesProvider: (suspend () -> AndroidVideoCaches?)? = null,
) : VideoCacheCleaner {

    private val appContext = context.applicationContext

    /** 委托 [AndroidVideoCacheProvider] 判断是否有活跃播放。 */
    override fun hasActivePlayback(): Boolean = AndroidVideoCacheProvider.hasActivePlayback()
    private val log = logger(AndroidVideoCacheCleaner::class.simpleName ?: "logger")

    /**
     * Resolved again on every call; nothing is memoised here, so each size or clear request goes
     * through the provider anew.
     */
    private suspend fun caches(): AndroidVideoCaches? {
        val provider = cachesProvider
        return if (provider == null) {
            loadVideoCaches(dispatcher) { AndroidVideoCacheProvider.get(appContext) }
        } else {
            provider()
        }
    }

    override suspend fun playbackSizeBytes(): Long = caches()?.playbackCache?.cacheSpace ?: 0L

    override suspend fun prefetchSizeBytes(): Long = caches()?.prefetchCache?.cacheSpace ?: 0L

    /**
     * Returns MaoEngine.clearCache()'s result, or false if it throws; unlike the suspend clears,
     * it runs on the caller's thread.
     */
    override fun clearKernelCache(): Boolean {
        return try {
            MaoEngine.clearCache()
        } catch (t: Throwable) {
            log.w(t) { "clear kernel media cache failed" }
            false
        }
    }

    override suspend fun clearPlayback() {
        val cache = caches()?.playbackCache ?: return
        withContext(dispatcher) { cache.removeAllResources("playback") }
    }

    override suspend fun clearPrefetch() {
        val cache = caches()?.prefetchCache ?: return
        withContext(dispatcher) { cache.removeAllResources("prefetch") }
    }

    /** 驱逐单个 cache 的全部资源；单个资源移除失败时记警告日志。 */
    private fun Cache.removeAllResources(kind: String) {
        // Only the key length is logged, never the key itself.
        removeAllCacheResources { key, cause ->
            log.w(cause) { "clear $kind video cache: failed to remove one resource (key length=${key.length})" }
        }
    }
}
