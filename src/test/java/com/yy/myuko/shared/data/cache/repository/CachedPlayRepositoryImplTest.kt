/*
 * Runs a real VideoDownloadManager against LocalHttpServer serving a two-segment HLS playlist, and
 * checks what CachedPlayRepositoryImpl reports about the result. In-memory Room databases hold the
 * download rows and the media library. The repository reads the download DAO and the manager, and
 * takes episode and source names from MediaLibraryRepositoryImpl, so the test seeds the library
 * before queuing the download. It waits for completion by polling, then deletes one encrypted
 * segment file. auditCompletedHlsIntegrity must then mark that segment missing and make the entry
 * no longer playable locally.
 */
package com.yy.myuko.shared.data.cache.repository

import androidx.room.Room
import com.yy.myuko.business.videodownload.LocalHttpServer
import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.isLocallyPlayable
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot
import com.yy.myuko.shared.domain.media.model.PlaySourceSnapshot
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
import kotlinx.io.files.SystemFileSystem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Cached episodes as the downloader stores them, named from the media library, with the HLS audit. */
@RunWith(RobolectricTestRunner::class)
class CachedPlayRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Two segments, indexed 0 and 1, lasting 4.0 and 2.0 seconds.
     */
    private val playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n"
    /**
     * Serves the playlist and both segments from memory; 900 bytes of 1s and 700 bytes of 2s keep
     * the two segments' contents different.
     */
    private val server = LocalHttpServer(
        mapOf("/e1/index.m3u8" to playlist.encodeToByteArray(), "/e1/seg0.ts" to ByteArray(900) { 1 }, "/e1/seg1.ts" to ByteArray(700) { 2 }),
    )
    private val downloads = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val client = HttpClient()
    /**
     * SupervisorJob keeps one failed child from cancelling the others; the scope is cancelled in
     * tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())
    /**
     * One fixed 32-byte key, shared by the manager and both protocol handlers so every stored file
     * uses it.
     */
    private val crypto = AesMediaCrypto { ByteArray(32) { 5 } }
    /**
     * Parallelism 1 and a gate of 1 let only one download run at a time.
     */
    private val manager = VideoDownloadManager(
        client = client,
        mediaCrypto = crypto,
        storageManager = StorageManagerImpl(baseDir),
        sourceResolver = StoredSourceResolver(),
        dao = downloads.videoDownloadDao(),
        protocolDetector = ProtocolDetector(listOf(HlsDownloadHandler(client, crypto), DirectDownloadHandler(client, crypto))),
        baseDownloadDir = baseDir,
        scope = scope,
        parallelism = 1,
        downloadConcurrencyGate = DownloadConcurrencyGate(1),
    )
    private val media = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao)
    private val repository = CachedPlayRepositoryImpl(downloads.videoDownloadDao(), manager, media)

    @After
    fun tearDown() {
        // Cancels the download scope first, so its coroutines stop before the server, client and
        // databases they use are closed.
        scope.cancel()
        server.close()
        client.close()
        downloads.close()
        mediaDb.close()
    }

    @Test
    fun aDownloadedEpisodePlaysLocallyUntilTheAuditFindsASegmentGone() = runBlocking {
        // Video 42, source p1 and episode 1 match the download below, which is where the entry's
        // playerName and episodeName come from.
        media.upsertPlaySources(42, listOf(PlaySourceSnapshot("p1", "Line One")))
        media.upsertEpisodes(42, "p1", listOf(EpisodeSnapshot(1, "Pilot")))
        manager.addDownload(VideoDownloadConfig(vid = 42L, coverUrl = null, sourceId = "p1", ep = 1, quality = "720", url = server.url("/e1/index.m3u8"), titleSuffix = "720P"))
        // Polls every 50 ms for up to 15 s until the first entry for video 42 is COMPLETED;
        // withTimeout throws if it never is, and getOrNull()!! fails the test if the listing
        // returns an error.
        val entry = withTimeout(15_000) {
            while (true) {
                val found = repository.listCachesByVideo(42).getOrNull()!!.firstOrNull()
                if (found?.status == CacheStatus.COMPLETED) return@withTimeout found
                delay(50)
            }
            // Never reached, because the loop only exits through return@withTimeout; this line
            // gives the lambda a final expression of type Nothing.
            @Suppress("UNREACHABLE_CODE") error("unreachable")
        }
        assertEquals("Pilot", entry.episodeName)
        assertEquals("Line One", entry.playerName)
        assertTrue(entry.isLocallyPlayable())
        // Episode 1 was downloaded and episode 2 was not; the single player code holds that one
        // episode.
        assertTrue(repository.hasCachedEpisode(42, 1).getOrNull()!!)
        assertFalse(repository.hasCachedEpisode(42, 2).getOrNull()!!)
        assertEquals(1, repository.listCachedPlayerCodes(42).getOrNull()!!.single().episodeCount)

        // Removes the file of the segment with index 1, the second of the two.
        SystemFileSystem.delete(findSegment(entry.partId))
        repository.auditCompletedHlsIntegrity()
        val audited = repository.listCachesByVideo(42).getOrNull()!!.single()
        assertEquals(listOf(1), audited.missingSegmentIndices)
        assertFalse(audited.isLocallyPlayable())
    }

    /**
     * Builds the stored path of segment 1 from the part's local directory and the name
     * segment_1.ts.enc; the !! fails the test if the part row is missing.
     */
    private suspend fun findSegment(partId: Long): Path {
        val part = downloads.videoDownloadDao().getPart(partId)!!
        return Path(getLocalDir(part), "segment_1.ts.enc")
    }
}
