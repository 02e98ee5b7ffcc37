package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import arrow.core.right
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.engagement.di.EngagementDataModule
import com.yy.myuko.shared.data.episode.di.EpisodeLikeDataModule
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.data.interaction.di.InteractionDataModule
import com.yy.myuko.shared.domain.engagement.di.EngagementDomainModule
import com.yy.myuko.shared.domain.episode.di.EpisodeLikeDomainModule
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.player.PlayCatalogRepositoryImpl
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.video.VideoRepositoryImpl
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import io.ktor.client.HttpClient
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.features.PlaybackSpeed

/**
 * The episode page's controls against the backend stand-in, as in [EpisodePlaybackTest]: a chosen
 * speed reaches the playing player, the video's skip setting skips the intro, and the playing
 * episode's progress is saved as its play history.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeControlsTest {
    private val fixture = ScreenBackendFixture(
        FavoriteDataModule, FavoriteDomainModule, EngagementDataModule, EngagementDomainModule,
        InteractionDataModule, EpisodeLikeDataModule, EpisodeLikeDomainModule,
    )
    private val app = fixture.app
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = HttpClient()
    private val media = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao)
    private val cached = CachedPlayRepositoryImpl(
        downloads.videoDownloadDao(),
        VideoDownloadManager(
            client, AesMediaCrypto { ByteArray(32) }, StorageManagerImpl(Path(Files.createTempDirectory("dl").toString())),
            StoredSourceResolver(), downloads.videoDownloadDao(), ProtocolDetector(emptyList()),
            Path(Files.createTempDirectory("dl").toString()), scope, 1, DownloadConcurrencyGate(1),
        ),
        media,
    )
    private val home = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HomeRepository::class.java)) { _, m, _ ->
        if (m.name == "getRecommendations") RecommendationResult(emptyList(), hasMore = false).right() else error("not used: ${m.name}")
    } as HomeRepository
    private val viewModels = ViewModelStore()

    init {
        loadKoinModules(module {
            single { ObserveLoginStateUseCase(get()) }
            single {
                val videos = VideoRepositoryImpl(VideoApi(fixture.runtime.invoker, fixture.session), null)
                LoadVideoDetailWithPlayersUseCase(videos, GetLocalCachedPlayersUseCase(cached), cached, NetworkReachability { true }, media, null)
            }
            single { BehaviorTracker(BehaviorReportApi(fixture.runtime.invoker, null), scope, { "device" }, null) }
            single { GetRecommendationsUseCase(home) }
            single { GetTaskListUseCase(WelfareRepositoryImpl(WelfareApi(fixture.runtime.invoker, fixture.session), authSessionManager = fixture.session)) }
            single<NetworkReachability> { NetworkReachability { true } }
            single { LoadPlayerSourcesUseCase(PlayCatalogRepositoryImpl(ResolveApi(fixture.runtime.invoker, fixture.session), null), cached, media) }
            single { LoadInitialPlayerSourcesUseCase(get(), cached) }
        })
        loadKoinModules(listOf(episodePlaybackModule(fixture, mediaDb, cached, media), pooledPlayerModule(app)))
        loadKoinModules(episodeAdGateModules(fixture, activity))
        // The page's ad overlays (the pre-roll of each episode) show over the activity.
        showEpisodeAdOverlays(activity)
    }

    @After
    fun tearDown() {
        viewModels.clear()
        scope.cancel()
        client.close()
        mediaDb.close()
        downloads.close()
        fixture.stop()
    }

    /** Runs the main looper with its clock moving on, which the player's engine schedules by. */
    private fun runLooper() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }

    private fun <S> StateFlow<S>.settle(predicate: (S) -> Boolean): S {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            value.takeIf(predicate)?.let { return it }
            runLooper()
        }
        throw AssertionError("state never matched: $value")
    }

    /**
     * Opens video 101 on a new page and plays it as the play button does: the page and its bound
     * player once it plays. Now and then the engine runs the tone through at once under Robolectric
     * (its audio clock): such a page is opened again.
     */
    private fun openAndPlay(): Pair<EpisodeViewModel, MediampPlayer> {
        repeat(3) {
            val vm = EpisodeViewModel().also { viewModels.put("episode", it) }
            vm(EpisodeAction.Load(videoId = "101"))
            vm.state.settle { it.selection != null }
            vm(EpisodeAction.StartPlayback)
            vm.state.settle { it.playback is PlaybackState.Playing }
            val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
            // The stand-in's media is a WAV tone, which shows no video frame: the engine is told its
            // first frame as its video renderer would, so the player publishes its progress.
            val rendered = player.features[PlaybackFirstFrame]!!.rendered
            player.currentPositionMillis.settle { position ->
                val state = player.playbackState.value
                if (!rendered.value && state == MediampPlaybackState.PLAYING) player.garlenexPlayer.onFirstFrame()
                position > 0L || state == MediampPlaybackState.FINISHED
            }
            if (player.playbackState.value != MediampPlaybackState.FINISHED) return vm to player
        }
        throw AssertionError("the tone never played in time")
    }

    @Test
    fun aChosenSpeedReachesThePlayingPlayer() {
        val (vm, player) = openAndPlay()
        vm(EpisodeAction.SetPlaybackSpeed(1.5f))
        assertEquals(1.5f, (vm.state.settle { (it.playback as? PlaybackState.Playing)?.playbackSpeed == 1.5f }.playback as PlaybackState.Playing).playbackSpeed)
        val speed = player.features[PlaybackSpeed]!!
        vm.state.settle { speed.value == 1.5f }
    }

    @Test
    fun theVideosSkipSettingSkipsTheIntroOfThePlayingEpisode() {
        // Video 101 skips its first 20 s (of 96 s an episode).
        runBlocking { GlobalContext.get().get<SaveSkipConfigurationUseCase>()("101", SkipConfiguration(true, 0, 20)) }
        val (vm, player) = openAndPlay()
        val start = SystemClock.uptimeMillis()
        player.currentPositionMillis.settle { it >= 19_000L }
        // The player got there by a seek, well before playing 20 s.
        assertTrue(SystemClock.uptimeMillis() - start < 15_000L)
        // The skip machine records the intro as skipped once the seek has ended.
        vm.state.settle { (it as EpisodeState.Active).skip.consumption?.hasSkippedIntro == true }
        // The intro skip covered the player while it sought; the cover went once the seek landed.
        assertTrue(vm.introCoverArmSeq >= 1)
        vm.state.settle { vm.introSkipSeekingTag.value == null }
    }

    @Test
    fun thePagesAutoPlayStartsTheEpisodeOnceItsAdGateOpens() {
        val vm = EpisodeViewModel().also { viewModels.put("episode", it) }
        // The screen's state and its auto play, as the page runs them; no play click.
        val screenState = mutableStateOf(vm.state.value)
        val page = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        vm.state.onEach { screenState.value = it }.launchIn(page)
        page.launch { autoPlayOnReady(screenState, vm) }
        vm(EpisodeAction.Load(videoId = "101"))
        val playing = vm.state.settle { it.playback is PlaybackState.Playing } as EpisodeState.Active
        assertEquals(AdGatePhase.Ready, playing.adGate)
        page.cancel()
    }

    @Test
    fun thePlayingEpisodesProgressIsSavedAsItsPlayHistory() {
        val history: PlayHistoryRepository = GlobalContext.get().get()
        fun saved() = runBlocking { history.getHistoryByVideo("101") }.getOrNull()
        // The page samples the playing player every 10 s and reports it to the playback machine
        // (a page whose engine ran the tone through meanwhile is opened again).
        repeat(3) {
            val (vm, player) = openAndPlay()
            vm.state.settle { saved() != null || player.playbackState.value == MediampPlaybackState.FINISHED }
            val record = saved() ?: return@repeat
            assertEquals(1, record.episodeNum)
            assertTrue(record.playPositionMs > 0L)
            return
        }
        throw AssertionError("no progress was saved")
    }
}
