package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.app.di.appDataModule
import com.yy.myuko.shared.presentation.app.di.appUiModule

/** 应用全局模块。 */
val AppModules: KoinBootDSL.() -> Unit = {
    modules(
        appDataModule,
        appUiModule,
    )
}

/** The name under which the application runner applies [AppModules]. */
@get:JvmName("getAppModulesAlias")
val appModules: KoinBootDSL.() -> Unit get() = AppModules
