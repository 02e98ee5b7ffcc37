/*
 * Builds a fresh in-memory Room MediaLibraryDatabase for each test instance and exercises its DAOs
 * directly. It covers the play history sync outbox, ranked video detail merging, danmaku pruning
 * with protected rows, per-category banner replacement, the home feed joined to the media library,
 * watch state and history records. Main-thread queries are allowed because each test runs its
 * suspend calls with runBlocking on the test thread.
 */
package com.yy.myuko.shared.data.media.local

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.yy.myuko.shared.data.banner.model.BannerCacheEntity
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotEntity
import com.yy.myuko.shared.data.home.model.HomeFeedEntity
import com.yy.myuko.shared.data.home.model.HomeFeedVideoEntity
import com.yy.myuko.shared.data.media.model.VideoDetailEntity
import com.yy.myuko.shared.data.playback.model.EpisodeWatchStateEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-written MediaLibraryDatabase_Impl and its DAOs against an in-memory SQLite file. */
@RunWith(RobolectricTestRunner::class)
class MediaLibraryDatabaseTest {
    private val db: MediaLibraryDatabase = Room
        .inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MediaLibraryDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * Every row belongs to viewer "u1". The default nextAttemptAt of 0 makes a row due at any
     * `now` of 0 or more.
     */
    private fun outbox(videoId: Long, op: String, episodeNum: Int, lastPlayTime: Long, nextAttemptAt: Long = 0) =
        PlayHistorySyncOutboxEntity(
            viewerKey = "u1", videoId = videoId, op = op, episodeNum = episodeNum, playerCode = "p", episodeName = "e$episodeNum",
            playPositionMs = 1_000, durationMs = 60_000, lastPlayTime = lastPlayTime, attempts = 0,
            nextAttemptAt = nextAttemptAt, lastError = null, createdAt = 1,
        )

    /**
     * Positional arguments: only the id, title, description and the source rank (the third value
     * from the end) vary between calls.
     */
    private fun detail(videoId: Long, title: String, rank: Int, description: String?) = VideoDetailEntity(
        videoId, title, null, "cover", null, description, null, 10, 5, false, null, null, null, null, null, null, rank, 100, 100,
    )

    @Test
    fun outboxDeleteReplacesEveryPendingOperationOfTheVideo() = runBlocking {
        val dao = db.playHistorySyncOutboxDao
        dao.upsert(outbox(7, "upsert", 1, lastPlayTime = 10))
        dao.upsert(outbox(7, "upsert", 2, lastPlayTime = 20))
        dao.upsert(outbox(8, "upsert", 1, lastPlayTime = 30))

        // This collapses video 7's two pending upserts into the single delete and leaves video 8's
        // row alone.
        dao.replaceWithDelete(outbox(7, "delete", 0, lastPlayTime = 40))

        val pending = dao.getDuePending("u1", now = 100, limit = 10)
        // Both sides are sorted by video id, so only which operations remain is checked, not their
        // order.
        assertEquals(listOf(8L to "upsert", 7L to "delete").sortedBy { it.first }, pending.map { it.videoId to it.op }.sortedBy { it.first })
        assertEquals(2, dao.countPending("u1"))
    }

    @Test
    fun outboxReturnsOnlyDueRowsNewestFirst() = runBlocking {
        val dao = db.playHistorySyncOutboxDao
        dao.upsert(outbox(1, "upsert", 1, lastPlayTime = 10))
        dao.upsert(outbox(2, "upsert", 1, lastPlayTime = 30))
        // Its nextAttemptAt of 500 is after now = 100, so it is pending but not yet due.
        dao.upsert(outbox(3, "upsert", 1, lastPlayTime = 20, nextAttemptAt = 500))

        val due = dao.getDuePending("u1", now = 100, limit = 10)

        // Due rows come back newest lastPlayTime first: 30 for video 2, then 10 for video 1.
        assertEquals(listOf(2L, 1L), due.map { it.videoId })
        assertEquals(listOf(2L), dao.getDuePending("u1", now = 100, limit = 1).map { it.videoId })
        // countPending includes rows that are not yet due, so all three count.
        assertEquals(3, dao.countPending("u1"))
        dao.delete(due)
        // Only video 3's not-yet-due row remains.
        assertEquals(1, dao.countPending("u1"))
    }

    @Test
    fun lowerRankedDetailOnlyFillsMissingFields() = runBlocking {
        val dao = db.mediaLibraryDao
        dao.upsertVideoDetail(detail(5, "Full title", rank = 2, description = null))
        // Rank 1 is below the stored rank 2, so this write keeps "Full title" and only fills the
        // null description.
        dao.upsertVideoDetail(detail(5, "List title", rank = 1, description = "from list"))

        val stored = dao.getVideoDetail(5)!!
        assertEquals("Full title", stored.title)
        assertEquals("from list", stored.description)
        // The stored rank stays at the higher value, 2.
        assertEquals(2, stored.sourceRank)
    }

