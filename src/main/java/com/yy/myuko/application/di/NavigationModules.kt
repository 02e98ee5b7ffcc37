/*
 * Registers one AuthNavGuard, built from AuthRepository and LoginOverlay, as the NavGuard, and
 * wraps its module in a boot step with a runner alias.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.ui.navigation.NavGuard
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.presentation.navigation.AuthNavGuard
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val NavigationModule: Module =
    module {
        // The bind lets get<NavGuard>() find this guard; AuthRepository and LoginOverlay must come
        // from other modules or resolving fails.
        single {
            AuthNavGuard(
                get<AuthRepository>(),
                get<LoginOverlay>()
            )
        } bind NavGuard::class
    }

val NavigationModules: KoinBootDSL.() -> Unit = {
    modules(NavigationModule)
}

/** The name under which the application runner applies [NavigationModules]. */
@get:JvmName("getNavigationModulesAlias")
val navigationModules: KoinBootDSL.() -> Unit get() = NavigationModules
