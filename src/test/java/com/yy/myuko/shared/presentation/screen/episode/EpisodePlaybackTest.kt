package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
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
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PreferredEngine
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
import com.yy.myuko.shared.data.player.PlayerConfigRepositoryImpl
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
import com.yy.myuko.shared.domain.cache.usecase.GetLocalEpisodeCacheUseCase
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase
import com.yy.myuko.shared.domain.playback.usecase.QualitySelectionHelper
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.HttpClient
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.source.UriMediaData

/**
 * The episode page's playback leg against the backend stand-in: a source that the app's resolve
 * gives (resolve.qualities, resolve.exchange) is handed to the page's pooled player, which plays it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EpisodePlaybackTest {
    private val fixture = ScreenBackendFixture(
        FavoriteDataModule, FavoriteDomainModule, EngagementDataModule, EngagementDomainModule,
        InteractionDataModule, EpisodeLikeDataModule, EpisodeLikeDomainModule,
    )
    private val app = fixture.app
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
    private val resolve = ResolvePlaySourceUseCase(
        QualitySelectionHelper(PlayerConfigRepositoryImpl(SharedPreferencesSettings.Factory(app)), DecodeCapability.unlimited, null),
        PlayUrlResolveUseCase(),
        PlaybackResolveRepositoryImpl(
            ResolveApi(fixture.runtime.invoker, fixture.session),
            createServerPlaylistSourceFactory(app),
            object : ResolveSessionRenegotiator {
                override suspend fun renegotiate(): Boolean = false
            },
        ),
        GetLocalEpisodeCacheUseCase(cached),
        cached,
    )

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
            // The player as the app's platform module builds it, on the page's coroutine context.
            factory<MediampPlayer> { (parent: CoroutineContext) ->
                MyukoGarlenexMediampPlayer(app, parent, { PreferredEngine.AUTO }, { false }, { false }, { false }, { null }, { null }, { null }, { 0L })
            }
        })
    }

    private val viewModels = ViewModelStore()

    @After
    fun tearDown() {
        viewModels.clear()
        scope.cancel()
        client.close()
        mediaDb.close()
        downloads.close()
        fixture.stop()
    }

    /** Runs [block] on the main thread, which the test thread is, letting the main looper run until it ends. */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = CompletableDeferred<T>()
        CoroutineScope(Dispatchers.Main).launch { result.completeWith(runCatching { block() }) }
        val end = System.currentTimeMillis() + 30_000
        while (!result.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    private fun openedUrl(player: MediampPlayer): String? =
        ((player as MyukoGarlenexMediampPlayer).openResource.value?.mediaData as? UriMediaData)?.uri

    @Test
    fun theResolvedSourceOfAnEpisodePlaysOnItsPooledPlayerAQualitySwitchRebindsItAndLeavingClosesThem() {
        val vm = EpisodeViewModel().also { viewModels.put("episode", it) }
        vm(EpisodeAction.Load(videoId = "101"))
        val listed = vm.state.await { it.playCatalog is PlayCatalogState.Success } as EpisodeState.Active
        val catalog = (listed.playCatalog as PlayCatalogState.Success).catalog.toDomain()
        val first = catalog.getEpisodes("std").first { it.episodeNum == 1 }
        val second = catalog.getEpisodes("std").first { it.episodeNum == 2 }

        val source = runBlocking { resolve(catalog, EpisodeKey("101", "std", first.episodeName, 1)) }.getOrNull()!!
        val playable = source.currentPlayable as Playable.Remote
        assertTrue(playable.url.startsWith(fixture.backend.url))
        val generation = onMain { vm.handlePlay(first.episodeName, 1, playable) }
        shadowOf(Looper.getMainLooper()).idle()

        val player = vm.activePlayer.await { it is MyukoGarlenexMediampPlayer }
        assertEquals(playable.url, openedUrl(player))
        assertSame(player, vm.playerPool.peek(EpisodeViewModel.episodeTag(first.episodeName, 1)))
        assertEquals(1, vm.activeEpisodeNum.await { it == 1 })
        assertEquals(generation, vm._activePlayerSession.value.playbackGeneration)

        // The next episode plays on its own player, in a newer generation; the first one pauses.
        val next = runBlocking { resolve(catalog, EpisodeKey("101", "std", second.episodeName, 2)) }.getOrNull()!!
        val nextPlayable = next.currentPlayable as Playable.Remote
        val nextGeneration = onMain { vm.handlePlay(second.episodeName, 2, nextPlayable) }
        shadowOf(Looper.getMainLooper()).idle()

        val nextPlayer = vm.activePlayer.await { it !== player }
        assertNotSame(player, nextPlayer)
        assertEquals(nextPlayable.url, openedUrl(nextPlayer))
        assertEquals(generation + 1, nextGeneration)
        assertTrue(player.playbackState.value != MediampPlaybackState.PLAYING)

        // A quality switch of the second episode rebinds its player to the other free quality's URL.
        val other = next.qualityOptions.first { !it.quality.isVipOnly && it.quality.code != next.qualityOptions[next.selectedQualityIndex].quality.code }
        val switched = runBlocking { resolve(catalog, EpisodeKey("101", "std", second.episodeName, 2), preferredQuality = other.quality) }.getOrNull()!!
        val switchedPlayable = switched.currentPlayable as Playable.Remote
        assertTrue(switchedPlayable.url != nextPlayable.url)
        onMain { vm.handlePlay(second.episodeName, 2, switchedPlayable) }

        assertSame(nextPlayer, vm.activePlayer.value)
        assertEquals(switchedPlayable.url, openedUrl(nextPlayer))
        assertEquals(switchedPlayable, vm.playerPool.getLoadedPlayable(EpisodeViewModel.episodeTag(second.episodeName, 2)))

        // Leaving the page closes its players.
        viewModels.clear()
        assertEquals(null, openedUrl(nextPlayer))
        assertEquals(null, openedUrl(player))
    }
}
