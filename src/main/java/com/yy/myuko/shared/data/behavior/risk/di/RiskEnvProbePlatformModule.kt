/*
 * Binds the Android probe as the single RiskEnvProbe, built with a Context resolved from Koin.
 */
package com.yy.myuko.shared.data.behavior.risk.di

import com.yy.myuko.shared.data.behavior.risk.AndroidRiskEnvProbe
import com.yy.myuko.shared.data.behavior.risk.RiskEnvProbe
import org.koin.core.module.Module
import org.koin.dsl.module

/** Android 的 [RiskEnvProbe]（风控环境快照的信号来源）。 */
val riskEnvProbePlatformModule: Module = module {
    single<RiskEnvProbe> { AndroidRiskEnvProbe(get()) }
}
