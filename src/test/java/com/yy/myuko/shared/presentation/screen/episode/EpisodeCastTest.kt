package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import arrow.core.right
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.cast.TestUpnpRenderer
import com.yy.myuko.feature.cast.ssdp.SearchType
import com.yy.myuko.feature.cast.ssdp.UdpSsdpDiscoveryDependencies
import com.yy.myuko.feature.cast.ssdp.discoverDevicesWithDependencies
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.data.cardredeem.api.CardRedeemApi
import com.yy.myuko.shared.data.cast.di.CastDataModule
import com.yy.myuko.shared.data.engagement.di.EngagementDataModule
import com.yy.myuko.shared.data.episode.di.EpisodeLikeDataModule
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.data.interaction.di.InteractionDataModule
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
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.di.CastDomainModule
import com.yy.myuko.shared.domain.engagement.di.EngagementDomainModule
import com.yy.myuko.shared.domain.episode.di.EpisodeLikeDomainModule
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/**
 * The episode page's cast button against the backend stand-in and a UPnP renderer on 127.0.0.1:
 * the playing episode's URL is prepared on the app's cast session and the cast page is opened with
 * it; the cast page's connect with that key makes the renderer play it, after which the button
 * goes back to the remote of that TV.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeCastTest {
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
    private val renderer = TestUpnpRenderer()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /** The app's cast session (CastDataModule, CastDomainModule) over the stand-in's cast entitlement. */
    private val session: CastPlaybackSession get() = GlobalContext.get().get()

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
            single { client }
        })
        loadKoinModules(listOf(episodePlaybackModule(fixture, mediaDb, cached, media), pooledPlayerModule(app)))
        // The pre-roll gate's overlays are hosted over the page's activity, as the app's root does.
        loadKoinModules(episodeAdGateModules(fixture, activity))
        showEpisodeAdOverlays(activity)
        loadKoinModules(listOf(CastDataModule, CastDomainModule))
    }

    private val viewModels = ViewModelStore()

    @After
    fun tearDown() {
        viewModels.clear()
        renderer.close()
        scope.cancel()
        client.close()
        mediaDb.close()
        downloads.close()
        fixture.stop()
    }

    /** The value of [read] once it matches [predicate], the main looper and its clock running meanwhile. */
    private fun <T> settle(read: () -> T, predicate: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            read().takeIf(predicate)?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        throw AssertionError("never matched: ${read()}")
    }

    private fun <S> StateFlow<S>.settle(predicate: (S) -> Boolean): S = settle({ value }, predicate)

    @Test
    fun theCastButtonOpensTheCastPageWithThePlayingUrlWhichTheConnectedRendererPlays() {
        // Casting time comes with a membership: the user redeems the stand-in's 7-day VIP card.
        fixture.login()
        assertTrue(runBlocking { CardRedeemApi(fixture.runtime.invoker, fixture.session).submitCardRedeem("CARD-VIP7-0001", "moon") }.isRight())
        val vm = EpisodeViewModel().also { viewModels.put("episode", it) }
        val effects = mutableListOf<EpisodeEffect>()
        vm.sideEffects.onEach { effects += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.settle { it.selection != null }
        vm(EpisodeAction.StartPlayback)
        val playing = vm.state.settle { it.playback is PlaybackState.Playing }.playback as PlaybackState.Playing
        val url = (playing.currentPlayable as Playable.Remote).url

        // Not casting yet: the playing URL is prepared on the session and the cast page opens with it.
        vm(EpisodeAction.Cast)
        val open = settle({ effects.filterIsInstance<EpisodeEffect.NavigateToCast>() }) { it.isNotEmpty() }.single()
        assertEquals(url, open.videoUrl)
        assertEquals(url, session.preparedMedia(open.sessionId)?.url)

        // The cast page connects the chosen renderer with that key: the renderer plays the episode.
        val device = runBlocking {
            withTimeout(15_000) {
                discoverDevicesWithDependencies(
                    mx = 1, searchType = SearchType.MediaRenderer, context = null,
                    dependencies = UdpSsdpDiscoveryDependencies("127.0.0.1", renderer.ssdpPort, listenForAlive = false),
                ).first()
            }
        }
        val connected = runBlocking { withTimeout(15_000) { session.connect(device, open.sessionId) } }
        assertTrue("connect: $connected", connected.isRight())
        assertEquals(url, renderer.currentUri)
        assertTrue(session.snapshot.value.state is CastSessionState.Connected)

        // While that TV plays this episode, the button goes back to its remote.
        vm(EpisodeAction.Cast)
        val back = settle({ effects.filterIsInstance<EpisodeEffect.NavigateToCast>() }) { it.size == 2 }.last()
        assertEquals(EpisodeEffect.NavigateToCast(sessionId = "", videoUrl = ""), back)
    }
}
