/*
 * Registers each splash use case as a Koin singleton, so every injection point shares one
 * instance. Dependencies come from the container through get(). SplashRepository,
 * SplashImagePreloader and MembershipRepository must be defined in a module loaded alongside this
 * one, or Koin fails when a use case is first resolved.
 */
package com.yy.myuko.shared.domain.splash.di

import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.splash.SplashImagePreloader
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.usecase.AlreadyFirstLaunchUseCase
import com.yy.myuko.shared.domain.splash.usecase.FirstLaunchUseCase
import com.yy.myuko.shared.domain.splash.usecase.GetCachedReturningSplashUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashAdExemptionUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashPrefetchUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashTimeWindowValidator
import org.koin.dsl.module

/**
 * 开屏模块的领域层 Koin module。
 */
val SplashDomainModule = module {
    single { FirstLaunchUseCase(get<SplashRepository>()) }
    single { AlreadyFirstLaunchUseCase(get<SplashRepository>()) }
    single { SplashTimeWindowValidator() }
    // Reuses the validator singleton defined above. Koin resolves definitions lazily, so the order
    // of declarations inside the module does not matter.
    single {
        GetCachedReturningSplashUseCase(
            get<SplashRepository>(),
            get<SplashTimeWindowValidator>(),
            get<SplashImagePreloader>(),
        )
    }
    single { SplashPrefetchUseCase(get<SplashRepository>(), get<SplashImagePreloader>()) }

    // Combines the splash repository with membership data.
    single {
        SplashAdExemptionUseCase(
            get<SplashRepository>(),
            get<MembershipRepository>(),
        )
    }
}

/** The name the application module lists use. */
@get:JvmName("splashDomainModule")
val splashDomainModule: org.koin.core.module.Module get() = SplashDomainModule
