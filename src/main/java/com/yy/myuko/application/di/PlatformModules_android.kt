/*
 * Prepares the Android-specific part of app startup through a KoinBootDSL lambda that does nothing
 * until the startup runner applies it. When applied, it first registers the picture-in-picture
 * icon mapping, then installs the platform extenders, then declares the Koin bindings. Several
 * bindings take lambdas rather than values, so foreground-service state, client config and player
 * engine settings are read each time those lambdas run, not when the instance is built. The media
 * player factory reads all of its engine settings from the shared PlayerEngineGate singleton.
 */
package com.yy.myuko.application.di

import android.app.Application
import android.content.Context
import com.yy.myuko.application.R
import com.yy.myuko.application.advertising.AdHostTrackingExtender
import com.yy.myuko.application.cast.CastForegroundService
import com.yy.myuko.application.cast.CastSystemControlsExtender
import com.yy.myuko.application.download.DownloadForegroundExtender
import com.yy.myuko.application.download.DownloadForegroundService
import com.yy.myuko.application.image.ImageDisguiseExtender
import com.yy.myuko.application.lifecycle.AppVisibilityExtender
import com.yy.myuko.application.lifecycle.ForegroundHostActivityExtender
import com.yy.myuko.application.perf.PerfSampleExtender
import com.yy.myuko.application.push.PushExtender
import com.yy.myuko.application.risk.AndroidAdRenderProofSigner
import com.yy.myuko.application.risk.AndroidAdRenderSignalSource
import com.yy.myuko.application.risk.AndroidDnsEnvPort
import com.yy.myuko.application.startup.timed
import com.yy.myuko.business.videodownload.legacy.AndroidLegacyDownloadSource
import com.yy.myuko.business.videodownload.legacy.LegacyDownloadSource
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.feature.riskcollector.binding.NativeCapabilitySoBridge
import com.yy.myuko.feature.riskcollector.capability.DnsEnvPort
import com.yy.myuko.feature.riskcollector.capability.SoCapabilityBridge
import com.yy.myuko.feature.videoplayer.player.AndroidEnginePreferenceStore
import com.yy.myuko.feature.videoplayer.player.EnginePreferenceStore
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.PlayerEngineGate
import com.yy.myuko.feature.videoplayer.ui.pip.PipActionIconKey
import com.yy.myuko.feature.videoplayer.ui.pip.PipIconResolverRegistry
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.network.report.ForegroundServiceProbe
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofSigner
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderSignalSource
import kotlin.coroutines.CoroutineContext
import org.tallator.mediamp.MediampPlayer

/**
 * Runs inside PlatformModules, so it installs the mapping again each time that lambda is applied.
 */
private fun installPipIconResolver() {
    PipIconResolverRegistry.install(::resolvePipIconRes)
}

val PlatformModules: KoinBootDSL.() -> Unit = {
    installPipIconResolver()
    extenders(
        ForegroundHostActivityExtender(),
        AppVisibilityExtender(),
        timed(PerfSampleExtender(), "PerfSample"),
        DownloadForegroundExtender(),
        CastSystemControlsExtender(),
        AdHostTrackingExtender(),
        ImageDisguiseExtender(),
        PushExtender(),
    )
    module {
        // Each lambda reads a service's running flag when the probe invokes it, so the probe sees
        // the state at that moment rather than the state at startup.
        single<ForegroundServiceProbe> {
            ForegroundServiceProbe(
                listOf(
                    { DownloadForegroundService.isRunning().value },
                    { CastForegroundService.isRunning().value },
                ),
            )
        }
        // One shared store, which PlayerEngineGate below receives through get().
        single<EnginePreferenceStore> {
            AndroidEnginePreferenceStore(get())
        }
        single<PlayerEngineGate> {
            PlayerEngineGate(
                {
                    // If resolve() fails, getOrNull() returns null, so the gate gets null configs
                    // instead of an exception.
                    get<ClientConfigApi>().resolve().getOrNull()?.configs
                },
                { resolveSecurityAppId() },
                get<EnginePreferenceStore>(),
            )
        }
        // A factory, so each request builds a new player, and the caller must pass the parent
        // CoroutineContext as a parameter. Each settings lambda fetches the singleton gate and
        // calls it when the player invokes that lambda, so changed gate values reach existing
        // players.
        factory<MediampPlayer> { (parentCoroutineContext: CoroutineContext) ->
            MyukoGarlenexMediampPlayer(
                get(),
                parentCoroutineContext,
                {
                    get<PlayerEngineGate>().currentPreferredEngine()
                },
                {
                    get<PlayerEngineGate>().isMedia3ForcedForUhd()
                },
                {
                    get<PlayerEngineGate>().isSoftwareSpeedEnabled()
                },
                {
                    get<PlayerEngineGate>().isDirectOutEnabled()
                },
                {
                    get<PlayerEngineGate>().directOutDenyRules()
                },
                {
                    get<PlayerEngineGate>().directOutAllowModels()
                },
                {
                    get<PlayerEngineGate>().directOutAllowSocs()
                },
                {
                    get<PlayerEngineGate>().directOutWatchdogMs()
                },
            )
        }
        // Uses get() for its constructor argument like the other single bindings; each is created
        // once, on first request.
        single<LegacyDownloadSource> { AndroidLegacyDownloadSource(get()) }
        // DNS/env 状态采集端口。
        single<DnsEnvPort> { AndroidDnsEnvPort(get()) }
        single<SoCapabilityBridge> { NativeCapabilitySoBridge() }
        // 广告真展示佐证（需 Application）。
        single<AdRenderSignalSource> {
            // Casts the application context to Application, so resolution throws
            // ClassCastException if the registered Context's applicationContext is not an
            // Application.
            AndroidAdRenderSignalSource(get<Context>().applicationContext as Application)
        }
        // 广告真展示佐证签发器。
        single<AdRenderProofSigner> { AndroidAdRenderProofSigner() }
    }
}

/**
 * Falls back to "unknown" when the property is missing or blank. For example, "  " fails
 * isNotBlank and also yields "unknown".
 */
private fun resolveSecurityAppId(): String {
    val runtimeAppId = MyukoBuildConfig.properties["api.security.appId"]
        ?.takeIf { it.isNotBlank() }
    return runtimeAppId ?: "unknown"
}

/**
 * PipActionIconKey → R.drawable 资源映射（抽象键 → 具体 Android 图标）。
 * 由 [PipIconResolverRegistry.install] 安装。
 */
private fun resolvePipIconRes(key: PipActionIconKey): Int = when (key) {
    // Because when is used as an expression, it must cover every key, so adding a PipActionIconKey
    // without a branch here will not compile.
    PipActionIconKey.Rewind -> R.drawable.ic_rollback_10s
    PipActionIconKey.Play -> R.drawable.ic_play
    PipActionIconKey.Pause -> R.drawable.ic_pause
    PipActionIconKey.FastForward -> R.drawable.ic_fast_forward_10s
    PipActionIconKey.Close -> R.drawable.ic_close
}

/** The name under which the application runner applies [PlatformModules]. */
@get:JvmName("getPlatformModulesAlias")
val platformModules: KoinBootDSL.() -> Unit get() = PlatformModules
