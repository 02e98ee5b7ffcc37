/*
 * Loads the video caches, and if they load, creates a new playback cache binding, records it in
 * playbackCacheBindings and puts it into the shared reference in place of the old one. It then
 * opens the source on the main dispatcher, passing the request headers and the caches, or null
 * when none loaded.
 */
package com.yy.myuko.feature.videoplayer.player

import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCacheProvider
import com.yy.myuko.feature.videoplayer.prefetch.PlaybackCacheBinding
import com.yy.myuko.feature.videoplayer.prefetch.loadVideoCaches
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tallator.mediamp.source.MediaData
import org.tallator.mediamp.source.UriMediaData

internal suspend fun MyukoGarlenexMediampPlayer.bindAndOpenPlayback(
    mediaData: MediaData,
    playbackCacheBinding: AtomicReference<PlaybackCacheBinding?>,
) {
    // The cast throws if mediaData is not UriMediaData.
    val headers = (mediaData as UriMediaData).headers
    val caches = loadVideoCaches { AndroidVideoCacheProvider.get(context) }
    if (caches != null) {
        // Register the new binding and release the one it replaces.
        val binding = AndroidVideoCacheProvider.bindPlayback().also { playbackCacheBindings += it }
        // getAndSet returns the replaced binding, null when none was set, in one atomic step.
        releasePlaybackCacheBinding(playbackCacheBinding.getAndSet(binding))
    }
    // With immediate, no redispatch happens when the caller is already on the main thread.
    withContext(Dispatchers.Main.immediate) {
        openPreparedSource(
            headers = headers,
            caches = caches,
            mediaData = mediaData,
        )
    }
}
