package com.yy.myuko.application.di

import com.yy.myuko.api.interceptor.ApiExceptionHandler
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.ui.foundation.overlay.OverlayProvider
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import com.yy.myuko.shared.domain.login.LoginExceptionHandler
import com.yy.myuko.shared.domain.login.LoginOverlay
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Domain interceptor beans: overlays bound as [OverlayProvider] and the exception handler
 * bound as [ApiExceptionHandler].
 */
private val loginInterceptorModule = module {
    // Both overlays bind OverlayProvider, so a plain get<OverlayProvider>() cannot tell them
    // apart. Resolve them by concrete type.
    single { LoginOverlay() } bind OverlayProvider::class
    single { AccountNoticeOverlay() } bind OverlayProvider::class
    single {
        // The type argument pins the concrete LoginOverlay rather than either OverlayProvider
        // binding.
        LoginExceptionHandler(
            get<LoginOverlay>(),
            get(),
        )
    } bind ApiExceptionHandler::class
}

val LoginInterceptorModules: KoinBootDSL.() -> Unit = {
    modules(loginInterceptorModule)
}

/** The name under which the application runner applies [LoginInterceptorModules]. */
@get:JvmName("getLoginInterceptorModulesAlias")
val loginInterceptorModules: KoinBootDSL.() -> Unit get() = LoginInterceptorModules
