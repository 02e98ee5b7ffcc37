/*
 * Runs PruneOrphanFilesUseCase over a temporary download folder and an in-memory Room database
 * that holds one task and one part whose localPath points at folder 1/ep1. After the prune, only
 * files under the referenced part folder remain. Sibling files in task folder 1, the whole
 * unreferenced folder 2 and loose root files are removed.
 */
package com.yy.myuko.shared.domain.cache.usecase

import androidx.room.Room
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Orphan reclaim of the download folder against the parts the download database still holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PruneOrphanFilesUseCaseTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun keepsReferencedPartsAndTheirFolderAndDeletesEverythingElse() = runBlocking {
        val base = tmp.newFolder("downloads")
        // Creates parent directories first, then writes one character so every file is non-empty.
        fun file(path: String) = File(base, path).apply { parentFile!!.mkdirs(); writeText("x") }
        // One file inside the referenced part folder, a stray file beside it in folder 1, one in
        // an episode folder of task 2 that has no rows, and one at the base root.
        file("1/ep1/seg0.ts"); file("1/stray.tmp"); file("2/ep1/seg0.ts"); file("loose.bin")
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VideoDownloadDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.videoDownloadDao()
        dao.insertTask(VideoTaskEntity(1, null, null, 0, 0))
        dao.insertPart(VideoPartEntity(vid = 1, episodeNum = 1, quality = "720p", playerCode = "line1", remoteUrl = null,
            localPath = "file://" + File(base, "1/ep1").path, status = "COMPLETED", createdAt = 0))

        PruneOrphanFilesUseCase(dao, Path(base.path))()
        db.close()

        val left = base.walkTopDown().filter { it.isFile }.map { it.relativeTo(base).path }.toList()
        // 1/stray.tmp is gone although its folder stays, so lying inside a task folder is not
        // enough to be kept.
        assertEquals(listOf("1/ep1/seg0.ts"), left)
        // Folder 2 is removed entirely, leaving 1 as the only entry under base.
        assertEquals(listOf("1"), base.list()!!.toList())
    }
}
