/*
 * Warms and checks splash images with Coil's process-wide image loader. preload runs a full
 * request so the image is fetched and cached, and isCached queries only the disk cache under the
 * stableImageCacheKey key. Both methods catch every failure, log a warning with the URL and return
 * false.
 */
package com.yy.myuko.shared.data.splash

import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.widgets.stableImageCacheKey
import com.yy.myuko.shared.domain.splash.SplashImagePreloader

/**
 * 基于 Coil 3 的开屏图预加载器。
 *
 * ## 预加载策略
 *
 * 通过全局 `ImageLoader.execute` 执行图片请求——等待图片下载、解码并写入 Coil 缓存。
 *
 * ## 缓存判定
 *
 * 用 `ImageLoader.diskCache?.openSnapshot(key)` 做存在性轻量查询；Snapshot 对象用完即 close，避免资源泄漏。
 */
internal class CoilSplashImagePreloader(
    private val platformContext: Context,
) : SplashImagePreloader {

    private val logger = logger("SplashImagePreloader")

    override fun isCached(url: String): Boolean = runCatching {
        val loader = SingletonImageLoader.get(platformContext)
        // A loader with no disk cache cannot report a hit, so the answer is false.
        val diskCache = loader.diskCache ?: return false
        val key = stableImageCacheKey(url)
        // A null snapshot means no entry exists for the key.
        diskCache.openSnapshot(key)?.use { true } ?: false
    }.getOrElse { t ->
        logger.w(t) { "开屏图磁盘缓存查询失败: $url" }
        false
    }

    override suspend fun preload(url: String): Boolean = runCatching {
        val request = ImageRequest.Builder(platformContext)
            .data(url)
            .diskCacheKey(stableImageCacheKey(url))
            .build()
        val loader = SingletonImageLoader.get(platformContext)
        // Suspends until the request has finished.
        val result = loader.execute(request)
        // 只有拿到 image 数据才算预热成功
        result.image != null
    }.getOrElse { t ->
        logger.w(t) { "开屏图预热失败: $url" }
        false
    }
}
