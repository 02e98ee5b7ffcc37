package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.setting.di.SettingDataModule

/** 设置域模块表。 */
val SettingModules: KoinBootDSL.() -> Unit = {
    modules(
        SettingDataModule,
    )
}

/** The name under which the application runner applies [SettingModules]. */
@get:JvmName("getSettingModulesAlias")
val settingModules: KoinBootDSL.() -> Unit get() = SettingModules
