/*
 * Drives EpisodeViewModel through its actions against the ScreenBackendFixture's backend and
 * checks the state and effects it publishes. The test class builds in-memory Room databases, a
 * cache repository with its download manager, and a video repository that can fail a set number of
 * detail requests. The init block registers these in Koin with the use cases, playback modules and
 * ad-gate modules the view model needs. Each test creates its view model through newViewModel,
 * sends actions, and waits on state with await. tearDown clears those view models before it
 * cancels the scope, closes the databases and stops the fixture.
 */
package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.video.VideoRepositoryImpl
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.data.player.PlayCatalogRepositoryImpl
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.video.VideoRepository
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.data.engagement.di.EngagementDataModule
import com.yy.myuko.shared.data.episode.di.EpisodeLikeDataModule
import com.yy.myuko.shared.data.interaction.di.InteractionDataModule
import com.yy.myuko.shared.domain.engagement.di.EngagementDomainModule
import com.yy.myuko.shared.domain.episode.di.EpisodeLikeDomainModule
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import io.ktor.client.HttpClient
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The episode screen through EpisodeViewModel against the backend stand-in: loading, retry, seasons, favorite, like, danmaku report, VIP quota. */
@RunWith(RobolectricTestRunner::class)
class EpisodeViewModelTest {
    /**
     * Besides its own setup, the fixture gets the favorite, engagement, interaction and
     * episode-like data and domain modules, which the favorite and like tests below depend on.
     */
    private val fixture = ScreenBackendFixture(
        FavoriteDataModule, FavoriteDomainModule, EngagementDataModule, EngagementDomainModule,
        InteractionDataModule, EpisodeLikeDataModule, EpisodeLikeDomainModule,
    )
    private val app = fixture.app
    /**
     * In-memory databases hold no data between tests, and allowMainThreadQueries lets Room run
     * queries on the Robolectric main thread that these tests use.
     */
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    /**
     * A SupervisorJob keeps one failing child from cancelling the others. The download manager,
     * the BehaviorTracker and the fullscreen test's effect collector all share this scope, and
     * tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = HttpClient()
    private val media = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao)
    /**
     * The cache repository and its download manager are given the same download DAO, so both work
     * on one downloads table. The manager writes into fresh temporary directories.
     */
    private val cached = CachedPlayRepositoryImpl(
        downloads.videoDownloadDao(),
        VideoDownloadManager(
            client, AesMediaCrypto { ByteArray(32) }, StorageManagerImpl(Path(Files.createTempDirectory("dl").toString())),
            StoredSourceResolver(), downloads.videoDownloadDao(), ProtocolDetector(emptyList()),
            Path(Files.createTempDirectory("dl").toString()), scope, 1, DownloadConcurrencyGate(1),
        ),
        media,
    )
    /**
     * Detail and other video calls go to the fixture's backend through its invoker and session.
     */
    private val remote = VideoRepositoryImpl(VideoApi(fixture.runtime.invoker, fixture.session), null)

