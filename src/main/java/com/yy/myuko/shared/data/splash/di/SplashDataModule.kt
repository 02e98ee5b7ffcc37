package com.yy.myuko.shared.data.splash.di

import com.yy.myuko.shared.data.splash.CoilSplashImagePreloader
import com.yy.myuko.shared.domain.splash.SplashImagePreloader
import org.koin.core.module.Module
import org.koin.dsl.module

/** 开屏 data 层 Koin 模块：基于 Coil 的开屏图预加载器，绑定 [SplashImagePreloader]。 */
val SplashDataModule: Module = module {
    single<SplashImagePreloader> { CoilSplashImagePreloader(get()) }
}

/** The name the application module lists use. */
@get:JvmName("splashDataModule")
val splashDataModule: Module get() = SplashDataModule
