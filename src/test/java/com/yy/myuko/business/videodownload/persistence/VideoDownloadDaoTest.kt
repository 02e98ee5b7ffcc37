/*
 * Exercises the Room DAO for download tasks and parts against an in-memory database that allows
 * main-thread queries, so the suspend calls can run inside runBlocking. Tests insert rows built by
 * the part helper and drive them through status and progress updates. They then read the rows back
 * by id, by task or by status to check which columns each update changes. The last test covers the
 * stored local path format without touching the database.
 */
package com.yy.myuko.business.videodownload.persistence

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The hand-written VideoDownloadDatabase_Impl / VideoDownloadDao_Impl on an in-memory file. */
@RunWith(RobolectricTestRunner::class)
class VideoDownloadDaoTest {
    private val db: VideoDownloadDatabase = Room
        .inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VideoDownloadDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = db.videoDownloadDao()

    @After
    fun close() = db.close()

    /**
     * Builds a part for the vid and episode with its local path encoded through
     * PersistedLocalPath. No id is passed, so insertPart assigns one.
     */
    private fun part(vid: Long, ep: Int, status: String = "QUEUED") = VideoPartEntity(
        vid = vid, playerCode = "p", remoteUrl = "https://cdn/v$vid/$ep.m3u8", localPath = PersistedLocalPath.encode("/dl/$vid/$ep-720-p"),
        status = status, createdAt = 100, quality = "720", episodeNum = ep, headersJson = null, qualityLabel = "HD",
    )

    @Test
    fun insertedPartGetsItsRowIdAndReadsBackEqual() = runBlocking {
        val first = dao.insertPart(part(1, 1))
        val second = dao.insertPart(part(1, 2))
        assertTrue(second > first)
        // Equality with a fresh copy carrying the assigned id shows that every other column
        // round-trips unchanged.
        assertEquals(part(1, 2).copy(id = second), dao.getPart(second))
        assertNull(dao.getPart(999))
    }

    @Test
    fun tasksComeWithTheirOwnPartsInEpisodeOrder() = runBlocking {
        dao.insertTask(VideoTaskEntity(1, "c1", null, 10, 10, 0))
        dao.insertTask(VideoTaskEntity(2, "c2", null, 20, 20, 0))
        dao.insertPart(part(1, 3))
        dao.insertPart(part(1, 1))
        dao.insertPart(part(2, 1))
        val tasks = dao.observeAllTasks().first()
        // Task 2 carries the larger values (20, 20), and the expected order puts it first.
        assertEquals(listOf(2L, 1L), tasks.map { it.task.vid })
        // Episodes were inserted as 3 then 1, so the result shows ordering by episode number
        // rather than by insertion.
        assertEquals(listOf(1, 3), tasks.single { it.task.vid == 1L }.parts.map { it.episodeNum })
        assertEquals(listOf(1L, 1L), dao.observeParts(listOf(1L)).first().map { it.vid })
    }

    @Test
    fun retryFromBeginningDropsProgressAndTakesTheNewSource() = runBlocking {
        val id = dao.insertPart(part(1, 1))
        dao.updateProgress(id, 0.5f, 500, 1_000, 7, now = 200)
        dao.updateProtocolInfo(id, "hls", null, 20, 200)
        dao.updateFailure(id, "boom", 300)
        assertEquals("FAILED", dao.getPart(id)!!.status)
        // Before this call the part had progress, segment index 7, protocol info and a FAILED
        // status. The asserts below expect all of these reset, and the new url and fingerprint
        // taken.
        dao.prepareRetryFromBeginning(id, "https://new", "{}", "fp", now = 400)
        val p = dao.getPart(id)!!
        assertEquals("QUEUED", p.status)
        assertEquals("https://new", p.remoteUrl)
        assertEquals(0L, p.downloadedBytes)
        assertEquals(0, p.hlsSegmentIndex)
        assertNull(p.protocolType)
        assertNull(p.errorMessage)
        assertEquals("fp", p.sourceFingerprint)
        assertEquals(400L, p.updatedAt)
    }

    @Test
    fun storageFullPausedPartsAreFoundByTheirReasonPattern() = runBlocking {
        val a = dao.insertPart(part(1, 1))
        val b = dao.insertPart(part(1, 2))
        dao.insertPart(part(1, 3, status = "DOWNLOADING"))
        dao.pauseWithReason(a, "STORAGE_FULL:存储空间不足", 5)
        dao.pauseWithReason(b, "OFFLINE_PAUSED:网络断开", 5)
        // Only part a matches, because b's reason has another prefix and part 3 was never paused.
        assertEquals(listOf(a), dao.getStorageFullPausedParts("STORAGE_FULL%").map { it.id })
        dao.pauseClearingReason(a, 6)
        assertTrue(dao.getStorageFullPausedParts("STORAGE_FULL%").isEmpty())
        // With two parts paused and one DOWNLOADING, exactly one row is expected to count as
        // unfinished.
        assertEquals(1, dao.getUnfinishedParts().size)
    }

    @Test
    fun byteProgressDerivesTheFractionAndCompletionFillsIt() = runBlocking {
        val id = dao.insertPart(part(1, 1))
        dao.updateProgress(id = id, downloadedBytes = 250, totalBytes = 1_000)
        // 250 of 1000 bytes gives a fraction of 0.25.
        assertEquals(0.25f, dao.getPart(id)!!.progress, 0.0001f)
        dao.completeDownload(id = id, localPath = "/dl/1/final", totalBytes = 1_200, completedAt = 900)
        val p = dao.getPart(id)!!
        assertEquals("COMPLETED", p.status)
        // Completion sets progress to 1 and downloadedBytes to the given total, replacing the
        // earlier 250 bytes.
        assertEquals(1f, p.progress, 0f)
        assertEquals(1_200L, p.downloadedBytes)
        // completeDownload replaces the encoded path the part was created with, and the new path
        // is listed as given.
        assertEquals(listOf("/dl/1/final"), dao.listAllLocalPaths())
        assertEquals(listOf(id), dao.listCompletedParts().map { it.id })
    }

    @Test
    fun taskSizeAccumulatesAndDeletingRemovesRows() = runBlocking {
        val task = VideoTaskEntity(5, null, null, 1, 1, 0)
        dao.insertTask(task)
        dao.updateTaskSize(5, 100)
        dao.updateTaskSize(5, 50)
        dao.updateLastAccessed(5, 77)
        // updateTaskSize adds to the stored size (100 + 50 = 150), and updateLastAccessed sets the
        // fourth constructor value to 77.
        assertEquals(VideoTaskEntity(5, null, null, 1, 77, 150), dao.getTask(5))
        val id = dao.insertPart(part(5, 1))
        dao.deletePart(dao.getPart(id)!!)
        assertTrue(dao.getPartsForTask(5).isEmpty())
        dao.deleteTask(task)
        assertNull(dao.getTask(5))
    }

    @Test
    fun localDirIsTheDecodedStoredPath() {
        assertEquals("/dl/1/1-720-p", part(1, 1).getLocalDir().toString())
        assertEquals("/dl/x", PersistedLocalPath.decode("file:///dl/x"))
    }
}
