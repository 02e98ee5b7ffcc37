/*
 * Builds the Coil ImageLoader for skin assets. It has a disk cache in the app data "skins"
 * directory, a memory cache, and decoders for animated WebP, platform formats and SVG. It fetches
 * over the network through the given Ktor client when there is one. An interceptor rewrites each
 * request so that its memory and disk cache keys both come from skinsStableCacheKey.
 */
package com.yy.myuko.business.skins.cache

import android.content.Context
import co.touchlab.kermit.Logger
import coil3.ImageLoader
import coil3.Uri
import coil3.disk.DiskCache
import coil3.intercept.Interceptor
import coil3.memory.MemoryCache
import coil3.request.CachePolicy
import coil3.request.ImageResult
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.yy.myuko.core.io.absolutePath
import com.yy.myuko.core.io.resolve
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.files
import com.yy.myuko.core.ui.foundation.widgets.addAnimatedWebPDecoder
import com.yy.myuko.core.ui.foundation.widgets.addPlatformImageDecoders
import com.yy.myuko.core.ui.foundation.widgets.backgroundCancellingNetworkFetcherFactory
import com.yy.myuko.core.ui.foundation.widgets.stableImageCacheKey
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import okio.Path.Companion.toPath

internal fun createSkinsImageLoader(
    httpClient: HttpClient?,
    context: Context,
    platformContext: Context,
): ImageLoader {
    // The builder uses platformContext, while context is only used to locate the disk cache
    // directory.
    return ImageLoader.Builder(platformContext)
        .diskCache(
            DiskCache.Builder()
                .directory(getSkinsDataPath(context).absolutePath.toPath(normalize = true))
                .maxSizeBytes(200 * 1024 * 1024L)
                .build()
        )
        .memoryCache {
            MemoryCache.Builder()
                .maxSizeBytes(30 * 1024 * 1024L)
                .build()
        }
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .networkCachePolicy(CachePolicy.ENABLED)
        .components {
            addAnimatedWebPDecoder()
            addPlatformImageDecoders()
            add(SvgDecoder.Factory())
            // Without a client, no fetcher is registered for Uri data, so Coil's default fetching
            // applies and a warning is logged.
            if (httpClient != null) {
                add(backgroundCancellingNetworkFetcherFactory(httpClient), Uri::class)
            } else {
                skinsImageLoaderLog.w { "skins_image_client_missing fallback=coil_default_fetcher" }
            }
            // Cache entries are keyed by a stable key derived from the request data
            add(object : Interceptor {
                override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                    val cacheKey = skinsStableCacheKey(chain.request.data)
                    // Both keys get the same value, so a memory miss can still find the disk entry
                    // written under that key.
                    return chain.withRequest(
                        chain.request.newBuilder()
                            .memoryCacheKey(cacheKey)
                            .diskCacheKey(cacheKey)
                            .build(),
                    ).proceed()
                }
            })
        }
        .coroutineContext(Dispatchers.Default)
        .crossfade(300)
        .build()
}

fun getSkinsDataPath(context: Context) = context.files.dataDir.resolve("skins")

private val skinsImageLoaderLog: Logger by lazy { logger("SkinsImageLoaderFactory") }

/**
 * Prefixes the stable key with "skins::" so that skin entries differ from the bare
 * stableImageCacheKey value.
 */
fun skinsStableCacheKey(data: Any?): String {
    val stableKey = stableImageCacheKey(data)
    return "skins::$stableKey"
}
