/*
 * Joins the download screens' view models over DownloadStandInFixture, which supplies the engine,
 * DAO, storage, media library, backend APIs, session and scope. To these it adds real auth, a
 * batch coordinator and the cache, watch-state and quality-resolve repositories, all loaded into
 * Koin from the constructor. The main test follows two episodes from selection on
 * DownloadSelectViewModel through the coordinator to completed parts. It then reads them back from
 * CacheListViewModel and DownloadedEpisodeDetailViewModel and deletes one. The other tests cover
 * opening the select screen with only a video id, a signed-out request and a user with no quota
 * left. awaitMain idles the Robolectric main looper and polls, since the view models run there.
 */
package com.yy.myuko.shared.presentation.screen.download

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.feature.storagemanager.StorageManager
import com.yy.myuko.shared.data.auth.AuthRepositoryImpl
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.di.bearerAuthProvider
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.playback.repository.EpisodeWatchStateRepositoryImpl
import com.yy.myuko.shared.data.player.PlayerConfigRepositoryImpl
import com.yy.myuko.shared.data.resolve.PlaybackResolveRepositoryImpl
import com.yy.myuko.shared.data.resolve.ResolveSessionRenegotiator
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.resolve.hls.createServerPlaylistSourceFactory
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ObserveAdRewardUseCase
import com.yy.myuko.shared.domain.ad.usecase.PreparedRewardSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.domain.cache.usecase.DeleteCachedEpisodeUseCase
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesUseCase
import com.yy.myuko.shared.domain.cache.usecase.LoadDownloadedEpisodeDetailsUseCase
import com.yy.myuko.shared.domain.cache.usecase.ObserveEpisodeWatchStatesUseCase
import com.yy.myuko.shared.domain.cache.usecase.PruneMissingCachesUseCase
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.download.BatchDownloadControl
import com.yy.myuko.shared.domain.download.BatchDownloadStarter
import com.yy.myuko.shared.domain.download.DownloadStandInFixture
import com.yy.myuko.shared.domain.download.ExponentialBatchDownloadRetryPolicy
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadRemoteUseCase
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadTaskTerminator
import com.yy.myuko.shared.domain.download.usecase.DefaultBatchDownloadTaskStarter
import com.yy.myuko.shared.domain.download.usecase.DownloadTaskController
import com.yy.myuko.shared.domain.download.usecase.GetCacheListUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadEpisodeQualitiesUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadEpisodesUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadQuotaUseCase
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.usecase.QualitySelectionHelper
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.presentation.ad.AdHostOrientationLock
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.PreparedRewardAdOverlay
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.ad.StuckAdOverlayGuard
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The download screens' view models as the app joins them, over the download domain, the engine
 * and the backend stand-in: episodes picked on the select screen are downloaded, and the select
 * grid, the cache list and the downloaded-episode detail show them.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadScreensFlowTest {
    /**
     * One fixture per test instance; its runtime, session and scope are shared by every object
     * built below, and tearDown closes it last.
     */
    private val f = DownloadStandInFixture()
    /**
     * Auth uses an AuthInfoDao with no overridden members, together with the fixture's invoker and
     * session, so signing in goes through the fixture's backend.
     */
    private val auth = AuthRepositoryImpl(object : AuthInfoDao {}, UserAuthApi(f.runtime.invoker, f.session), bearerAuthProvider(f.session), f.session)
    /**
     * The same terminator is handed to the task starter and to the coordinator.
     */
    private val terminator = BatchDownloadTaskTerminator(f.manager, f.dao)
    /**
     * The 10 ms base delay keeps any backoff retries well inside awaitMain's 20 second window; the
     * final argument is a no-op callback.
     */
    private val coordinator = BatchDownloadCoordinator(
        BatchDownloadRemoteUseCase(f.batches, f.parseResolver),
        DefaultBatchDownloadTaskStarter(f.manager, f.dao, f.startEpisodeDownload(), terminator),
        ExponentialBatchDownloadRetryPolicy(baseDelayMillis = 10),
        auth,
        f.dao,
        terminator,
        f.scope,
        { },
    )
    /**
     * Separate in-memory database used only for episode watch states; the fixture's own media
     * library serves everything else.
     */
    private val mediaDb = Room.inMemoryDatabaseBuilder(f.app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()

    init {
        val controller = DownloadTaskController(f.manager, f.dao)
        val cached = CachedPlayRepositoryImpl(f.dao, f.manager, f.mediaLibrary)
        val watchStates = EpisodeWatchStateRepositoryImpl(mediaDb.episodeWatchStateDao)
        // Quality lookups go through the resolve API on the fixture's runtime; the renegotiator
        // always answers false.
        val qualities = PlaybackResolveRepositoryImpl(
            ResolveApi(f.runtime.invoker, f.session),
            createServerPlaylistSourceFactory(f.app),
            object : ResolveSessionRenegotiator {
                override suspend fun renegotiate(): Boolean = false
            },
        )
        // loadKoinModules adds to a Koin application that is already started; this class starts
        // none, so the fixture's context receives these definitions.
        loadKoinModules(module {
            single<AuthRepository> { auth }
            single { GetDownloadEpisodesUseCase(f.downloads) }
            single { GetDownloadQuotaUseCase(f.downloads) }
            single { GetCacheListUseCase(f.downloads) }
            single { GetDownloadEpisodeQualitiesUseCase(qualities) }
            single<CachedPlayRepository> { cached }
            single { QualitySelectionHelper(PlayerConfigRepositoryImpl(SharedPreferencesSettings.Factory(f.app)), DecodeCapability.unlimited, null) }
            single<StorageManager> { f.storage }
            single<VideoDownloadManager> { f.manager }
            // One coordinator instance is registered both as starter and as control, so batches
            // started on the select screen are controlled through the same object.
            single<BatchDownloadStarter> { coordinator }
            single<BatchDownloadControl> { coordinator }
            // Koin creates singles on first request, so the activity and ad objects in
            // rewardRunner are built only when a view model asks for the runner.
            single { rewardRunner() }
            single<VideoDownloadDao> { f.dao }
            single<MediaLibraryRepository> { f.mediaLibrary }
            single { DeleteCachedEpisodeUseCase(controller) }
            single { PruneMissingCachesUseCase(f.dao, f.manager) }
            single { ObserveEpisodeWatchStatesUseCase(watchStates) }
            single { LoadDownloadedEpisodeDetailsUseCase(cached, watchStates) }
            single { DeleteDownloadedEpisodesUseCase(f.dao, controller, f.scope) }
            // Reachability always reports the network as up, so the detail loader never takes an
            // offline path.
            single { LoadVideoDetailWithPlayersUseCase(f.videos, GetLocalCachedPlayersUseCase(cached), cached, NetworkReachability { true }, f.mediaLibrary, null) }
        })
    }

    @After
    fun tearDown() {
        mediaDb.close()
        f.close()
    }

    @Test
    fun episodesPickedOnTheSelectScreenDownloadAndShowInTheGridAndBothLists() {
        // A VIP sign-in gives 20 downloads left today, asserted below.
        runBlocking { f.signIn(vip = true) }
        val select = DownloadSelectViewModel(102L, "std")
        val effects = java.util.Collections.synchronizedList(mutableListOf<Any>())
        // A synchronized list is used because the collector on the fixture scope may add effects
        // while the test thread reads them for a failure message.
        f.scope.launch { select.sideEffects.collect { effects.add(it) } }
        val loaded = awaitMain({ "episodes and quota of video 102" }) {
            select.state.value.takeIf { !it.isLoading && it.episodes.isNotEmpty() && it.quota != null }
        }
        assertTrue(loaded.isLoggedIn)
        // remainToday is read before any download, so the drop to 18 below comes from the two
        // episodes.
        assertEquals(20, loaded.quota!!.remainToday)

        // Multi-select is switched on before toggling; the wait that follows confirms the set {1,
        // 2} before the batch is requested.
        select(DownloadSelectAction.ToggleMultiSelect)
        select(DownloadSelectAction.ToggleEpisodeSelection(1))
        select(DownloadSelectAction.ToggleEpisodeSelection(2))
        awaitMain({ "selection ${select.state.value.selectedEpisodeNumbers}" }) {
            select.state.value.selectedEpisodeNumbers.takeIf { it == setOf(1, 2) }
        }
        select(DownloadSelectAction.RequestBatchDownload)
        val sheet = awaitMain({ "quality sheet ${select.state.value.qualitySheet}" }) {
            select.state.value.qualitySheet?.takeIf { !it.isLoading }
        }
        // Two selected episodes reach the sheet in Batch mode, listed in episode order.
        assertEquals(DownloadSubmissionMode.Batch, sheet.submissionMode)
        assertEquals(listOf(1, 2), sheet.episodes.map { it.episodeNumber })
        // The first quality offered is confirmed, whichever it is.
        val quality = sheet.qualities.first().quality
        select(DownloadSelectAction.ConfirmQualityInSheet(quality))

        // The grid follows the download database until both episodes are playable.
        val done = awaitMain({ "statuses ${select.state.value} parts ${runBlocking { f.dao.getPartsForTask(102L) }} effects $effects" }) {
            // Done when both episodes read Downloaded from the download database and the quota has
            // fallen from 20 to 18, one per episode.
            select.state.value.takeIf {
                it.getEpisodeStatus(1) == EpisodeDownloadStatus.Downloaded &&
                    it.getEpisodeStatus(2) == EpisodeDownloadStatus.Downloaded &&
                    it.quota?.remainToday == 18
            }
        }
        // After completion, submission is off, multi-select has ended and nothing is pending;
        // episode 3 was never picked and stays None.
        assertFalse(done.isSubmittingDownload)
        assertFalse(done.isMultiSelect)
        assertTrue(done.pendingDownloads.isEmpty())
        assertEquals(EpisodeDownloadStatus.None, done.getEpisodeStatus(3))

        // The cache list shows the work with both episodes done and nothing left caching.
        val list = CacheListViewModel()
        // Waits for the list to stop loading with exactly one video item.
        val item = awaitMain({ "cache list ${list.state.value}" }) {
            list.state.value.videoItems.singleOrNull()?.takeIf { !list.state.value.isLoading }
        }
        assertEquals(102L, item.videoId)
        assertEquals(listOf(1, 2), item.completedEpisodeNumbers)
        // Nothing was played, so both completed episodes count as unwatched.
        assertEquals(2, item.unwatchedEpisodeCount)
        // A null caching summary counts as no caching tasks.
        assertFalse(list.state.value.cachingSummary?.hasCachingTasks ?: false)

        // Its detail lists the two parts; deleting one frees that episode on the select grid.
        val detail = DownloadedEpisodeDetailViewModel()
        // The detail screen loads only when told the video id.
        detail(DownloadedEpisodeDetailAction.LoadData(102L))
        val episodes = awaitMain({ "detail ${detail.state.value}" }) {
            detail.state.value.episodes.takeIf { !detail.state.value.isLoading && it.size == 2 }
        }
        assertEquals(listOf(1, 2), episodes.map { it.episodeNum })
        detail(DownloadedEpisodeDetailAction.EnterEditMode)
        // Only the first episode's part is selected before deletion.
        detail(DownloadedEpisodeDetailAction.ToggleEpisodeSelection(episodes.first().partId))
        detail(DownloadedEpisodeDetailAction.ConfirmDelete)
        awaitMain({ "detail after delete ${detail.state.value}" }) {
            // Done when only episode 2 remains and both the deleting and editing flags are
            // cleared.
            detail.state.value.takeIf { it.episodes.map { e -> e.episodeNum } == listOf(2) && !it.isDeleting && !it.isEditing }
        }
        // The earlier select view model is expected to pick up the deletion: episode 1 returns to
        // None while episode 2 stays Downloaded.
        awaitMain({ "grid after delete ${select.state.value.episodeDownloadStatuses}" }) {
            select.state.value.takeIf { it.getEpisodeStatus(1) == EpisodeDownloadStatus.None }
        }
        assertEquals(EpisodeDownloadStatus.Downloaded, select.state.value.getEpisodeStatus(2))
    }

    @Test
    fun theSelectScreenOpenedByItsRouteFindsTheVideosLinesAndListsEpisodes() {
        // The route hands the screen only the video id; the screen's title argument stays blank.
        val select = DownloadSelectViewModel(102L, "")
        val loaded = awaitMain({ "route load ${select.state.value}" }) {
            select.state.value.takeIf { !it.isLoading && it.episodes.isNotEmpty() }
        }
        assertEquals("std", loaded.selectedSourceCode)
        assertEquals(listOf("std"), loaded.playSources.map { it.playerCode })
        assertEquals("Moonlit Vows II", loaded.videoTitle)
        // The episode list loaded without a failure flag.
        assertFalse(loaded.isEpisodeLoadFailed)
    }

    @Test
    fun aSignedOutUserIsAskedToSignInAndNothingStarts() {
        // No signIn is done in this test, so the user is signed out and no episode can be
        // selected.
        val select = DownloadSelectViewModel(102L, "std")
        awaitMain({ "first load ${select.state.value}" }) { select.state.value.takeIf { !it.isLoading } }
        assertFalse(select.state.value.isLoggedIn)
        assertEquals(0, select.state.value.maxSelectionCount)

        // A single-episode request must open the login sheet, with no quality sheet, no status
        // entries and no parts in the database.
        select(DownloadSelectAction.RequestDownload(1))
        val asked = awaitMain({ "login sheet ${select.state.value}" }) {
            select.state.value.takeIf { it.showLoginRequiredSheet }
        }
        assertEquals(null, asked.qualitySheet)
        assertTrue(asked.episodeDownloadStatuses.isEmpty())
        // Reading the DAO confirms no download task was created for video 102.
        assertTrue(runBlocking { f.dao.getPartsForTask(102L) }.isEmpty())
    }

    /** A signed-in user with no download left today gets the quota sheet instead of a selection. */
    @Test
    fun aUserWithoutQuotaGetsTheQuotaSheetAndSelectsNothing() {
        // A non-VIP sign-in leaves no quota here, so the selection limit is 0 while the user is
        // still logged in.
        runBlocking { f.signIn(vip = false) }
        val select = DownloadSelectViewModel(102L, "std")
        val loaded = awaitMain({ "load ${select.state.value}" }) {
            select.state.value.takeIf { !it.isLoading && it.episodes.isNotEmpty() && it.quota != null }
        }
        assertTrue(loaded.isLoggedIn)
        assertEquals(0, loaded.maxSelectionCount)

        select(DownloadSelectAction.ToggleMultiSelect)
        select(DownloadSelectAction.ToggleEpisodeSelection(1))
        // Toggling with a limit of 0 opens the quota sheet with reason Exhausted and leaves the
        // selection empty.
        val sheet = awaitMain({ "quota sheet ${select.state.value}" }) {
            select.state.value.takeIf { it.showQuotaExhaustedSheet }
        }
        assertEquals(DownloadQuotaSheetReason.Exhausted, sheet.quotaSheetReason)
        assertTrue(sheet.selectedEpisodeNumbers.isEmpty())
        assertTrue(runBlocking { f.dao.getPartsForTask(102L) }.isEmpty())
    }

    /** The app's reward runner over the ad SDK stand-in, which never fills. */
    private fun rewardRunner(): AdTaskRewardRunner {
        // The ad client needs a real activity, which Robolectric builds and runs through setup.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adClient = AdvertisingAdClient(activity, AdPagePresenceProbe.COMPANION.none)
        val repo = FakeAdRepository()
        val state = AdvertisingState()
        // The preload port accepts requests and never reports a placement ready.
        val port = object : AdPreloadPort {
            override fun preload(placementIds: Set<String>) = Unit
            override fun isReady(placementId: String): Boolean = false
        }
        // The lambda returning null gives the preload coordinator no value for its second
        // argument.
        val preload = AdPreloadCoordinator(port) { null }
        val readyGate = AdSdkReadyGate(state, FacadeAdClientInitializer(adClient, preload))
        val rewardBus = AdRewardBus(repo)
        // The auth instance is the one the tests sign in with; the device repository proxy answers
        // only getDeviceId.
        val useCase = AdSessionUseCase(
            repo = repo,
            state = state,
            rewardBus = rewardBus,
            sdkReadyGate = readyGate,
            auth = auth,
            deviceRepo = proxy<DeviceRepository> { name -> if (name == "getDeviceId") "dev-1" else null },
            loginOverlay = LoginOverlay(),
            preload = preload,
            throttle = AdLocalThrottle(),
            isNetworkOnline = { true },
        )
        val report = ReportAdSdkEventUseCase(repo)
        val welfare = WelfareRepositoryImpl(WelfareApi(f.runtime.invoker, f.session), authSessionManager = f.session)
        // Both overlays share the session use case, ad client and event reporter, with no-op
        // callbacks and Noop guards.
        return AdTaskRewardRunner(
            RewardedAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop, AdHostOrientationLock.Noop),
            ObserveAdRewardUseCase(rewardBus),
            CompleteTaskUseCase(welfare),
            readyGate,
            PreparedRewardSessionUseCase(useCase),
            PreparedRewardAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop),
        )
    }

    /**
     * A null answer is turned into an "unexpected <method>" error, so only methods the lambda
     * names can be called, and none of them can return null.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: error("unexpected ${method.name}")
        } as T

    /** Runs the main looper (the view models' scope) until [probe] answers, for at most 20 seconds. */
    private fun <T : Any> awaitMain(what: () -> String, probe: () -> T?): T {
        // Deadline of 20 000 ms of wall time; each round runs the queued main-looper work, checks
        // the probe and sleeps 20 ms so fixture-scope work can post back.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(20)
        }
        // what is called only on timeout, so the message captures the state at the moment of
        // failure.
        throw AssertionError("never happened: ${what()}")
    }
}
