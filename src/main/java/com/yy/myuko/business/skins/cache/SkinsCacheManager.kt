package com.yy.myuko.business.skins.cache

import android.content.Context
import coil3.request.CachePolicy
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import com.yy.myuko.business.skins.data.models.SkinsAsset
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.assets
import com.yy.myuko.core.io.Path
import com.yy.myuko.core.platform.logger
import io.ktor.client.HttpClient

/** The HTTP client that image loaders fetch with (registered by the app's UI module). */
class ImageLoaderHttpClient(val client: HttpClient)

/**
 * Downloads a skin's images into the skins image loader's disk cache and checks that they are
 * there, so a skin is applied only once its resources can be shown.
 */
class SkinsCacheManager(
    private val imageLoaderFactory: SkinsImageLoaderFactory,
    private val context: Context,
) {
    private val logger = logger("SkinsCacheManager")

    fun cacheDirectory(): Path = getSkinsDataPath(context)

    /**
     * Checks the required structure, then loads every asset ([forceRefresh] skips the cached
     * copies). Fails when a required asset can't be loaded; an optional one only logs.
     */
    suspend fun preloadSkinsResources(skins: SkinsConfig, forceRefresh: Boolean = false): Result<Unit> =
        runCatching {
            skins.requireRequiredResourceStructure()
            val loader = imageLoaderFactory.skinsImageLoader
            for (asset in skins.assets()) {
                val request = ImageRequest.Builder(context)
                    .data(asset.url)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .diskCachePolicy(if (forceRefresh) CachePolicy.WRITE_ONLY else CachePolicy.ENABLED)
                    .build()
                val result = loader.execute(request)
                if (result is ErrorResult) {
                    if (asset.isRequiredFor(skins)) {
                        throw IllegalStateException("皮肤资源下载失败: ${asset.url}", result.throwable)
                    }
                    logger.w { "optional skin asset failed: ${asset.url}" }
                }
            }
        }

    /** The required assets of [skins] that are not in the disk cache; empty means complete. */
    fun verifySkinsResources(skins: SkinsConfig): List<SkinsAsset> {
        val diskCache = imageLoaderFactory.skinsImageLoader.diskCache
        return skins.assets().filter { asset ->
            asset.isRequiredFor(skins) &&
                diskCache?.openSnapshot(skinsStableCacheKey(asset.url))?.use { true } != true
        }
    }
}
