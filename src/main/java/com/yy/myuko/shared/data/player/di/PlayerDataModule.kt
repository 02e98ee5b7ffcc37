/*
 * Registers the player's data repositories in a Koin module. Each implementation is created once
 * as a singleton and, where bound, can be injected through its domain interface. The diagnostic
 * repository takes two dependencies resolved by type, one of which can be the diagnostic API
 * singleton declared just before it.
 */
package com.yy.myuko.shared.data.player.di

import com.yy.myuko.shared.data.playback.api.PlaybackDiagnosticApi
import com.yy.myuko.shared.data.playback.repository.PlaybackDiagnosticRepositoryImpl
import com.yy.myuko.shared.data.player.PlayCatalogRepositoryImpl
import com.yy.myuko.shared.data.player.PlayerConfigRepositoryImpl
import com.yy.myuko.shared.data.player.PlayerSelectionRepositoryImpl
import com.yy.myuko.shared.data.player.SkipConfigurationRepositoryImpl
import com.yy.myuko.shared.data.video.VideoDetailSnapshotRepositoryImpl
import com.yy.myuko.shared.domain.playback.PlayCatalogRepository
import com.yy.myuko.shared.domain.playback.PlaybackDiagnosticRepository
import com.yy.myuko.shared.domain.playback.PlayerConfigRepository
import com.yy.myuko.shared.domain.playback.PlayerSelectionRepository
import com.yy.myuko.shared.domain.playback.SkipConfigurationRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/** The player's data: line catalogue, per-video preferences, skip settings and diagnostics. */
val playerDataModule: Module = module {
    // getOrNull passes null when no VideoDetailSnapshotRepositoryImpl is declared, so the
    // catalogue is still built without the snapshot repository instead of failing resolution.
    single { PlayCatalogRepositoryImpl(get(), getOrNull<VideoDetailSnapshotRepositoryImpl>()) } bind PlayCatalogRepository::class
    single { PlayerConfigRepositoryImpl(get()) } bind PlayerConfigRepository::class
    single { PlayerSelectionRepositoryImpl(get()) } bind PlayerSelectionRepository::class
    single { SkipConfigurationRepositoryImpl(get()) } bind SkipConfigurationRepository::class
    // Both parameters are optional, so the API is still created when neither is declared. It is
    // registered only under its own class, with no interface binding.
    single { PlaybackDiagnosticApi(rdicInvoker = getOrNull(), authSessionManager = getOrNull()) }
    single { PlaybackDiagnosticRepositoryImpl(get(), get()) } bind PlaybackDiagnosticRepository::class
}
