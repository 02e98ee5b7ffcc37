/*
 * Rewrites requests whose data is an http or https URL string so that both the memory and disk
 * caches use the key from stableImageCacheKey instead of the raw URL, and lets every other request
 * pass through unchanged.
 */
package com.yy.myuko.core.ui.foundation.widgets

import coil3.intercept.Interceptor
import coil3.request.ImageResult

/**
 * 内置 Coil 拦截器，为 http/https URL 请求注入稳定的内存和磁盘缓存 key。
 */
internal object DefaultImageInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        val url = request.data as? String

        if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            return chain.proceed()
        }

        // 将原始 URL 转换为稳定的缓存 key。
        val cacheKey = stableImageCacheKey(url)
        val newRequest = request.newBuilder()
            .memoryCacheKey(cacheKey)
            .diskCacheKey(cacheKey)
            .build()

        return chain.withRequest(newRequest).proceed()
    }
}
