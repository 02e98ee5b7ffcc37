/*
 * Runs VideoDownloadManager on an in-memory Room database and a temporary directory, downloading
 * two files from a LocalHttpServer. Pause, resume and deletion go through the domain use cases
 * over the same manager and DAO. Parts are added straight to the manager. Then awaitParts polls
 * the DAO until the rows reach the state a step needs, so each step starts from the state the
 * previous one left. tearDown cancels the scope before closing the server, the client and the
 * database. quotaRules checks DownloadQuota's derived flags on their own.
 */
package com.yy.myuko.shared.domain.download

import androidx.room.Room
import com.yy.myuko.business.videodownload.LocalHttpServer
import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.domain.cache.usecase.DeleteCachedEpisodeUseCase
import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesUseCase
import com.yy.myuko.shared.domain.download.model.DownloadQuota
import com.yy.myuko.shared.domain.download.usecase.DownloadTaskController
import com.yy.myuko.shared.domain.download.usecase.PauseCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.ResumeCachingEpisodeUseCase
import io.ktor.client.HttpClient
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Episodes queued for caching run through the engine against a local server; the domain pauses, resumes and deletes them. */
@RunWith(RobolectricTestRunner::class)
class DownloadTaskControllerTest {
    /**
     * 64 KiB served at both paths, so each part should end with 65 536 downloaded bytes.
     */
    private val body = ByteArray(64 * 1024) { (it % 251).toByte() }
    /**
     * Only /v/1.mp4 and /v/2.mp4 exist, so episode() has a file for episodes 1 and 2 only.
     */
    private val server = LocalHttpServer(mapOf("/v/1.mp4" to body, "/v/2.mp4" to body))
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VideoDownloadDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = db.videoDownloadDao()
    private val client = HttpClient()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())
    private val crypto = AesMediaCrypto { ByteArray(32) { 7 } }
    private val manager = VideoDownloadManager(
        client = client,
        mediaCrypto = crypto,
        storageManager = StorageManagerImpl(baseDir),
        sourceResolver = StoredSourceResolver(),
        dao = dao,
        protocolDetector = ProtocolDetector(listOf(HlsDownloadHandler(client, crypto), DirectDownloadHandler(client, crypto))),
        baseDownloadDir = baseDir,
        scope = scope,
        parallelism = 2,
        downloadConcurrencyGate = DownloadConcurrencyGate(2),
    )
    /**
     * The controller shares the manager and DAO, so deletions act on the rows the downloads wrote.
     */
    private val controller = DownloadTaskController(manager, dao)

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
        client.close()
        db.close()
    }

    /**
     * Every episode is on video 7 with source "p1" at quality "720", and the URL path carries the
     * episode number.
     */
    private fun episode(ep: Int) = VideoDownloadConfig(
        vid = 7L, coverUrl = null, sourceId = "p1", ep = ep, quality = "720",
        url = server.url("/v/$ep.mp4"), titleSuffix = "720P",
    )

    /**
     * Polls all parts of video 7 every 50 ms until the predicate holds and returns the list it
     * checked. Past 15 s, withTimeout throws.
     */
    private suspend fun awaitParts(predicate: (List<VideoPartEntity>) -> Boolean): List<VideoPartEntity> =
        withTimeout(15_000) {
            var parts = dao.getPartsForTask(7L)
            while (!predicate(parts)) {
                delay(50)
                parts = dao.getPartsForTask(7L)
            }
            parts
        }

    @Test
    fun queuedEpisodesDownloadThenPauseResumeAndDelete() = runBlocking {
        manager.addDownload(episode(1))
        manager.addDownload(episode(2))
        val done = awaitParts { parts -> parts.size == 2 && parts.all { it.status == "COMPLETED" } }
        // Each part downloaded exactly the 65 536 bytes the server holds.
        assertEquals(listOf(body.size.toLong(), body.size.toLong()), done.map { it.downloadedBytes })

        // A paused part is resumed and completes again.
        val first = done.first { it.episodeNum == 1 }
        PauseCachingEpisodeUseCase(manager)(first.id)
        // PAUSED is already stored when the pause call returns.
        assertEquals("PAUSED", dao.getPart(first.id)!!.status)
        ResumeCachingEpisodeUseCase(manager)(first.id)
        // Waits on the resumed part only, found by its id.
        awaitParts { parts -> parts.first { it.id == first.id }.status == "COMPLETED" }

        // One delete, then a bulk delete that also names an id that never existed.
        assertTrue(DeleteCachedEpisodeUseCase(controller)(first.id).isRight())
        // The row is gone after a successful single delete.
        assertEquals(null, dao.getPart(first.id))
        val second = done.first { it.episodeNum == 2 }.id
        // 999 matches no part. The result names only the real part as deleted and reports nothing
        // failed.
        val result = DeleteDownloadedEpisodesUseCase(dao, controller, scope)(setOf(second, 999L))
        assertEquals(setOf(second), result.deleted)
        assertTrue(result.failed.isEmpty())
        // With both parts deleted, video 7 has no rows left.
        assertTrue(dao.getPartsForTask(7L).isEmpty())
    }

    @Test
    fun quotaRules() {
        val low = DownloadQuota(remainToday = 2, dailyLimit = 10)
        // 2 of 10 left counts as low but not exhausted.
        assertTrue(low.isLowRemaining)
        assertFalse(low.isExhausted)
        assertTrue(DownloadQuota(remainToday = 0, dailyLimit = 10).isExhausted)
        val vip = DownloadQuota(remainToday = 0, vipUnlimited = true)
        // vipUnlimited overrides remainToday 0: the quota is neither exhausted nor low, and
        // remaining is Int.MAX_VALUE.
        assertFalse(vip.isExhausted)
        assertFalse(vip.isLowRemaining)
        assertEquals(Int.MAX_VALUE, vip.remaining)
    }
}
