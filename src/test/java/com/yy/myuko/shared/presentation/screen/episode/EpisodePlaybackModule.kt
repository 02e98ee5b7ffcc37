package com.yy.myuko.shared.presentation.screen.episode

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.core.ui.foundation.overlay.OverlayHost
import com.yy.myuko.shared.domain.ad.usecase.InitAdvertisingUseCase
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import com.yy.myuko.app.resetComposeMainDispatcher
import com.yy.myuko.business.hotplug.util.getHotplugVersion
import com.yy.myuko.feature.ad.adapter.advertising.createAdvertisingAdClient
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.deviceinfo.createDeviceProvider
import com.yy.myuko.shared.data.ad.di.adDataModule
import com.yy.myuko.shared.data.device.DeviceRepositoryImpl
import com.yy.myuko.shared.data.device.api.DeviceApi
import com.yy.myuko.shared.data.playback.api.PlaybackDiagnosticApi
import com.yy.myuko.shared.data.playback.repository.PlaybackDiagnosticRepositoryImpl
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.ad.di.adDomainModule
import com.yy.myuko.shared.domain.ad.SwitchAdPoolConfigRepository
import com.yy.myuko.shared.data.config.SwitchAdPoolConfigRepositoryImpl
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.membership.usecase.ObserveMembershipEntitlementChangesUseCase
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetPrivilegeSupplyConfigUseCase
import com.yy.myuko.shared.domain.welfare.di.watchDurationReportScope
import com.yy.myuko.shared.domain.welfare.usecase.ReportWatchDurationUseCase
import com.yy.myuko.shared.presentation.ad.di.AdUiModule
import com.yy.myuko.shared.presentation.app.AppLaunchSession
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.PreferredEngine
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.playback.repository.EpisodeWatchStateRepositoryImpl
import com.yy.myuko.shared.data.player.PlayerConfigRepositoryImpl
import com.yy.myuko.shared.data.playhistory.PlayHistoryRepositoryImpl
import com.yy.myuko.shared.data.playhistory.api.PlayHistoryApi
import com.yy.myuko.shared.data.resolve.PlaybackResolveRepositoryImpl
import com.yy.myuko.shared.data.resolve.ResolveSessionRenegotiator
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.resolve.hls.createServerPlaylistSourceFactory
import com.yy.myuko.shared.domain.cache.usecase.GetLocalEpisodeCacheUseCase
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.PlayerConfigRepository
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase
import com.yy.myuko.shared.domain.playback.usecase.QualitySelectionHelper
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackProgressUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveContinueWatchingUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveInitialSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.SwitchQualityUseCase
import com.yy.myuko.shared.data.player.SkipConfigurationRepositoryImpl
import com.yy.myuko.shared.domain.playback.SkipConfigurationRepository
import com.yy.myuko.shared.domain.playback.usecase.ClearSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.GetSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import java.lang.reflect.Proxy
import kotlin.coroutines.CoroutineContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.tallator.mediamp.MediampPlayer
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import arrow.core.right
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
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.data.engagement.di.EngagementDataModule
import com.yy.myuko.shared.data.episode.di.EpisodeLikeDataModule
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.data.interaction.di.InteractionDataModule
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.player.PlayCatalogRepositoryImpl
import com.yy.myuko.shared.data.video.VideoRepositoryImpl
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.engagement.di.EngagementDomainModule
import com.yy.myuko.shared.domain.episode.di.EpisodeLikeDomainModule
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import io.ktor.client.HttpClient
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.io.files.Path
import org.junit.rules.ExternalResource
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.source.UriMediaData

/**
 * The episode page's playback as the app's modules wire it, over the backend stand-in and the
 * test's databases: the resolve, history and quality use cases of the playback machine, and the
 * skip setting's use cases of the page's controls.
 */
internal fun episodePlaybackModule(
    fixture: ScreenBackendFixture,
    mediaDb: MediaLibraryDatabase,
    cached: CachedPlayRepositoryImpl,
    media: MediaLibraryRepository,
): Module = module {
    val app = fixture.app
    val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceRepository::class.java)) { _, m, _ ->
        if (m.name == "getDeviceId") "device" else error("not used: ${m.name}")
    } as DeviceRepository
    single<PlayerConfigRepository> { PlayerConfigRepositoryImpl(SharedPreferencesSettings.Factory(app)) }
    single<PlayHistoryRepository> {
        PlayHistoryRepositoryImpl(
            mediaDb.playHistoryRecordDao, mediaDb.playHistorySyncOutboxDao,
            PlayHistoryApi(fixture.runtime.invoker, fixture.session),
            AuthSettings(SharedPreferencesSettings.Factory(app), createAuthTokenCommitter(app)), device, media,
        )
    }
    single<EpisodeWatchStateRepository> { EpisodeWatchStateRepositoryImpl(mediaDb.episodeWatchStateDao) }
    single { ResolveInitialSelectionUseCase(get()) }
    single {
        ResolvePlaySourceUseCase(
            QualitySelectionHelper(get(), DecodeCapability.unlimited, null),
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
    }
    single { SwitchQualityUseCase(get()) }
    single { ReportPlaybackProgressUseCase(get()) }
    single { ResolveContinueWatchingUseCase(get(), get()) }
    single<SkipConfigurationRepository> { SkipConfigurationRepositoryImpl(SharedPreferencesSettings.Factory(app)) }
    single { GetSkipConfigurationUseCase(get()) }
    single { SaveSkipConfigurationUseCase(get()) }
    single { ClearSkipConfigurationUseCase(get()) }
}

