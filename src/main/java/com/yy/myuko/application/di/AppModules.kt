package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.app.di.AppDataModule
import com.yy.myuko.shared.presentation.app.di.AppUiModule

/** 应用全局模块。 */
val AppModules: KoinBootDSL.() -> Unit = {
    modules(
        AppDataModule,
        AppUiModule,
    )
}

/** The name under which the application runner applies [AppModules]. */
@get:JvmName("getAppModulesAlias")
val appModules: KoinBootDSL.() -> Unit get() = AppModules
