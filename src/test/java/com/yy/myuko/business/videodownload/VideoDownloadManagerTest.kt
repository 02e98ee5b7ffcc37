/*
 * Runs the download manager end to end under Robolectric, using a LocalHttpServer that serves a
 * two-segment HLS playlist, an in-memory Room database and a temporary download directory. Each
 * test builds a manager from the shared collaborators and queues the same config. It then polls
 * the database with awaitPart until the part reaches the wanted status, and only then checks
 * files, server hit counts or notices. One test swaps in a MediaCrypto whose segment writes fail.
 * tearDown cancels the scope first, so downloads stop before the server, client and database
 * close.
 */
package com.yy.myuko.business.videodownload

import androidx.room.Room
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import io.ktor.client.HttpClient
import java.io.IOException
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.readByteArray
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manager end to end: a queued part is probed, downloaded, stored and played back; a full disk pauses it. */
@RunWith(RobolectricTestRunner::class)
class VideoDownloadManagerTest {
    /**
     * 1200 + 800 = 2000 bytes, the total the completed part is expected to report.
     */
    private val seg0 = ByteArray(1200) { 3 }
    private val seg1 = ByteArray(800) { 4 }
    /**
     * The segment names are relative, so they resolve against /e1/ and reach the two segment
     * routes below.
     */
    private val playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n"
    private val server = LocalHttpServer(
        mapOf("/e1/index.m3u8" to playlist.encodeToByteArray(), "/e1/seg0.ts" to seg0, "/e1/seg1.ts" to seg1),
    )
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VideoDownloadDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = db.videoDownloadDao()
    private val client = HttpClient()
    /**
     * SupervisorJob keeps one failing coroutine in this scope from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())
    private val crypto = AesMediaCrypto { ByteArray(32) { 7 } }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
        client.close()
        db.close()
    }

    /**
     * mediaCrypto is handed to the manager and to both protocol handlers, so a replacement crypto
     * is seen everywhere.
     */
    private fun manager(mediaCrypto: MediaCrypto = crypto) = VideoDownloadManager(
        client = client,
        mediaCrypto = mediaCrypto,
        storageManager = StorageManagerImpl(baseDir),
        sourceResolver = StoredSourceResolver(),
        dao = dao,
        protocolDetector = ProtocolDetector(listOf(HlsDownloadHandler(client, mediaCrypto), DirectDownloadHandler(client, mediaCrypto))),
        baseDownloadDir = baseDir,
        scope = scope,
        parallelism = 2,
        downloadConcurrencyGate = DownloadConcurrencyGate(2),
    )

    /**
     * A getter, so each read builds a fresh config whose url carries the server's port. vid 42 is
     * the task that awaitPart polls.
     */
    private val config get() = VideoDownloadConfig(
        vid = 42L,
        coverUrl = null,
        sourceId = "p1",
        ep = 1,
        quality = "720",
        url = server.url("/e1/index.m3u8"),
        titleSuffix = "720P",
    )

    /**
     * Polls every 50 ms and returns the first part of task 42 that satisfies predicate, or fails
     * with a timeout after 15 seconds.
     */
    private suspend fun awaitPart(predicate: (VideoPartEntity) -> Boolean): VideoPartEntity = withTimeout(15_000) {
        while (true) {
            val part = dao.getPartsForTask(42L).firstOrNull()
            if (part != null && predicate(part)) return@withTimeout part
            delay(50)
        }
        // Only here to satisfy the block's return type, since the endless loop exits only by
        // return or timeout.
        @Suppress("UNREACHABLE_CODE") error("unreachable")
    }

    @Test
    fun queuedHlsPartIsDownloadedAndPlaysFromEncryptedFiles() = runBlocking {
        val manager = manager()
        manager.addDownload(config)
        val part = awaitPart { it.status == "COMPLETED" }
        assertEquals("hls", part.protocolType)
        assertEquals(2, part.hlsSegmentCount)
        assertEquals(2000L, part.downloadedBytes)
        assertEquals(null, part.errorMessage)

        // For a completed HLS part the test expects an encrypted HLS source. Its segments are
        // stored as segment_<index>.ts.enc, and the stored playlist refers to them.
        val source = manager.getPlaybackSource(part.id) as PlaybackSource.EncryptedHls
        val segment = crypto.decryptingSource(Path(source.dir, "segment_1.ts.enc")).buffered().use { it.readByteArray() }
        assertArrayEquals(seg1, segment)
        assertTrue(crypto.decryptingSource(source.playlistPath).buffered().use { it.readByteArray() }.decodeToString().contains("segment_0.ts.enc"))
    }

    @Test
    fun fullDiskPausesThePartAndSendsOneNotice() = runBlocking {
        // Delegates everything to the real crypto except encryptingSink, which throws an ENOSPC
        // IOException for any file whose name starts with segment_.
        val fullDisk = object : MediaCrypto by crypto {
            override fun encryptingSink(path: Path) =
                if (path.name.startsWith("segment_")) throw IOException("write failed: ENOSPC (No space left on device)")
                else crypto.encryptingSink(path)
        }
        val manager = manager(fullDisk)
        // Collecting starts before addDownload, and the short delay gives the collector time to
        // subscribe before the notice can be sent.
        val notice = async { withTimeout(15_000) { manager.storageFullNotices.first() } }
        delay(100)
        manager.addDownload(config)
        notice.await()
        val part = awaitPart { it.status == "PAUSED" }
        assertTrue(part.errorMessage!!, DownloadErrorMarkers.isStorageFull(part.errorMessage))
        // STORAGE_FULL% is a SQL LIKE pattern that matches reasons beginning with STORAGE_FULL.
        assertEquals(listOf(part.id), dao.getStorageFullPausedParts("STORAGE_FULL%").map { it.id })
    }

    @Test
    fun pausedPartResumesFromItsCheckpoint() = runBlocking {
        val manager = manager()
        manager.addDownload(config)
        val done = awaitPart { it.status == "COMPLETED" }
        // Pretend the run stopped after the first segment, then resume.
        dao.updateProgress(done.id, 0.5f, 1200L, 0L, 1, 0L)
        dao.updateStatus(done.id, "PAUSED", 0L)
        manager.resume(done.id)
        // The status update just set updatedAt to 0, so a later timestamp shows that this
        // COMPLETED comes from the resumed run.
        awaitPart { it.status == "COMPLETED" && it.updatedAt > 0L }
        assertEquals(1, server.hitCount("/e1/seg0.ts"))
        // seg0 was fetched only by the first run, while seg1 was fetched by both runs.
        assertEquals(2, server.hitCount("/e1/seg1.ts"))
    }
}
