/*
 * Clears and measures the Coil singleton loader's caches as the CONTENT_IMAGE bucket. Both
 * operations run on Dispatchers.IO. Both first check the disk cache through whitelistedDiskCache,
 * which needs an exact Path match with expectedDirectory. On a mismatch, or when there is no disk
 * cache, the disk is neither cleared nor counted.
 */
package com.yy.myuko.shared.data.cache

import android.content.Context
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import com.yy.myuko.core.io.ClearableCache
import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Path

/**
 *  image cache => Coil SingletonImageLoader 的 cache
 *
 * 防止clear把别的缓存删掉,
 * 逻辑 = directory白名单 => [whitelistedDiskCache]
 */
class CoilImageCacheBucket(
    /** SingletonImageLoader.get 用的 context */
    private val platformContext: Context,
    /** 允许清除的 disk cache 目录 */
    private val expectedDirectory: Path,
) : CacheBucket {

    private val log = logger(CoilImageCacheBucket::class.simpleName ?: "logger")

    override val target = ClearableCache.CONTENT_IMAGE

    /**
     * => directory白名单, 目录不一致返回 null
     */
    private fun whitelistedDiskCache(): DiskCache? {
        val disk = SingletonImageLoader.get(platformContext).diskCache
            ?: return null
        if (disk.directory != expectedDirectory) {
            log.w { "image disk cache directory is not the whitelisted one; refuse to clear it. actual=${disk.directory}" }
            return null
        }
        return disk
    }

    /**
     * The memory cache is cleared even when the disk cache was refused.
     */
    override suspend fun clear(): Unit = withContext(Dispatchers.IO) {
        whitelistedDiskCache()?.clear()
        // memoryCache 也一起清
        SingletonImageLoader.get(platformContext).memoryCache?.clear()
    }

    /**
     * This counts only the disk cache; it gives 0 when the cache is refused or absent, and the
     * memory cache never counts.
     */
    override suspend fun sizeBytes(): Long = withContext(Dispatchers.IO) {
        // 只统计白名单里的 disk cache
        whitelistedDiskCache()?.size ?: 0L
    }
}
