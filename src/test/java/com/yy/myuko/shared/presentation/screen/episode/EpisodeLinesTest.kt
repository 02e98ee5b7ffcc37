package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import arrow.core.right
import com.garlenex.player.GarlenexError
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerFailedResourceKind
import com.yy.myuko.feature.videoplayer.player.PlayerLoadFailure
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.data.engagement.di.EngagementDataModule
import com.yy.myuko.shared.data.episode.di.EpisodeLikeDataModule
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.data.interaction.di.InteractionDataModule
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.player.PlayCatalogRepositoryImpl
import com.yy.myuko.shared.data.player.PlayerSelectionRepositoryImpl
import com.yy.myuko.shared.data.resolve.PlaybackResolveRepositoryImpl
import com.yy.myuko.shared.data.resolve.ResolveSessionRenegotiator
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.resolve.hls.createServerPlaylistSourceFactory
import com.yy.myuko.shared.data.video.VideoRepositoryImpl
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.engagement.di.EngagementDomainModule
import com.yy.myuko.shared.domain.episode.di.EpisodeLikeDomainModule
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.playback.PlayerSelectionRepository
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.RememberPlayerSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.RenewPlaybackSourceUseCase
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
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The episode page's player lines against the backend stand-in, whose video 105 plays on a
 * standard and a backup line: a line the user picks is saved for the video, and a decoder failure on one line moves playback to the next line;
 * a source whose address the CDN rejects is renewed through resolve.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeLinesTest {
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
            // The chosen line of each video, as the app's player data module keeps it.
            single<PlayerSelectionRepository> { PlayerSelectionRepositoryImpl(SharedPreferencesSettings.Factory(app)) }
            single { RememberPlayerSelectionUseCase(get()) }
            // The renewal of a rejected source, as the playback domain module registers it.
            single {
                val renegotiator = object : ResolveSessionRenegotiator {
                    override suspend fun renegotiate(): Boolean = false
                }
                RenewPlaybackSourceUseCase(
                    get(),
                    PlaybackResolveRepositoryImpl(ResolveApi(fixture.runtime.invoker, fixture.session), createServerPlaylistSourceFactory(app), renegotiator),
                )
            }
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

    /** Opens video 105 on a new page (the route names no line) once its episode is selected. */
    private fun open(): EpisodeViewModel {
        val vm = EpisodeViewModel().also { viewModels.put("episode-${System.nanoTime()}", it) }
        vm(EpisodeAction.Load(videoId = "105"))
        vm.state.settle { it.selection != null && it.playCatalog is PlayCatalogState.Success }
        // The page's entry interstitial is through (the SDK stand-in has no fill), so none is left running for the next test.
        vm.state.settle { (it as? EpisodeState.Active)?.interstitialReady == true }
        return vm
    }

    private fun EpisodeState.playingLine(): String? = (playback as? PlaybackState.Playing)?.selection?.playerCode

    @Test
    fun aChosenLineIsSavedForTheVideo() {
        val first = open()
        assertEquals("std", first.currentState.activePlayerCode)
        // The line menu's choice.
        first(EpisodeAction.SelectPlayer("bak"))
        first.state.settle { it.activePlayerCode == "bak" && it.selection?.playerCode == "bak" }
        val lines: PlayerSelectionRepository = GlobalContext.get().get()
        first.state.settle { runBlocking { lines.getPreferredPlayerCode("105") }.getOrNull() == "bak" }
    }

    @Test
    fun aDecoderFailureOnOneLineMovesPlaybackToTheNextLine() {
        val vm = open()
        vm(EpisodeAction.StartPlayback)
        vm.state.settle { it.playingLine() == "std" }
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        // The engine's video decoder fails as a device's would.
        player.publishError(GarlenexError.DecodeFailed("video decoder failed"))
        val switched = vm.state.settle { it.playingLine() == "bak" }
        assertEquals("bak", switched.activePlayerCode)
        // The failed line's player was let go; the next line plays on a player of its own.
        vm.activePlayer.settle { it !== player && it is MyukoGarlenexMediampPlayer }
    }

    @Test
    fun aSourceTheCdnRejectsIsResolvedAgainAndPlaysOn() {
        val vm = open()
        vm(EpisodeAction.StartPlayback)
        vm.state.settle { it.playingLine() == "std" }
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        val rejected = vm._activePlayerSession.value
        player.loadFailures.subscriptionCount.settle { it > 0 }
        // The CDN refuses the source's address as expired; the stand-in's file is no server playlist to renew in place.
        val url = ((vm.currentState.playback as PlaybackState.Playing).currentPlayable as Playable.Remote).url
        runBlocking { player.loadFailures.emit(PlayerLoadFailure(403, PlayerFailedResourceKind.Segment, url)) }
        // The machine resolves the episode again and binds its new source on the same line.
        val renewed = vm._activePlayerSession.settle { it.playbackGeneration > rejected.playbackGeneration }
        vm.state.settle { it.playingLine() == "std" }
        renewed.player.playbackState.settle { it == org.tallator.mediamp.PlaybackState.PLAYING }
    }
}