    @Test
    fun danmakuPruneKeepsNewestAndProtectedSnapshots() = runBlocking {
        val dao = db.danmakuSnapshotDao
        // Episode 1 is written as protected, so keepCount does not prune it.
        dao.upsertProtectedAndPrune(DanmakuSnapshotEntity("v", "p", 1, "downloaded", 1, downloadProtected = true), keepCount = 2)
        // Episodes 2 to 5 are written unprotected, each with its episode number as the sixth
        // value. The assertions show that 2 and 3 are pruned while 5 stays.
        for (episode in 2..5) {
            dao.upsertAndPrune(DanmakuSnapshotEntity("v", "p", episode, "online$episode", episode.toLong(), false), keepCount = 2)
        }
        assertEquals("downloaded", dao.find("v", "p", 1)?.payload)
        assertNull(dao.find("v", "p", 2))
        assertNull(dao.find("v", "p", 3))
        assertEquals("online5", dao.find("v", "p", 5)?.payload)
        // An online write over a protected row keeps it protected.
        dao.upsertAndPrune(DanmakuSnapshotEntity("v", "p", 1, "refreshed", 9, false), keepCount = 0)
        assertEquals(true, dao.find("v", "p", 1)?.downloadProtected)
    }

    @Test
    fun bannerCacheIsReplacedPerCategory() = runBlocking {
        val dao = db.bannerCacheDao
        // Only category, position and id vary; the rest are fixed filler.
        fun banner(category: String, position: Int, id: String) =
            BannerCacheEntity(category, position, id, "t", "img", 1, "l", "u", null, null, null, null, null, 5)
        dao.replaceBanners("home", listOf(banner("home", 0, "a"), banner("home", 1, "b")))
        dao.replaceBanners("film", listOf(banner("film", 0, "f")))
        // Replacing "home" drops both "a" and "b" in favour of "c", and leaves "film" untouched.
        dao.replaceBanners("home", listOf(banner("home", 0, "c")))

        assertEquals(listOf("c"), dao.getBanners("home").map { it.id })
        assertEquals(listOf("f"), dao.getBanners("film").map { it.id })
        // safeDbCall wraps the delete in an Either, and it is Right when the delete succeeds.
        assertTrue(dao.safeDbCall { dao.deleteAllBanners() }.isRight())
        assertTrue(dao.getBanners("film").isEmpty())
    }

    @Test
    fun homeFeedRowsJoinTheMediaLibraryAndInactiveCategoriesArePruned() = runBlocking {
        // The detail row for video 11 must exist so the feed query can supply its title.
        db.mediaLibraryDao.upsertVideoDetail(detail(11, "Eleven", rank = 1, description = null))
        val home = db.homeCacheDao
        home.replaceFeed(
            HomeFeedEntity("c1", "RECOMMENDATION", 1, 50),
            listOf(HomeFeedVideoEntity("c1", "RECOMMENDATION", 0, 11, "poster", 3, "", null, null, null)),
        )
        // Category c2 is stored with no videos, so only the prune below can remove its feed row.
        home.replaceFeed(HomeFeedEntity("c2", "RECOMMENDATION", 0, 50), emptyList())

        // The title "Eleven" comes from the media library's detail row for video 11.
        assertEquals(listOf("Eleven"), home.getFeedVideos("c1", "RECOMMENDATION").map { it.title })
        // Every category not in the list is removed, here c2.
        home.pruneInactiveCategories(listOf("c1"))
        assertNull(home.getFeed("c2", "RECOMMENDATION"))
        // Video 11 is the only one any remaining feed row refers to.
        assertEquals(listOf(11L), home.getAllReferencedVideoIds())
    }

    @Test
    fun watchStateAndHistoryRecordsRoundTrip() = runBlocking {
        db.episodeWatchStateDao.upsert(EpisodeWatchStateEntity(3, 1, 100, 1_000, 1))
        // Same video 3 and episode 1, so this replaces the earlier position of 100 with 400.
        db.episodeWatchStateDao.upsert(EpisodeWatchStateEntity(3, 1, 400, 1_000, 2))
        assertEquals(400L, db.episodeWatchStateDao.get(3, 1)?.positionMs)

        // The cast throws ClassCastException if the database returns a different implementation.
        val records = db.playHistoryRecordDao as com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl
        records.upsert(PlayHistoryRecordEntity("u1", 3, "p", "e1", 1, 400, 1_000, 1, 2))
        records.upsert(PlayHistoryRecordEntity("u1", 3, "p", "e2", 2, 10, 1_000, 3, 4))
        // Of the two records for video 3, the later-written "e2" is the one returned.
        assertEquals("e2", records.getHistoryByVideo(3)?.record?.episodeName)
    }
}
