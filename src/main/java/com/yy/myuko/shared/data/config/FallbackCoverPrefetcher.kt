/*
 * Warms Coil's singleton image cache for a fallback cover URL. The last URL that was force-written
 * is stored under the "ui_config" settings store. prefetchIfChanged filters the URL, compares it
 * with that stored marker, calls preload, and updates the marker only after a forced load
 * succeeds.
 */
package com.yy.myuko.shared.data.config

import android.content.Context
import co.touchlab.kermit.Logger
import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.logger

/**
 * 对远端兜底封面 URL 做一次预热拉取，把图片写入 Coil 的缓存。
 */
class FallbackCoverPrefetcher(
    private val platformContext: Context,
    settingsFactory: Settings.Factory,
) {
    private val settings: Settings = settingsFactory.create("ui_config")

    /** 每次都会预热；URL 与上次记录的不同时强制写入缓存，成功后记录该 URL。 */
    suspend fun prefetchIfChanged(url: String?) {
        if (url == null) return
        // Only non-blank strings starting with "http" pass, which includes "https". Anything else
        // returns without loading.
        val target = url.takeIf { it.isNotBlank() && it.startsWith("http") } ?: return
        val lastPrefetched = settings.getStringOrNull(KEY_LAST_PREFETCHED)
        // This is true both when no marker has been stored yet (null) and when the URL differs
        // from it.
        val shouldForceWrite = lastPrefetched != target
        val ok = preload(target, shouldForceWrite)
        if (shouldForceWrite && ok) {
            // 仅在预热成功后更新 marker，失败时下次仍会强制预热。
            runCatching { settings.putString(KEY_LAST_PREFETCHED, target) }
        }
    }

    private suspend fun preload(url: String, force: Boolean): Boolean =
        runCatching {
            val request = ImageRequest.Builder(platformContext)
                .data(url)
                .apply {
                    if (force) {
                        // WRITE_ONLY skips reading existing cache entries, so the image is fetched
                        // again and written fresh. Without force, the default policies apply and a
                        // cache hit is enough.
                        diskCachePolicy(CachePolicy.WRITE_ONLY)
                        memoryCachePolicy(CachePolicy.WRITE_ONLY)
                    }
                }
                .build()
            val result = SingletonImageLoader.get(platformContext).execute(request)
            // 只有拿到图片才视为预热成功。
            result.image != null
        }.getOrElse { error ->
            logger.w(error) { "兜底封面图预热失败: $url" }
            // Any throw from building or executing the request is logged and counts as a failure,
            // which leaves the marker unchanged.
            false
        }

    private companion object {
        const val KEY_LAST_PREFETCHED = "prefetchedFallbackCoverUrl"
        val logger: Logger = logger("FallbackCoverPrefetch")
    }
}
