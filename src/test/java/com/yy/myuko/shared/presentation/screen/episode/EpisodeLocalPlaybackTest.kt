package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import arrow.core.right
import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.Playable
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
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import io.ktor.client.HttpClient
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/**
 * A downloaded episode on the episode page, against the backend stand-in as in [EpisodeControlsTest]:
 * episode 1 of video 101, downloaded by the app's downloader, plays from its file on this machine;
 * once the download is deleted while it plays, the page goes on with the online source. A sign-in
 * while the page is open moves its danmaku to the new account.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeLocalPlaybackTest {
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
    private val crypto = AesMediaCrypto { ByteArray(32) { 7 } }
    private val downloadDir = Path(Files.createTempDirectory("dl").toString())
    private val manager = VideoDownloadManager(
        client, crypto, StorageManagerImpl(downloadDir), StoredSourceResolver(), downloads.videoDownloadDao(),
        ProtocolDetector(listOf(DirectDownloadHandler(client, crypto))), downloadDir, scope, 1, DownloadConcurrencyGate(1),
    )
    private val cached = CachedPlayRepositoryImpl(downloads.videoDownloadDao(), manager, media)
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
            single<CachedPlayRepository> { cached }
        })
        loadKoinModules(listOf(episodePlaybackModule(fixture, mediaDb, cached, media), pooledPlayerModule(app)))
        loadKoinModules(episodeAdGateModules(fixture, activity))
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

    private fun <S> StateFlow<S>.settle(predicate: (S) -> Boolean): S {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            value.takeIf(predicate)?.let { return it }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        throw AssertionError("state never matched: $value")
    }

    private fun playable(vm: EpisodeViewModel): Playable? = (vm.state.value.playback as? PlaybackState.Playing)?.currentPlayable

    @Test
    fun aDownloadedEpisodePlaysFromItsFileAndGoesOnlineOnceTheDownloadIsDeleted() {
        // Episode 1 of video 101 (96 s) is downloaded.
        val dao = downloads.videoDownloadDao()
        runBlocking { manager.addDownload(VideoDownloadConfig(101L, 1, "720", "std", "${fixture.backend.url}/media/v101-e1-q720.wav")) }
        val partId = runBlocking { dao.getPartsForTask(101L) }.single().id
        val end = System.currentTimeMillis() + 20_000
        while (runBlocking { dao.getPart(partId) }?.status != "COMPLETED") {
            check(System.currentTimeMillis() < end) { "the download never completed" }
            Thread.sleep(50)
        }

        val vm = EpisodeViewModel().also { viewModels.put("episode", it) }
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.settle { it.selection != null }
        vm(EpisodeAction.StartPlayback)
        vm.state.settle { it.playback is PlaybackState.Playing }
        // The page plays the downloaded file of this machine: the engine reads the episode's length from it.
        val local = playable(vm) as Playable.Local
        assertTrue(local.partId == partId && File(local.fsPath.toString()).isFile)
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        player.mediaProperties.settle { it?.durationMillis == 96_000L }
        // The tone shows no video frame: the engine is told its first frame as in EpisodeControlsTest,
        // and the page plays on for a second.
        val rendered = player.features[PlaybackFirstFrame]!!.rendered
        player.currentPositionMillis.settle {
            if (!rendered.value && player.playbackState.value == MediampPlaybackState.PLAYING) player.garlenexPlayer.onFirstFrame()
            it >= 1_000L
        }

        // The download is deleted as the downloads page does: the page goes on with the online source.
        runBlocking { manager.deletePart(partId) }
        val online = vm.state.settle { playable(vm) is Playable.Remote }.playback as PlaybackState.Playing
        assertEquals(1, online.selection.episodeNum)
        assertTrue((online.currentPlayable as Playable.Remote).url.startsWith(fixture.backend.url))
        val tag = EpisodeViewModel.episodeTag(online.selection.episodeName, 1)
        vm.state.settle { vm.playerPool.getLoadedPlayable(tag) == online.currentPlayable }
    }

    @Test
    fun aSignInOnTheOpenPageMovesItsDanmakuToTheNewAccount() {
        val vm = EpisodeViewModel().also { viewModels.put("episode", it) }
        vm(EpisodeAction.Load(videoId = "101"))
        val before = vm.state.settle { it.selection != null }.danmaku.accountSession
        assertTrue(!before.isLoggedIn)
        fixture.login()
        val after = vm.state.settle { it.danmaku.accountSession.isLoggedIn }.danmaku.accountSession
        assertTrue(after.accountId.isNotEmpty() && after.generation > before.generation)
    }
}
