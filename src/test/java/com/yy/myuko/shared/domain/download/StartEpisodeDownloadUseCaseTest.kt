/*
 * Signs a user in on a DownloadStandInFixture and calls the StartEpisodeDownloadUseCase the
 * fixture builds for video 102. It then checks what the call left behind: a COMPLETED part with a
 * non-empty file, one less in today's quota, the episode's name in the media library and the
 * episode in the cache list. The second test signs in without VIP, where the quota reads
 * exhausted. It expects a Generic error and no part written.
 */
package com.yy.myuko.shared.domain.download

import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A selected episode is resolved through the download data layer on the backend stand-in, written
 * to the media library and downloaded by the engine from the file the stand-in serves.
 */
@RunWith(RobolectricTestRunner::class)
class StartEpisodeDownloadUseCaseTest {
    private val f = DownloadStandInFixture()

    @After
    fun tearDown() = f.close()

    @Test
    fun selectedEpisodeIsResolvedQueuedAndDownloaded() = runBlocking {
        f.signIn(vip = true)
        // Read before the call, so the drop in quota can be measured.
        val before = f.downloads.getDownloadQuota().getOrNull()!!
        val result = f.startEpisodeDownload()(
            vid = 102L, sourceId = "std", videoType = "tv", episode = 3, episodeName = "第3集",
            dictType = VideoQuality(code = "720", psName = "720P"),
        )
        // The result's text is the failure message, so a Left prints its error.
        assertTrue(result.toString(), result.isRight())
        val part = f.awaitParts(102L) { it.firstOrNull()?.status == "COMPLETED" }.single()
        assertEquals(3, part.episodeNum)
        // Every non-empty file under the part's local directory, at any depth.
        val files = File(part.getLocalDir().toString()).walk().filter { it.isFile && it.length() > 0 }.toList()
        assertTrue("no downloaded file in ${part.getLocalDir()}", files.isNotEmpty())
        assertEquals(before.remainToday - 1, f.downloads.getDownloadQuota().getOrNull()!!.remainToday)
        // Names are stored per source, then per episode number.
        assertEquals(mapOf("std" to mapOf(3 to "第3集")), f.mediaLibrary.getEpisodeNamesByVideo(102L))
        assertEquals(listOf(3), f.downloads.getCacheList().getOrNull()!!.items.map { it.episodeNumber })
    }

    @Test
    fun aUserWithoutQuotaIsRefusedAndNothingIsQueued() = runBlocking {
        f.signIn(vip = false)
        assertTrue(f.downloads.getDownloadQuota().getOrNull()!!.isExhausted)
        val result = f.startEpisodeDownload()(
            vid = 102L, sourceId = "std", videoType = "tv", episode = 1, episodeName = "第1集",
            dictType = VideoQuality(code = "480", psName = "480P"),
        )
        assertTrue(result.toString(), result.leftOrNull() is DownloadError.Generic)
        assertTrue(f.dao.getPartsForTask(102L).isEmpty())
    }
}
