/*
 * Tests PlayHistoryRepositoryImpl over an in-memory MediaLibraryDatabase, with its cloud calls
 * going through RdicRuntime to the backend that BackendStandIn.start() runs. Properties are
 * initialised in declaration order, so the init block starts Koin and the runtime before device
 * and repository take runtime.invoker. Both the media library and the repository read the mutable
 * now as their clock, and tests move it forward to order saves. A guest's saves stay local. After
 * signIn, saves go to the cloud, and a refused upload waits in the outbox for
 * flushPendingCloudSync. Deletes leave tombstones, and MigratePlayHistoryUseCase moves rows from
 * the legacy AppDatabase.
 */
package com.yy.myuko.shared.data.playhistory

import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.core.AppDatabase
import com.yy.myuko.shared.data.device.DeviceRepositoryImpl
import com.yy.myuko.shared.data.device.api.DeviceApi
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.playhistory.api.PlayHistoryApi
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity
import com.yy.myuko.shared.domain.playhistory.model.PlayHistorySyncOp
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import com.yy.myuko.shared.domain.playhistory.usecase.MigratePlayHistoryUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** Local play history, its outbox and the cloud `resume.*` ops against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayHistoryRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    private val db = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val authSettings = AuthSettings(factory, createAuthTokenCommitter(app))
    private val session = AuthSessionManager(authSettings)
    /**
     * This is the shared clock, read through lambdas, so a change here is seen by later saves and
     * outbox timestamps.
     */
    private var now = 1_000_000L
    private val media = MediaLibraryRepositoryImpl(db.mediaLibraryDao) { now }
    /**
     * The device provider returns fixed answers, with "device-1" as its id whether asked directly
     * or awaited.
     */
    private val device = DeviceRepositoryImpl(DeviceApi(runtime.invoker, session), object : DeviceProvider() {
        override fun getDeviceId() = "device-1"
        override fun getDeviceName() = "phone"
        override fun getDeviceModel() = "m"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = ""
        override suspend fun awaitDeviceId() = "device-1"
    })
    private val repository = PlayHistoryRepositoryImpl(
        db.playHistoryRecordDao, db.playHistorySyncOutboxDao, PlayHistoryApi(runtime.invoker, session),
        authSettings, device, media,
    ) { now }

    /**
     * The database is closed and the backend stopped after each test, so no history or session
     * carries into the next test.
     */
    @After
    fun tearDown() {
        db.close()
        stopKoin()
        backend.stop()
    }

    /**
     * Logs in by encrypting the password with the server's public key, then stores the tokens and
     * user id. It returns "u:<id>", the viewer key under which outbox rows are counted.
     */
    private suspend fun signIn(): String {
        val auth = UserAuthApi(runtime.invoker, session)
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        val data = auth.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
        // The session is saved only inside withConfigSyncLock, which is the condition the saving
        // method's name states.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
        return "u:${data.user.id}"
    }

    /**
     * Builds a save for one video and episode with a 60000 ms duration, stamped with the current
     * now.
     */
    private fun input(videoId: String, episode: Int, position: Long) =
        SavePlayHistoryInput(videoId, "Title $videoId", "https://img/$videoId.jpg", "std", episode, "Episode $episode", position, 60_000L, now)

    @Test
    fun aGuestSaveStaysLocalWithTitleFromTheMediaLibrary() = runBlocking {
        repository.saveHistory(input("101", 2, 5_000))
        now += 1_000
        // This second save of the same video comes 1000 ms later, with a new position.
        repository.saveHistory(input("101", 2, 9_000))
        val history = repository.getHistoryByVideo("101").getOrNull()!!
        assertEquals(9_000L, history.playPositionMs)
        // createdAt stays at the first save's 1000000 while the position updates to 9000, so an
        // update keeps the original creation time.
        assertEquals(1_000_000L, history.createdAt)
        assertEquals("Title 101", history.videoTitle)
        // With no signed-in user, rows belong to "guest" and nothing is queued for upload.
        assertEquals("guest", history.viewerKey)
        assertEquals(0, db.playHistorySyncOutboxDao.countPending("guest"))
        assertEquals("101", repository.getContinueWatchingItem().getOrNull()!!.videoId)
    }

    @Test
    fun aSignedInSaveReachesTheCloudAndAFailedOneWaitsInTheOutbox() = runBlocking {
        val viewer = signIn()
        repository.saveHistory(input("103", 3, 12_000))
        // A page of 1 with size 20 returns only the video saved after signIn, so the save reached
        // the cloud.
        val cloud = repository.fetchFromCloud(1, 20).getOrNull()!!
        assertEquals(listOf("103"), cloud.histories.map { it.videoId })
        // peekCachedCloudHistory answers from what fetchFromCloud stored, with no new request.
        assertEquals(12_000L, repository.peekCachedCloudHistory("103")!!.playPositionMs)

        // Episode 99 does not exist on the server: the upload is refused and queued.
        repository.saveHistory(input("104", 99, 1_000))
        // The refused save is queued under the signed-in viewer's key.
        assertEquals(1, db.playHistorySyncOutboxDao.countPending(viewer))
        val flushed = repository.flushPendingCloudSync().getOrNull()!!
        assertEquals(1, flushed.failed)
        // The refused row is tried again, fails, and stays queued.
        assertEquals(1, flushed.remaining)
        // Not due again until the back-off passed.
        assertEquals(0, repository.flushPendingCloudSync().getOrNull()!!.failed)
    }

    @Test
    fun flushSendsOnlyTheNewestPositionOfAVideo() = runBlocking {
        val viewer = signIn()
        // Builds an outbox upsert for video 105 with the given episode, using at as both of its
        // time fields.
        fun pending(episode: Int, at: Long) = PlayHistorySyncOutboxEntity(
            viewer, 105, PlayHistorySyncOp.UPSERT.storageValue, episode, "std", "Episode $episode", 3_000, 60_000, at, 0, now, null, at,
        )
        db.playHistorySyncOutboxDao.upsert(pending(2, now - 500))
        // The second row is the newer one (now - 100 against now - 500) for the same video.
        db.playHistorySyncOutboxDao.upsert(pending(4, now - 100))
        val result = repository.flushPendingCloudSync().getOrNull()!!
        assertEquals(1, result.sent)
        assertEquals(1, result.superseded)
        // One upload goes out, the older row counts as superseded, and nothing remains.
        assertEquals(0, result.remaining)
        // The cloud keeps episode 4, the newest queued position.
        assertEquals(4, repository.fetchFromCloud(1, 20).getOrNull()!!.histories.single().episodeNum)
    }

    @Test
    fun aDeleteIsHiddenByATombstoneUntilTheCloudConfirmsIt() = runBlocking {
        val viewer = signIn()
        repository.saveHistory(input("101", 1, 2_000))
        repository.saveHistory(input("103", 1, 2_000))
        repository.deleteSelectedHistories(setOf("101"))
        // Local lists hide 101 at once after the delete.
        assertEquals(listOf("103"), repository.getLocalVideoHistories().getOrNull()!!.map { it.videoId })
        assertEquals(listOf("103"), repository.fetchFromCloud(1, 20).getOrNull()!!.histories.map { it.videoId })
        // Confirmed by the cloud: no tombstone or pending delete is left.
        assertEquals(emptySet<String>(), repository.getCurrentUserDeleteTombstoneVideoIds().getOrNull())
        // No outbox row is left for this viewer once the delete is confirmed.
        assertEquals(0, db.playHistorySyncOutboxDao.countPending(viewer))

        // Clearing empties the local list, the cloud list and the cached cloud copy.
        repository.clearAllHistories()
        assertTrue(repository.getLocalVideoHistories().getOrNull()!!.isEmpty())
        assertTrue(repository.fetchFromCloud(1, 20).getOrNull()!!.histories.isEmpty())
        assertNull(repository.peekCachedCloudHistory("103"))
    }

    @Test
    fun legacyHistoryMovesOverOnce() = runBlocking {
        // The legacy database gets rows through raw SQL with eleven values each, which bypasses
        // its DAO.
        val legacy = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        legacy.openHelper.writableDatabase.execSQL(
            "INSERT INTO play_history VALUES (?,?,?,?,?,?,?,?,?,?,?)",
            arrayOf<Any>("guest", "102", "Old title", "std", "Episode 4", 4, 7_000L, 60_000L, 10L, 20L, "https://img/102.jpg"),
        )
        // This row's video id is not numeric and its cover is empty.
        legacy.openHelper.writableDatabase.execSQL(
            "INSERT INTO play_history VALUES (?,?,?,?,?,?,?,?,?,?,?)",
            arrayOf<Any>("guest", "not-a-number", "Broken", "std", "Episode 1", 1, 0L, 0L, 10L, 20L, ""),
        )
        val settings = AppSettings(factory)
        MigratePlayHistoryUseCase(legacy.playHistoryDao, db.playHistoryRecordDao, media, settings)()
        val moved = repository.getLocalVideoHistories().getOrNull()!!
        // Only "102" arrives, keeping its old title, and the row with the non-numeric id is not
        // among the moved histories.
        assertEquals(listOf("102"), moved.map { it.videoId })
        assertEquals("Old title", moved.single().videoTitle)
        // Both legacy rows are gone, including the one that was not moved.
        assertTrue(legacy.playHistoryDao.listAllRows().isEmpty())
        // The migration-done flag is stored in AppSettings.
        assertTrue(settings.isPlayHistoryMigrationDone())
        legacy.close()
    }
}
