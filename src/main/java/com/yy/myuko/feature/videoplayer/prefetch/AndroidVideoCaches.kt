package com.yy.myuko.feature.videoplayer.prefetch

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.Cache
import java.io.IOException

/**
 * The two media caches of the process (see AndroidVideoCacheProvider): prefetch writes into
 * [prefetchCache], playback writes into [playbackCache] and also reads the prefetched bytes.
 */
@UnstableApi
class AndroidVideoCaches(
    val prefetchCache: Cache,
    val playbackCache: Cache,
)

/** Held while a player reads through the playback cache; [release] when that player lets go. */
fun interface PlaybackCacheBinding {
    fun release()
}

/** Removes every resource of this cache; a resource that fails to go is reported to [onFailure]. */
@UnstableApi
internal fun Cache.removeAllCacheResources(onFailure: (key: String, cause: Throwable) -> Unit) {
    for (key in keys.toList()) {
        try {
            removeResource(key)
        } catch (cause: RuntimeException) {
            onFailure(key, cause)
        } catch (cause: IOException) {
            onFailure(key, cause)
        }
    }
}
