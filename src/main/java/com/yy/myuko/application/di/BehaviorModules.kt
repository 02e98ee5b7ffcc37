package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.behavior.di.BehaviorDataModule
import com.yy.myuko.shared.data.behavior.risk.di.riskEnvProbePlatformModule
import com.yy.myuko.shared.data.decoy.di.decoyDataModule

/** 行为数据模块。 */
val BehaviorModules: KoinBootDSL.() -> Unit = {
    modules(
        BehaviorDataModule,
        riskEnvProbePlatformModule,
        // 诱饵流量
        decoyDataModule,
    )
}

/** The name under which the application runner applies [BehaviorModules]. */
@get:JvmName("getBehaviorModulesAlias")
val behaviorModules: KoinBootDSL.() -> Unit get() = BehaviorModules