    /** Detail requests that fail as a network failure before reaching the backend. */
    private var failingRequests = 0
    /**
     * The object delegates every VideoRepository call to remote except the detail request, so
     * failingRequests affects only detail loads.
     */
    private val videos = object : VideoRepository by remote {
        // Post-decrement trace with failingRequests = 1: the first call sees 1 > 0, returns a
        // network-style LoadFailed and leaves the counter at 0. The second call sees 0, reaches
        // the backend and leaves -1. Every later call also passes.
        override suspend fun getVideoDetailWithPlayers(videoId: String) =
            if (failingRequests-- > 0) Either.Left(VideoError.LoadFailed("网络请求失败")) else remote.getVideoDetailWithPlayers(videoId)
    }
    /**
     * A dynamic proxy answers only getRecommendations, with an empty page and hasMore = false. Any
     * other HomeRepository method throws and names itself, so an unexpected home call fails the
     * test loudly.
     */
    private val home = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HomeRepository::class.java)) { _, m, _ ->
        if (m.name == "getRecommendations") RecommendationResult(emptyList(), hasMore = false).right() else error("not used: ${m.name}")
    } as HomeRepository

    /**
     * Kotlin runs initializers in the order they appear, so videos, cached and home already exist
     * here. Each single lambda is only evaluated when Koin first resolves that type.
     */
    init {
        loadKoinModules(module {
            single { ObserveLoginStateUseCase(get()) }
            single {
                // The detail use case receives the wrapped videos, not remote, so failingRequests
                // applies to the page's loads. Its reachability check always reports online.
                LoadVideoDetailWithPlayersUseCase(videos, GetLocalCachedPlayersUseCase(cached), cached, NetworkReachability { true }, media, null)
            }
            single { BehaviorTracker(BehaviorReportApi(fixture.runtime.invoker, null), scope, { "device" }, null) }
            single { GetRecommendationsUseCase(home) }
            single { GetTaskListUseCase(WelfareRepositoryImpl(WelfareApi(fixture.runtime.invoker, fixture.session), authSessionManager = fixture.session)) }
            single<NetworkReachability> { NetworkReachability { true } }
            single { LoadPlayerSourcesUseCase(PlayCatalogRepositoryImpl(ResolveApi(fixture.runtime.invoker, fixture.session), null), cached, media) }
            single { LoadInitialPlayerSourcesUseCase(get(), cached) }
        })
        // The playback and ad-gate modules are loaded after the module above, with the same
        // fixture, databases and cache repository.
        loadKoinModules(episodePlaybackModule(fixture, mediaDb, cached, media))
        loadKoinModules(episodeAdGateModules(fixture, fixture.app))
    }

    /** Cleared in [tearDown], so no load outlives the test's Koin. */
    private val viewModels = ViewModelStore()

    /**
     * Each view model is stored under a key built from its hash code, so several can live in one
     * test and all are cleared together. A key collision would make ViewModelStore replace and
     * clear the earlier view model.
     */
    private fun newViewModel() = EpisodeViewModel().also { viewModels.put("episode-${it.hashCode()}", it) }

    /**
     * The view models are cleared first, so their loads stop while Koin, the scope and the
     * databases still exist. After that the scope, client and databases are shut down, and the
     * fixture stops last.
     */
    @After
    fun tearDown() {
        viewModels.clear()
        scope.cancel()
        client.close()
        mediaDb.close()
        downloads.close()
        fixture.stop()
    }

    /**
     * Returns null for any non-Active state, so await predicates can test the detail on every
     * emitted state.
     */
    private fun EpisodeState.detail() = (this as? EpisodeState.Active)?.videoDetail

    @Test
    fun pullingTheDetailTabRefreshesTheLoadedDetail() {
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        // The wait also requires a catalog, so the pull starts with both detail and episode list
        // in place.
        val ready = vm.state.await { it.detail() is VideoDetailState.Success && it.currentCatalog != null }
        assertFalse(ready.isDetailTabRefreshing)

        // A remote detail refreshes silently: the tab shows the indicator, then the merged detail.
        val pull = ready.detailPullRefreshActionOrNull()
        assertEquals(EpisodeAction.PullRefreshDetail, pull)
        vm(pull!!)
        // Waiting for the indicator to turn on before waiting for it to turn off proves a refresh
        // really ran, instead of matching the first state again.
        vm.state.await { it.isDetailTabRefreshing }
        val refreshed = vm.state.await { !it.isDetailTabRefreshing }
        assertEquals("Moonlit Vows", (refreshed.detail() as VideoDetailState.Success).detail.title)
    }

    @Test
    fun fullscreenTurnsTheWindowAndBackLeavesItThenThePage() {
        val vm = newViewModel()
        val effects = MutableStateFlow<List<EpisodeEffect>>(emptyList())
        // Effects are gathered into a StateFlow, so await can check which effects arrived whatever
        // their order.
        scope.launch { vm.sideEffects.collect { effect -> effects.update { it + effect } } }
        // This confirms the starting mode before going fullscreen, so each later change comes from
        // an action.
        vm.state.await { it.screenMode == ScreenMode.NarrowNormal }

        vm(EpisodeAction.SetFullscreen(isWide = true, isFull = true))
        vm.state.await { it.screenMode == ScreenMode.WideFull }
        effects.await { EpisodeEffect.SetLandscapeMode(true) in it && EpisodeEffect.SetSystemBarsVisible(false) in it }

        // Back in fullscreen only leaves fullscreen; the page stays.
        vm(EpisodeAction.PressBack)
        vm.state.await { it.screenMode == ScreenMode.WideNormal }
        effects.await { EpisodeEffect.SetLandscapeMode(false) in it }
        // Only leaving fullscreen happened on the first back, so no navigation effect may appear
        // yet.
        assertFalse(EpisodeEffect.NavigateBack in effects.value)

        vm(EpisodeAction.PressBack)
        effects.await { EpisodeEffect.NavigateBack in it }
        // The second back navigates away without changing the window mode, which stays WideNormal.
        assertEquals(ScreenMode.WideNormal, vm.state.value.screenMode)
    }

    @Test
    fun loadingAVideoShowsItsDetailAndStartsItsEpisodeList() {
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))

        val ready = vm.state.await { it.detail() is VideoDetailState.Success } as EpisodeState.Active
        assertEquals("Moonlit Vows", (ready.videoDetail as VideoDetailState.Success).detail.title)
        assertEquals(DetailOrigin.Remote, (ready.videoDetail as VideoDetailState.Success).origin)
        // A first load runs at epoch 0; the season test below expects 1 after one further load.
        assertEquals(0, ready.loadEpoch)
    }

    @Test
    fun aLoadedVideosEpisodeListReachesItsLoadedStateWithItsLinesEpisodes() {
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))

        // The episode list starts loading with the detail, for the detail's default line.
        val listed = vm.state.await { it.playCatalog is PlayCatalogState.Success } as EpisodeState.Active
        val catalog = listed.playCatalog as PlayCatalogState.Success
        assertEquals("std", catalog.activePlayerCode)
        assertEquals("101", catalog.catalog.videoId)
        // The fixture's video 101 lists twelve episodes, 1 to 12, on its std line.
        assertEquals((1..12).toList(), catalog.catalog.getEpisodes("std").map { it.episodeNum })
        assertTrue(listed.videoDetail is VideoDetailState.Success)
    }

    @Test
    fun aVideoOpenedAtAnEpisodeShowsItsEpisodeListWithThatEpisodeCurrent() {
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101", initialEpisodeNum = 3))

        // The list under 选集 renders once the section no longer waits: the loaded line's episodes,
        // with the episode the page was opened at as the current one.
        val shown = vm.state.await { it.playCatalog is PlayCatalogState.Success && !it.isEpisodeSectionLoading }
        assertEquals((1..12).toList(), shown.displayEpisodes.map { it.episodeNum })
        assertEquals(3, shown.displayEpisodeNum)
    }

    @Test
    fun retryAfterAFailedLoadLoadsTheDetailAgain() {
        // One failing request makes the first load fail and the retry succeed, as traced in the
        // override above.
        failingRequests = 1
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))

        val failed = vm.state.await { it.detail() is VideoDetailState.Error }
        val error = failed.detail() as VideoDetailState.Error
        assertTrue(error.isNetworkFailure)
        assertTrue(failed.isDetailFullPageNetworkFailed)

        vm(EpisodeAction.RetryLoad)
        val ready = vm.state.await { it.detail() is VideoDetailState.Success }
        assertEquals("Moonlit Vows", (ready.detail() as VideoDetailState.Success).detail.title)
    }

    @Test
    fun selectingAnotherSeasonLoadsThatSeasonOnTheSameSeriesRoute() {
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.await { it.detail() is VideoDetailState.Success }

        // A video outside the series' seasons is ignored.
        vm(EpisodeAction.SelectSeason(videoId = "103"))
        vm(EpisodeAction.SelectSeason(videoId = "102"))
        val second = vm.state.await {
            it is EpisodeState.Active && it.videoId == "102" && it.detail() is VideoDetailState.Success
        } as EpisodeState.Active
        assertEquals("Moonlit Vows II", (second.videoDetail as VideoDetailState.Success).detail.title)
        // The route stays keyed to the series' first video even while season 102 is shown.
        assertEquals("101", second.seriesRouteVideoId)
        assertEquals(1, second.loadEpoch)
    }

    /**
     * Every flag is true, so only the session snapshot decides whether the report opens.
     */
    private fun openReport(vm: EpisodeViewModel, session: AccountSessionSnapshot) = vm(
        EpisodeAction.OpenDanmakuReport(
            danmakuId = "d1",
            danmakuText = "spoiler",
            canBlock = true,
            canReport = true,
            reportableTarget = true,
            accountSession = session,
        ),
    )

    @Test
    fun aDanmakuReportOpensOnlyForTheCurrentSignedInSession() {
        fixture.login()
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.await { it.detail() is VideoDetailState.Success }

        // A request made for an earlier session is refused.
        openReport(vm, AccountSessionSnapshot("u0", isLoggedIn = true))
        // A refused request emits nothing to wait for, so the test sleeps, drains the main looper
        // and then checks the report is still hidden.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.state.value.danmakuReport.isVisible)

        // A snapshot taken from the view model's own tracker matches the current session, so this
        // request is accepted.
        openReport(vm, vm.accountSessionTracker.snapshot())
        vm.state.await { it.danmakuReport.danmakuId == "d1" }
        vm(EpisodeAction.ChangeDanmakuReportDetail("x".repeat(250)))
        // The 250-character detail is stored cut down to 200 characters.
        assertEquals(200, vm.state.await { it.danmakuReport.detail.isNotEmpty() }.danmakuReport.detail.length)

        vm(EpisodeAction.DismissDanmakuReport)
        vm.state.await { !it.danmakuReport.isVisible }
    }

    @Test
    fun aSignedOutReportRequestAsksForALoginInstead() {
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.await { it.detail() is VideoDetailState.Success }

        // With no login, the current snapshot is signed out, so the page shows the login overlay
        // and leaves the report closed.
        openReport(vm, vm.accountSessionTracker.snapshot())
        vm.state.await { fixture.loginOverlay.isShowing }
        assertFalse(vm.state.value.danmakuReport.isVisible)
    }

    @Test
    fun togglingTheFavoriteTwiceFavoritesAndThenUnfavoritesTheVideo() {
        fixture.login()
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        // The engagement counts arrive with the detail.
        val before = vm.state.await { it.detail() is VideoDetailState.Success && it.favoriteState.favoriteCount > 0 }.favoriteState
        assertFalse(before.isFavorited)

        vm(EpisodeAction.ToggleFavorite)
        // Each toggle moves the count by one, so after two toggles it is back to the starting
        // value.
        assertEquals(before.favoriteCount + 1, vm.state.await { it.favoriteState.isFavorited }.favoriteState.favoriteCount)

        vm(EpisodeAction.ToggleFavorite)
        assertEquals(before.favoriteCount, vm.state.await { !it.favoriteState.isFavorited }.favoriteState.favoriteCount)
    }

    @Test
    fun theWatchAdForVipQuotaSettlesFromTheTaskCenterOnEnteringTheVideo() {
        fixture.login()
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))

        // The quota is settled by the task-center call made on entering the video, which needs the
        // login above.
        val settled = vm.state.await { it is EpisodeState.Active && it.vipAdQuotaSettled } as EpisodeState.Active
        assertFalse(settled.vipAdQuotaLoadFailed)
        assertTrue(settled.vipAdEntryVisible != null)
    }

    @Test
    fun likingTheVideoCountsTheLike() {
        fixture.login()
        val vm = newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        // The favorite count serves as the signal that engagement data, likes included, has
        // arrived before the like is toggled.
        val before = vm.state.await { it.detail() is VideoDetailState.Success && it.favoriteState.favoriteCount > 0 }.likeState
        assertFalse(before.isLiked)

        vm(EpisodeAction.ToggleVideoLike)
        val liked = vm.state.await { it.likeState.isLiked }.likeState
        assertEquals(before.likeCount + 1, liked.likeCount)
    }
}
