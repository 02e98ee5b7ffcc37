package com.yy.myuko.shared.data.cache

import com.yy.myuko.core.io.ClearableCache
import com.yy.myuko.feature.videoplayer.prefetch.VideoCacheCleaner
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path

/**
 * The player engine's own media cache, kept in [KERNEL_CACHE_DIRECTORY] under the cache dir. It
 * belongs to playback, so it is left alone while a video plays; the engine clears it itself.
 */
class KernelCacheBucket(
    private val cacheDir: Path,
    private val cleaner: VideoCacheCleaner,
) : CacheBucket {

    override val target: ClearableCache = ClearableCache.VIDEO_PLAYBACK

    override suspend fun clear() {
        cleaner.clearKernelCache()
    }

    override suspend fun sizeBytes(): Long = withContext(Dispatchers.IO) {
        directorySizeBytes(File(Path(cacheDir, KERNEL_CACHE_DIRECTORY).toString()))
    }

    companion object {
        const val KERNEL_CACHE_DIRECTORY = "kernel_cache"
    }
}
