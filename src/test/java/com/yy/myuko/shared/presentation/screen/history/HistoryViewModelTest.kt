/*
 * Tests HistoryViewModel against a real PlayHistoryRepositoryImpl. It sits over an in-memory Room
 * database, APIs that share the fixture's SemanticInvoker and session, and a fixed device. The
 * repository and the media library both read the time from the mutable now field, so watch()
 * controls every record's timestamp. The history use cases join the running Koin context as
 * singles over that repository, so the view model and the test read the same records. One test
 * signs in and checks the cloud timeline and a delete that reaches the cloud. The other, as a
 * guest, checks local-only mode.
 */
package com.yy.myuko.shared.presentation.screen.history

import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.device.DeviceRepositoryImpl
import com.yy.myuko.shared.data.device.api.DeviceApi
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.playhistory.PlayHistoryRepositoryImpl
import com.yy.myuko.shared.data.playhistory.api.PlayHistoryApi
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import com.yy.myuko.shared.domain.playhistory.model.uniqueKey
import com.yy.myuko.shared.domain.playhistory.usecase.ClearAllHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.DeleteSelectedHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.FetchCloudHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetCurrentUserDeleteTombstoneVideoIdsUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetLocalVideoHistoriesUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetMergedPlayHistoryPageUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetRecentVideoHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.ObserveCurrentUserDeleteTombstoneVideoIdsUseCase
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The watch history list through HistoryViewModel, the play-history repository and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {
    private val fixture = ScreenBackendFixture()
    private val db = Room.inMemoryDatabaseBuilder(fixture.app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Starts at 1,000,000, and each watch adds 1,000 before saving. So in the first test, 101 is
     * saved at 1,001,000 and 103 at 1,002,000.
     */
    private var now = 1_000_000L
    /**
     * Assigned once in init, after the database exists.
     */
    private val repository: PlayHistoryRepository

    init {
        // GlobalContext.get() throws when no Koin is running, so this relies on the fixture field
        // being set up first.
        val koin = org.koin.core.context.GlobalContext.get()
        val invoker = koin.get<SemanticInvoker>()
        // The device reports the fixed id device-1, both directly and from awaitDeviceId.
        val device = DeviceRepositoryImpl(DeviceApi(invoker, fixture.session), object : DeviceProvider() {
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
        // Both trailing lambdas return now at the moment they are called, so moving now forward
        // changes the timestamps of later saves.
        repository = PlayHistoryRepositoryImpl(
            db.playHistoryRecordDao, db.playHistorySyncOutboxDao, PlayHistoryApi(invoker, fixture.session),
            AuthSettings(SharedPreferencesSettings.Factory(fixture.app), createAuthTokenCommitter(fixture.app)),
            device, MediaLibraryRepositoryImpl(db.mediaLibraryDao) { now },
        ) { now }
        val auth = koin.get<AuthRepository>()
        // Added to the context already running, so HistoryViewModel can resolve these use cases
        // through Koin.
        loadKoinModules(module {
            single { ClearAllHistoryUseCase(repository) }
            single { DeleteSelectedHistoryUseCase(repository) }
            single {
                GetMergedPlayHistoryPageUseCase(
                    GetLocalVideoHistoriesUseCase(repository), GetRecentVideoHistoryUseCase(repository),
                    FetchCloudHistoryUseCase(repository), GetCurrentUserDeleteTombstoneVideoIdsUseCase(repository),
                    ObserveCurrentUserDeleteTombstoneVideoIdsUseCase(repository, auth), auth,
                    NetworkReachability { true },
                )
            }
        })
    }

    @After
    fun tearDown() {
        db.close()
        fixture.stop()
    }

    /**
     * Moves the clock forward before saving, so each saved record is 1,000 newer than the one
     * before.
     */
    private fun watch(videoId: String, episode: Int) = runBlocking {
        now += 1_000
        repository.saveHistory(SavePlayHistoryInput(videoId, "Title $videoId", "https://img/$videoId.jpg", "std", episode, "Episode $episode", 5_000, 60_000L, now))
    }

    @Test
    fun theListShowsWhatWasWatchedNewestFirstAndADeletedEntryLeavesTheCloudToo() {
        fixture.login()
        watch("101", 2)
        watch("103", 1)
        val vm = HistoryViewModel()
        // The local records may show first; the signed-in list settles on the cloud timeline.
        val loaded = vm.state.await { !it.isLoading && !it.isLocalMode }
        // 103 was watched last, so it comes first.
        assertEquals(listOf("103", "101"), loaded.historyItems.map { it.videoId })

        vm(HistoryAction.ToggleEditMode)
        vm.state.await { it.isEditing }
        // The last item is 101. Selection is keyed by uniqueKey of the item.
        vm(HistoryAction.ToggleSelection(uniqueKey(loaded.historyItems.last())))
        vm.state.await { it.selectedKeys.size == 1 }
        vm(HistoryAction.ConfirmClearAll)
        // Confirming with one entry selected must leave 103, so only the selected entry goes.
        assertEquals(listOf("103"), vm.state.await { !it.isDeleting && it.historyItems.size == 1 }.historyItems.map { it.videoId })
        // Reads page 1 of 20 straight from the cloud through the repository. This shows the delete
        // reached the server and did not only change local records.
        assertEquals(listOf("103"), runBlocking { repository.fetchFromCloud(1, 20) }.getOrNull()!!.histories.map { it.videoId })
    }

    @Test
    fun aGuestSeesTheLocalHistoryOnly() {
        // No login, so the watch is saved only as a guest record.
        watch("102", 4)
        val vm = HistoryViewModel()
        val loaded = vm.state.await { !it.isLoading }
        assertEquals(true, loaded.isLocalMode)
        assertEquals(listOf("102"), loaded.historyItems.map { it.videoId })
    }
}
