/*
 * Checks that ContentCacheManagerImpl adds up and clears a list of cache buckets, and keeps the
 * playback cache while its hasActivePlayback callback returns true. One FileCacheBucket looks at a
 * temp directory holding a single 100-byte blob. Three more buckets share one Player, which both
 * reports sizes and sets them to zero when cleared. The test clears once while playing and once
 * after playback stops, and compares freed, remaining and skipped figures.
 */
package com.yy.myuko.shared.data.cache

import com.yy.myuko.core.io.ClearableCache
import com.yy.myuko.feature.videoplayer.prefetch.VideoCacheCleaner
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Clearing the settings page's caches: files and prefetch go, the playback cache stays while a video plays. */
@RunWith(RobolectricTestRunner::class)
class ContentCacheManagerImplTest {
    /**
     * The temp root that both FileCacheBucket and KernelCacheBucket are given as dir.
     */
    private val cacheDir = Files.createTempDirectory("cache").toFile()

    /** The player's caches as sizes it hands out and clears. */
    private class Player : VideoCacheCleaner {
        var playing = false
        var playbackBytes = 300L
        var prefetchBytes = 200L
        override fun hasActivePlayback() = playing
        override suspend fun playbackSizeBytes() = playbackBytes
        override suspend fun prefetchSizeBytes() = prefetchBytes
        override fun clearKernelCache() = true
        override suspend fun clearPlayback() { playbackBytes = 0 }
        override suspend fun clearPrefetch() { prefetchBytes = 0 }
    }

    @Test
    fun playbackCacheSurvivesAClearDuringPlayback() = runBlocking {
        val blobs = File(cacheDir, ClearableCache.BLOB_PLAINTEXT.directoryName).apply { mkdirs() }
        File(blobs, "a.bin").writeBytes(ByteArray(100))
        val player = Player().apply { playing = true }
        val dir = Path(cacheDir.absolutePath)
        val manager = ContentCacheManagerImpl(
            listOf(
                FileCacheBucket(dir, ClearableCache.BLOB_PLAINTEXT),
                VideoCacheBucket(player, ClearableCache.VIDEO_PREFETCH),
                VideoCacheBucket(player, ClearableCache.VIDEO_PLAYBACK),
                KernelCacheBucket(dir, player),
            ),
            player::hasActivePlayback,
        )
        // 600 = 100 blob bytes + 200 prefetch + 300 playback, so the kernel bucket adds nothing
        // here.
        assertEquals(600L, manager.currentSizeBytes())

        val during = manager.clearAll()
        // Freed 300 is the blob's 100 plus prefetch's 200; the 300 playback bytes stay because
        // playing is true.
        assertEquals(300L, during.freedBytes)
        assertEquals(300L, during.remainingBytes)
        assertTrue(during.skippedActivePlayback)
        // Clearing empties the bucket without removing its directory.
        assertTrue(blobs.exists())

        player.playing = false
        val after = manager.clearAll()
        // With playback stopped, the remaining 300 playback bytes go as well.
        assertEquals(0L, after.remainingBytes)
        assertFalse(after.skippedActivePlayback)
    }
}
