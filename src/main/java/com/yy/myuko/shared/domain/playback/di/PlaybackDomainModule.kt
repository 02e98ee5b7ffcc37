/*
 * Registers the playback domain's use cases and helpers with Koin as container-wide singletons,
 * with constructor dependencies resolved from the container. Playback source selection is built
 * from a quality helper whose decode capability and default-quality repository are optional.
 * Diagnostics get their own named coroutine scope, which is cancelled when the container closes
 * the definition.
 */
package com.yy.myuko.shared.domain.playback.di

import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.PlayerConfigRepository
import com.yy.myuko.shared.domain.playback.PlayerDefaultQualityRepository
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import com.yy.myuko.shared.domain.playback.usecase.ClearSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.GetSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.QualitySelectionHelper
import com.yy.myuko.shared.domain.playback.usecase.RememberPlayerSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.RenewPlaybackSourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackProgressUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveContinueWatchingUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveInitialSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.SwitchQualityUseCase
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * Callers must resolve the diagnostic scope with this exact qualifier, because the scope is
 * registered only under this name.
 */
val playbackDiagnosticScopeQualifier: StringQualifier = named("playbackDiagnosticScope")

val PlaybackDomainModule: Module = module {
    // singleOf builds each class once by resolving every constructor parameter from the container,
    // so a missing binding fails at first resolution.
    singleOf(::LoadPlayerSourcesUseCase)
    singleOf(::LoadInitialPlayerSourcesUseCase)
    single<QualitySelectionHelper> { 
        // If no platform module binds DecodeCapability, quality selection falls back to the
        // unlimited capability, and the default-quality repository may be passed as null.
        QualitySelectionHelper(get<PlayerConfigRepository>(), getOrNull<DecodeCapability>() ?: DecodeCapability.unlimited, getOrNull<PlayerDefaultQualityRepository>())
    }
    singleOf(::PlayUrlResolveUseCase)
    singleOf(::ResolveInitialSelectionUseCase)
    singleOf(::ResolvePlaySourceUseCase)
    singleOf(::RenewPlaybackSourceUseCase)
    singleOf(::SwitchQualityUseCase)
    singleOf(::ReportPlaybackProgressUseCase)
    singleOf(::ReportPlaybackDiagnosticUseCase)
    // A single store is created for the container's lifetime and shared by every component that
    // injects it.
    single { PlaybackDiagnosticSessionStore() }
    // Scope for diagnostic work, cancelled when the definition is closed
    single(playbackDiagnosticScopeQualifier) {
        // With SupervisorJob, a failing diagnostic coroutine does not cancel its siblings or the
        // scope, and launches without a dispatcher run on Dispatchers.Default.
        CoroutineScope(SupervisorJob())
    } onClose { scope ->
        scope?.cancel()
    }
    // Both repositories must be bound elsewhere, or resolution throws.
    single { ResolveContinueWatchingUseCase(get<PlayHistoryRepository>(), get<EpisodeWatchStateRepository>()) }
    singleOf(::RememberPlayerSelectionUseCase)
    // The skip-configuration use cases below are also singletons, so any state they hold lasts as
    // long as the container.
    singleOf(::GetSkipConfigurationUseCase)
    singleOf(::SaveSkipConfigurationUseCase)
    singleOf(::ClearSkipConfigurationUseCase)
}
