package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.engagement.di.EngagementDataModule
import com.yy.myuko.shared.domain.engagement.di.EngagementDomainModule

/**
 * Domain module comes before data module, the same order every list in this package uses.
 */
val EngagementModules: KoinBootDSL.() -> Unit = {
    modules(EngagementDomainModule, EngagementDataModule)
}

/** The name under which the application runner applies [EngagementModules]. */
@get:JvmName("getEngagementModulesAlias")
val engagementModules: KoinBootDSL.() -> Unit get() = EngagementModules
