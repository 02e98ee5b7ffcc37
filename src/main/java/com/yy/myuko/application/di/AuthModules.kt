package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.auth.di.AuthDataModule
import com.yy.myuko.shared.domain.auth.di.authDomainModule
import com.yy.myuko.shared.presentation.screen.bindingemail.di.bindingEmailUiModule

/** 认证模块。 */
val AuthModules: KoinBootDSL.() -> Unit = {
    modules(
        authDomainModule,
        AuthDataModule,
        bindingEmailUiModule,
    )
}

/** The name under which the application runner applies [AuthModules]. */
@get:JvmName("getAuthModulesAlias")
val authModules: KoinBootDSL.() -> Unit get() = AuthModules
