package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.welfare.di.WelfareDataModule
import com.yy.myuko.shared.domain.welfare.di.WelfareDomainModule

/** 福利域模块表。 */
val WelfareModules: KoinBootDSL.() -> Unit = {
    modules(
        WelfareDomainModule,
        WelfareDataModule,
    )
}

/** The name under which the application runner applies [WelfareModules]. */
@get:JvmName("getWelfareModulesAlias")
val welfareModules: KoinBootDSL.() -> Unit get() = WelfareModules
