/*
 * Runs the media-library maintenance use cases against real in-memory Room databases for the media
 * library and for download tasks, with repositories wired on top and a mutable clock. The single
 * test first backfills a cover path from a download task and checks the done flag in AppSettings.
 * It then seeds details at two ages, adds references from play history and the home feed, and
 * expects GC to drop only the detail that is both old and unreferenced.
 */
package com.yy.myuko.shared.domain.media.usecase

import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.device.DeviceRepositoryImpl
import com.yy.myuko.shared.data.device.api.DeviceApi
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.home.api.HomeApi
import com.yy.myuko.shared.data.home.model.HomeFeedVideoEntity
import com.yy.myuko.shared.data.home.repository.HomeRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.playhistory.PlayHistoryRepositoryImpl
import com.yy.myuko.shared.data.playhistory.api.PlayHistoryApi
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The media library's one-time cover backfill from downloads, and dropping details nothing refers to. */
@RunWith(RobolectricTestRunner::class)
class MediaLibraryMaintenanceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A SharedPreferences-backed factory that AuthSettings and AppSettings both read through.
     */
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * allowMainThreadQueries lets runBlocking call the DAOs on the test thread; otherwise Room
     * rejects queries made on the main thread.
     */
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Clock in milliseconds, starting at day 100; the test moves it back to stamp older rows.
     */
    private var now = 100L * DAY
    /**
     * The lambda reads now each time it is called, so later assignments to now take effect.
     */
    private val media = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao) { now }
    /**
     * Fixed device literals let the history repository be built without real device information.
     */
    private val device = DeviceRepositoryImpl(DeviceApi(), object : DeviceProvider() {
        override fun getDeviceId() = "d"
        override fun getDeviceName() = "phone"
        override fun getDeviceModel() = "m"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = ""
        override suspend fun awaitDeviceId() = "d"
    })
    /**
     * Shares mediaDb's play-history DAOs, so the history row written directly below is what this
     * repository sees.
     */
    private val history = PlayHistoryRepositoryImpl(
        mediaDb.playHistoryRecordDao, mediaDb.playHistorySyncOutboxDao, PlayHistoryApi(), AuthSettings(factory), device, media,
    ) { now }
    /**
     * Uses mediaDb's homeCacheDao, so feed rows inserted below are visible through it.
     */
    private val home = HomeRepositoryImpl(HomeApi(null, null), mediaDb.homeCacheDao, media)

    @After
    fun close() {
        // Closes both in-memory databases after each test, which discards their contents.
        mediaDb.close()
        downloads.close()
    }

    @Test
    fun backfillRunsOnceAndGcKeepsWhatIsReferencedOrRecent() = runBlocking {
        val settings = AppSettings(factory)
        // Download task for video 1 with both a remote cover URL and a local cover path.
        downloads.videoDownloadDao().insertTask(VideoTaskEntity(1, "https://img/1.jpg", "/covers/1.jpg", 0, 0))
        BackfillMediaLibraryUseCase(downloads.videoDownloadDao(), media, settings)()
        // The backfill creates the detail for video 1 and takes the download's local path as
        // coverLocalPath.
        assertEquals("/covers/1.jpg", media.getVideoDetail(1)!!.coverLocalPath)
        // After one run, the flag marking the backfill as done is set.
        assertTrue(settings.isMediaLibraryBackfillDone())

        // Details 2 to 4 are stamped at day 1, 99 days before the clock returns to day 100.
        now = DAY
        media.upsertVideoDetails((2L..4L).map { VideoDetailSnapshot(it, "Video $it") }, MediaSnapshotSource.DETAIL)
        now = 100L * DAY
        // Video 5 is stamped at day 100, so it counts as recent.
        media.upsertVideoDetail(VideoDetailSnapshot(5, "Fresh"), MediaSnapshotSource.DETAIL)
        // A play-history row whose video id is 2, so video 2 stays referenced.
        mediaDb.playHistoryRecordDao.upsert(PlayHistoryRecordEntity("guest", 2, "std", "Episode 1", 1, 0, 0, 0, 0))
        // A home-feed recommendation row that refers to video 3.
        mediaDb.homeCacheDao.insertFeedVideos(listOf(HomeFeedVideoEntity("0", "RECOMMENDATION", 0, 3, "", 0, "", null, null, null)))

        // GC returns the number of details it removed.
        val dropped = GcMediaSnapshotsUseCase(downloads.videoDownloadDao(), media, history, home) { now }()
        assertEquals(1, dropped)
        // Only video 4 is gone: it is old and nothing refers to it. Video 1 is recent and its
        // download task still points at it.
        assertEquals(setOf(1L, 2L, 3L, 5L), media.listDetailFetchMeta().keys)
    }

    private companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val DAY = 24L * 60 * 60 * 1000
    }
}
