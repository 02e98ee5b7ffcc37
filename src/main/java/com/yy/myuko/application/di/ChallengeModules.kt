/*
 * Registers challenge handling: data and domain modules plus a local interceptor module whose
 * singleton ChallengeOverlay, also bound as OverlayProvider, is passed into a singleton
 * ChallengeExceptionHandler bound as ApiExceptionHandler.
 */
package com.yy.myuko.application.di

import com.yy.myuko.api.interceptor.ApiExceptionHandler
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.ui.foundation.overlay.OverlayProvider
import com.yy.myuko.shared.data.challenge.di.ChallengeDataModule
import com.yy.myuko.shared.domain.challenge.ChallengeExceptionHandler
import com.yy.myuko.shared.domain.challenge.ChallengeOverlay
import com.yy.myuko.shared.domain.challenge.di.ChallengeDomainModule
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

internal val ChallengeModules: KoinBootDSL.() -> Unit = ::registerChallengeModules

/**
 * ChallengeExceptionHandler 通过构造器注入 ChallengeOverlay（由 interceptor module 提供）。
 */
private val ChallengeInterceptorModule = module(moduleDeclaration = ::declareInterceptorBeans)

private fun registerChallengeModules(dsl: KoinBootDSL) {
    dsl.modules(
        ChallengeDataModule,
        ChallengeDomainModule,
        ChallengeInterceptorModule,
    )
}

private fun declareInterceptorBeans(module: Module) {
    // Both constructor arguments are resolved by type from Koin, so the modules that provide them
    // must be loaded before the overlay is first requested.
    module.single { ChallengeOverlay(get(), get()) } bind OverlayProvider::class
    module.single { createChallengeExceptionHandler(this) } bind ApiExceptionHandler::class
}

/**
 * Resolves ChallengeOverlay by its own type rather than OverlayProvider; with the bind above, both
 * types yield the one singleton.
 */
private fun createChallengeExceptionHandler(scope: Scope): ChallengeExceptionHandler =
    ChallengeExceptionHandler(scope.get<ChallengeOverlay>())

/** The name under which the application runner applies [ChallengeModules]. */
@get:JvmName("getChallengeModulesAlias")
internal val challengeModules: KoinBootDSL.() -> Unit get() = ChallengeModules