/** The page's pooled player as the app's platform module builds it, on the page's coroutine context. */
internal fun pooledPlayerModule(app: Context): Module = module {
    factory<MediampPlayer> { (parent: CoroutineContext) ->
        MyukoGarlenexMediampPlayer(app, parent, { PreferredEngine.AUTO }, { false }, { false }, { false }, { null }, { null }, { null }, { 0L })
    }
}

/**
 * The page's entry ad gate and diagnostics as the app's ad modules wire them, over the backend
 * stand-in's ads and the ad SDK stand-in (which never fills): the interstitial and pre-roll
 * overlay, the ad-free incentive overlay and the playback diagnostics' report; [host] is the
 * activity the ads show over.
 */
internal fun episodeAdGateModules(fixture: ScreenBackendFixture, host: Context): List<Module> = listOf(
    adDataModule, adDomainModule, AdUiModule,
    module {
        val app = fixture.app
        // The SDK stand-in shows its ads over the page's activity.
        single<AdClient> { createAdvertisingAdClient(host, get()) }
        single<DeviceProvider> { createDeviceProvider(app, getHotplugVersion(app)) }
        single<DeviceRepository> { DeviceRepositoryImpl(DeviceApi(fixture.runtime.invoker, fixture.session), get()) }
        single { AppLaunchSession() }
        single { MembershipEntitlementChangeBus() }
        single { ObserveMembershipEntitlementChangesUseCase(get()) }
        single {
            GetPrivilegeSupplyConfigUseCase(
                WelfareRepositoryImpl(WelfareApi(fixture.runtime.invoker, fixture.session), authSessionManager = fixture.session),
                fixture.session.loginState, get(),
            )
        }
        single { ReportPlaybackDiagnosticUseCase(PlaybackDiagnosticRepositoryImpl(PlaybackDiagnosticApi(fixture.runtime.invoker, fixture.session), get())) }
        // The switch-ad pool's config, which the page's top-up near an episode's end reads.
        single<SwitchAdPoolConfigRepository> { SwitchAdPoolConfigRepositoryImpl(ClientConfigApi(fixture.runtime.invoker, fixture.session)) }
    },
)

/**
 * Shows the page's ad overlays over [activity] as the app's root does: the pre-roll of each
 * episode ([ActiveBusinessPreRollAdGate]) waits for them, and the SDK stand-in's no-fill lets it pass.
 */
internal fun showEpisodeAdOverlays(activity: ComponentActivity) {
    val koin = GlobalContext.get()
    runBlocking { koin.get<InitAdvertisingUseCase>()() }
    val overlays = listOf(koin.get<RewardedAdOverlay>(), koin.get<AdFreeIncentiveOverlay>())
    activity.setContent {
        CompositionLocalProvider(LocalPlatformWindow provides PlatformWindow(activity)) { OverlayHost(overlays) {} }
    }
}

/**
 * The episode page against the backend stand-in, as its tests host it (a JUnit rule): the app's Koin
 * with the page's data and domain modules over the test's databases and the app's downloader,
 * [episodePlaybackModule], the pooled player (unless [pooledPlayer] is false) and the ad gate, whose
 * overlays show over [activity]. [extra] adds a test's own definitions to the page's first module.
 * After each test it clears the pages and closes what it opened.
 */
class EpisodePageFixture(pooledPlayer: Boolean = true, extra: Module.(EpisodePageFixture) -> Unit = {}) : ExternalResource() {
    val fixture = ScreenBackendFixture(
        FavoriteDataModule, FavoriteDomainModule, EngagementDataModule, EngagementDomainModule,
        InteractionDataModule, EpisodeLikeDataModule, EpisodeLikeDomainModule,
    )
    val app = fixture.app

    // The overlays' requests are served by their compositions: a Compose dispatcher left scheduled by
    // the last test would never recompose them (the ad gate then waits out its cap).
    init { resetComposeMainDispatcher() }

