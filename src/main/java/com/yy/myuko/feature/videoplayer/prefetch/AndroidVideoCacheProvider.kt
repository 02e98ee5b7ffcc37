/*
 * Lazily creates, once per process, a 64 MiB prefetch cache and a 192 MiB playback cache. Both are
 * LRU-evicted SimpleCache instances sharing one StandaloneDatabaseProvider. If creation fails, get
 * returns null so callers can skip caching. It also counts live playback bindings: each
 * bindPlayback increments a counter, the returned binding's callback decrements it, and
 * hasActivePlayback reports whether the counter is above zero.
 */
package com.yy.myuko.feature.videoplayer.prefetch

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.yy.myuko.core.platform.logger
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Application-scoped cache lifetime for media bytes written by Media3 prefetch and
 * read by playback. At most one shared [AndroidVideoCaches] is created per process.
 */
@UnstableApi
object AndroidVideoCacheProvider {
    private val log = logger(AndroidVideoCacheProvider::class.simpleName ?: "logger")

    /**
     * Volatile so that the lock-free read at the top of get sees caches published by another
     * thread under the lock.
     */
    @Volatile
    private var caches: AndroidVideoCaches? = null
    private val activePlaybackBindings = AtomicInteger(0)

    /**
     * The field is checked once without the lock and again inside it, so concurrent first callers
     * create the caches only once. A failure is logged and not stored, so a later call tries
     * creation again.
     */
    fun get(context: Context): AndroidVideoCaches? {
        caches?.let { return it }
        return synchronized(this) {
            caches ?: createCaches(context.applicationContext)
                .onSuccess { caches = it }
                .onFailure { failure ->
                    log.e(failure) {
                        "video cache initialization failed; playback falls back to original upstream"
                    }
                }
                .getOrNull()
        }
    }

    fun hasActivePlayback(): Boolean = activePlaybackBindings.get() > 0

    fun bindPlayback(): PlaybackCacheBinding {
        activePlaybackBindings.incrementAndGet()
        return PlaybackCacheBinding {
            activePlaybackBindings.decrementAndGet()
        }
    }

    private fun createCaches(context: Context): Result<AndroidVideoCaches> {
        val databaseProvider = StandaloneDatabaseProvider(context)
        var prefetchCache: SimpleCache? = null
        return try {
            prefetchCache = SimpleCache(
                File(context.cacheDir, "video-prefetch"),
                // 64 MiB
                LeastRecentlyUsedCacheEvictor(67_108_864L),
                databaseProvider,
            )
            val playbackCache = SimpleCache(
                File(context.cacheDir, "video-playback"),
                // 192 MiB
                LeastRecentlyUsedCacheEvictor(201_326_592L),
                databaseProvider,
            )
            Result.success(AndroidVideoCaches(prefetchCache, playbackCache))
        } catch (error: Throwable) {
            // Release the already-opened prefetch cache so its directory lock is not leaked.
            try {
                prefetchCache?.release()
            } catch (releaseError: Throwable) {
                error.addSuppressed(releaseError)
            }
            // Non-Exception throwables such as Errors are rethrown after the prefetch cache is
            // released, instead of being wrapped in a failed Result.
            if (error !is Exception) throw error
            Result.failure(error)
        }
    }
}
