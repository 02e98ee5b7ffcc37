package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.splash.di.splashDataModule
import com.yy.myuko.shared.domain.splash.di.splashDomainModule

/** 启动域模块表。 */
val SplashModules: KoinBootDSL.() -> Unit = {
    modules(
        splashDomainModule,
        splashDataModule,
    )
}

/** The name under which the application runner applies [SplashModules]. */
@get:JvmName("getSplashModulesAlias")
val splashModules: KoinBootDSL.() -> Unit get() = SplashModules