    val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    val downloads = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val client = HttpClient()
    val media = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao)
    private val crypto = AesMediaCrypto { ByteArray(32) { 7 } }
    private val downloadDir = Path(Files.createTempDirectory("dl").toString())
    /** The app's downloader, which fetches a file over HTTP. */
    val manager = VideoDownloadManager(
        client, crypto, StorageManagerImpl(downloadDir), StoredSourceResolver(), downloads.videoDownloadDao(),
        ProtocolDetector(listOf(DirectDownloadHandler(client, crypto))), downloadDir, scope, 1, DownloadConcurrencyGate(1),
    )
    val cached = CachedPlayRepositoryImpl(downloads.videoDownloadDao(), manager, media)
    private val home = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HomeRepository::class.java)) { _, m, _ ->
        if (m.name == "getRecommendations") RecommendationResult(emptyList(), hasMore = false).right() else error("not used: ${m.name}")
    } as HomeRepository
    val viewModels = ViewModelStore()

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
            single { ReportWatchDurationUseCase(WelfareRepositoryImpl(WelfareApi(fixture.runtime.invoker, fixture.session), authSessionManager = fixture.session), get<ObserveLoginStateUseCase>()(), scope) }
            single(watchDurationReportScope) { scope }
            single<NetworkReachability> { NetworkReachability { true } }
            single { LoadPlayerSourcesUseCase(PlayCatalogRepositoryImpl(ResolveApi(fixture.runtime.invoker, fixture.session), null), cached, media) }
            single { LoadInitialPlayerSourcesUseCase(get(), cached) }
            extra(this@EpisodePageFixture)
        })
        loadKoinModules(listOfNotNull(episodePlaybackModule(fixture, mediaDb, cached, media), pooledPlayerModule(app).takeIf { pooledPlayer }))
        loadKoinModules(episodeAdGateModules(fixture, activity))
        // The page's ad overlays (the pre-roll of each episode, the pause ad) show over the activity.
        showEpisodeAdOverlays(activity)
    }

    fun newViewModel() = EpisodeViewModel().also { viewModels.put("episode", it) }

    /**
     * Opens video 101 on a new page and plays it as the play button does: the page and its bound
     * player once it plays on. Now and then the engine runs the tone through at once under
     * Robolectric (its audio clock): such a page is opened again.
     */
    fun openAndPlay(): Pair<EpisodeViewModel, MyukoGarlenexMediampPlayer> {
        repeat(3) {
            val vm = newViewModel()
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

    override fun after() {
        viewModels.clear()
        scope.cancel()
        client.close()
        mediaDb.close()
        downloads.close()
        fixture.stop()
    }
}

/**
 * Runs the main looper with its clock moving on. The player's engine schedules its work by that
 * clock (SystemClock), so without it a bind waits for an engine step that never comes.
 */
internal fun runLooper() {
    Snapshot.sendApplyNotifications()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    Thread.sleep(5)
}

/** The value of [read] once it matches [predicate], the main looper and its clock running meanwhile. */
internal fun <T> settle(read: () -> T, predicate: (T) -> Boolean): T {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        read().takeIf(predicate)?.let { return it }
        runLooper()
    }
    throw AssertionError("never matched: ${read()}")
}

internal fun <S> StateFlow<S>.settle(predicate: (S) -> Boolean): S = settle({ value }, predicate)

/**
 * [player]'s position once it matches [predicate]. The stand-in's media is a WAV tone, which shows
 * no video frame: the engine is told its first frame as its video renderer would, so the player
 * publishes its progress.
 */
internal fun positionOf(player: MyukoGarlenexMediampPlayer, predicate: (Long) -> Boolean): Long {
    val rendered = player.features[PlaybackFirstFrame]!!.rendered
    return player.currentPositionMillis.settle { position ->
        if (!rendered.value && player.playbackState.value == MediampPlaybackState.PLAYING) player.garlenexPlayer.onFirstFrame()
        predicate(position)
    }
}

internal val EpisodeState.playing: PlaybackState.Playing? get() = playback as? PlaybackState.Playing

internal fun openedUrl(player: MediampPlayer): String? =
    ((player as MyukoGarlenexMediampPlayer).openResource.value?.mediaData as? UriMediaData)?.uri

/** The URL that the app's resolve (resolve.qualities, resolve.exchange) gives for [selection] of video 101 at [quality]. */
internal fun exchangedUrl(state: EpisodeState, selection: EpisodeSelection, quality: VideoQualityUi? = null): String {
    val catalog = state.currentCatalog!!.toDomain()
    val key = EpisodeKey("101", selection.playerCode, selection.episodeName, selection.episodeNum)
    val resolve: ResolvePlaySourceUseCase = GlobalContext.get().get()
    val source = runBlocking { resolve(catalog, key, preferredQuality = quality?.toDomain()) }.getOrNull()!!
    return (source.currentPlayable as Playable.Remote).url
}
