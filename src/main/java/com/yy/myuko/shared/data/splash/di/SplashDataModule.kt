/*
 * Registers the splash data layer in Koin as singletons: the image preloader, the splash.list
 * client, the Settings-backed local store and the repository that combines the last two. The store
 * and repository use get, so a Settings.Factory must be bound. The client tolerates missing
 * network bindings.
 */
package com.yy.myuko.shared.data.splash.di

import com.russhwolf.settings.Settings
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.splash.CoilSplashImagePreloader
import com.yy.myuko.shared.data.splash.SplashRepositoryImpl
import com.yy.myuko.shared.data.splash.api.SplashApi
import com.yy.myuko.shared.data.splash.local.SplashCacheSettings
import com.yy.myuko.shared.domain.splash.SplashImagePreloader
import com.yy.myuko.shared.domain.splash.SplashRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 开屏 data 层 Koin 模块：基于 Coil 的开屏图预加载器（[SplashImagePreloader]），
 * 以及 `splash.list` 客户端与本地存储之上的 [SplashRepository]。
 */
val SplashDataModule: Module = module {
    // The preloader's single constructor dependency is resolved by type from the graph.
    single<SplashImagePreloader> { CoilSplashImagePreloader(get()) }
    single { SplashApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    single { SplashCacheSettings(get<Settings.Factory>()) }
    // Shares the singleton store, so the repository and any direct user of SplashCacheSettings see
    // the same state.
    single<SplashRepository> { SplashRepositoryImpl(get<SplashApi>(), get<SplashCacheSettings>()) }
}

/** The name the application module lists use. */
@get:JvmName("splashDataModule")
val splashDataModule: Module get() = SplashDataModule
