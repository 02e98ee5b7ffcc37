/*
 * Registers the config data layer in Koin as singletons, each built lazily on first request and
 * then shared. One ClientConfigApi is created, and its collaborators are optional. Every
 * repository and helper below gets its constructor arguments by type through get(). Because each
 * binding is a single, all callers of a repository share one instance and its in-memory config.
 */
package com.yy.myuko.shared.data.config.di

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.data.config.AppUiConfigRepositoryImpl
import com.yy.myuko.shared.data.config.FallbackCoverPrefetcher
import com.yy.myuko.shared.data.config.PlayerDefaultQualityRepositoryImpl
import com.yy.myuko.shared.data.config.QualityMenuConfigRepositoryImpl
import com.yy.myuko.shared.data.config.QualityRelayConfigRepositoryImpl
import com.yy.myuko.shared.data.config.ResolveLineRecoveryConfigRepositoryImpl
import com.yy.myuko.shared.data.config.SwitchAdPoolConfigRepositoryImpl
import com.yy.myuko.shared.data.config.SwitchGateRememberDenyConfigRepositoryImpl
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.config.local.ClientConfigDiskCache
import com.yy.myuko.shared.data.config.sync.ClientConfigSyncEngineFactory
import com.yy.myuko.shared.data.perf.AdBackoffConfigRepository
import com.yy.myuko.shared.domain.ad.SwitchAdPoolConfigRepository
import com.yy.myuko.shared.domain.ad.SwitchGateRememberDenyConfigRepository
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import com.yy.myuko.shared.domain.playback.PlayerDefaultQualityRepository
import com.yy.myuko.shared.domain.playback.QualityMenuConfigRepository
import com.yy.myuko.shared.domain.playback.QualityRelayConfigRepository
import com.yy.myuko.shared.domain.playback.ResolveLineRecoveryConfigRepository
import org.koin.dsl.module

/**
 * 配置相关的数据层单例绑定。
 */
val ConfigDataModule = module {
    // getOrNull() lets the API be built even when no invoker, session manager or Settings.Factory
    // is bound. Without Settings.Factory, diskCache is null and no ClientConfigDiskCache is
    // created.
    single<ClientConfigApi> {
        ClientConfigApi(
            rdicInvoker = getOrNull(),
            authSessionManager = getOrNull(),
            diskCache = getOrNull<Settings.Factory>()?.let { ClientConfigDiskCache(it) },
        )
    }
    // All three arguments are resolved by their parameter types, so each type must have a binding,
    // or resolution fails when the factory is first requested.
    single { ClientConfigSyncEngineFactory(get(), get(), get()) }
    single<AppUiConfigRepository> { AppUiConfigRepositoryImpl(get()) }
    // get() resolves to the single ClientConfigApi above, so this repository reads from the same
    // API instance as the other repositories.
    single<SwitchGateRememberDenyConfigRepository> { SwitchGateRememberDenyConfigRepositoryImpl(get()) }
    single<SwitchAdPoolConfigRepository> { SwitchAdPoolConfigRepositoryImpl(get()) }
    // This is bound under its concrete class, not an interface, so callers must request
    // AdBackoffConfigRepository itself.
    single<AdBackoffConfigRepository> { AdBackoffConfigRepository(get()) }
    single<QualityRelayConfigRepository> { QualityRelayConfigRepositoryImpl(get()) }
    single<QualityMenuConfigRepository> { QualityMenuConfigRepositoryImpl(get()) }
    single<ResolveLineRecoveryConfigRepository> { ResolveLineRecoveryConfigRepositoryImpl(get()) }
    single<PlayerDefaultQualityRepository> { PlayerDefaultQualityRepositoryImpl(get()) }
    // Like the repository above, this is bound by its concrete class, with both constructor
    // arguments resolved by type.
    single { FallbackCoverPrefetcher(get(), get()) }
}

/** The name under which the player module group registers [ConfigDataModule]. */
@get:JvmName("getConfigDataModuleAlias")
val configDataModule get() = ConfigDataModule
