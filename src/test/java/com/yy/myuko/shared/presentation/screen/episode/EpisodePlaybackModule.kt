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
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetPrivilegeSupplyConfigUseCase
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
