package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
import androidx.activity.ComponentActivity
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
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import org.tallator.mediamp.source.UriMediaData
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
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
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

/**
 * The episode page's quality switch against the backend stand-in, as in [EpisodePlaybackTest]: a
 * quality picked while an episode plays is resolved, and its URL plays on from where the old one
 * was.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeQualityRelayTest {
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
     * player once it plays. The stand-in's media is a WAV tone, which shows no video frame: the
     * engine is told its first frame as its video renderer would. Now and then the engine runs the
     * tone through at once under Robolectric (its audio clock): such a page is opened again.
     */
    private fun openAndPlay(): Pair<EpisodeViewModel, MyukoGarlenexMediampPlayer> {
        repeat(3) {
            val vm = EpisodeViewModel().also { viewModels.put("episode", it) }
            vm(EpisodeAction.Load(videoId = "101"))
            vm.state.settle { it.selection != null }
            vm(EpisodeAction.StartPlayback)
            vm.state.settle { it.playing != null }
            val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
            positionOf(player) { it > 0L || player.playbackState.value == MediampPlaybackState.FINISHED }
            if (player.playbackState.value != MediampPlaybackState.FINISHED) return vm to player
        }
        throw AssertionError("the tone never played in time")
    }

    /** [player]'s position once it matches [predicate], its first frame told as it plays. */
    private fun positionOf(player: MyukoGarlenexMediampPlayer, predicate: (Long) -> Boolean): Long {
        val rendered = player.features[PlaybackFirstFrame]!!.rendered
        return player.currentPositionMillis.settle { position ->
            if (!rendered.value && player.playbackState.value == MediampPlaybackState.PLAYING) player.garlenexPlayer.onFirstFrame()
            predicate(position)
        }
    }

    private fun openedUrl(player: MediampPlayer): String? =
        ((player as MyukoGarlenexMediampPlayer).openResource.value?.mediaData as? UriMediaData)?.uri

    private val EpisodeState.playing: PlaybackState.Playing? get() = playback as? PlaybackState.Playing

    @Test
    fun aQualityPickedWhilePlayingPlaysItsResolvedUrlFromTheSamePosition() {
        val (vm, player) = openAndPlay()
        val playing = vm.state.value.playing!!
        val before = positionOf(player) { it >= 5_000L }

        val other = playing.qualityOptions.first { !it.quality.isVipOnly && it.quality.code != playing.selectedQuality.quality.code }.quality
        vm(EpisodeAction.SelectQuality(other))
        val switched = vm.state.settle { it.playing?.selectedQuality?.quality?.code == other.code }.playing!!

        // The new quality's URL is the one the app's resolve gives for it.
        val catalog = vm.state.value.currentCatalog!!.toDomain()
        val key = EpisodeKey("101", switched.selection.playerCode, switched.selection.episodeName, switched.selection.episodeNum)
        val resolve: ResolvePlaySourceUseCase = GlobalContext.get().get()
        val url = (runBlocking { resolve(catalog, key, preferredQuality = other.toDomain()) }.getOrNull()!!.currentPlayable as Playable.Remote).url
        assertTrue(url != (playing.currentPlayable as Playable.Remote).url)
        assertEquals(url, (switched.currentPlayable as Playable.Remote).url)
        val tag = EpisodeViewModel.episodeTag(switched.selection.episodeName, switched.selection.episodeNum)
        assertEquals(switched.currentPlayable, vm.playerPool.getLoadedPlayable(tag))
        // The rebound player was sought to where the old URL was before the switch was shown.
        val now = vm.activePlayer.value as MyukoGarlenexMediampPlayer
        assertEquals(url, openedUrl(now))
        assertTrue(now.currentPositionMillis.value >= before)
    }
}
