package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.subscription.di.subscriptionDataModule
import com.yy.myuko.shared.domain.subscription.di.subscriptionDomainModule

/** 订阅域模块表。 */
val SubscriptionModules: KoinBootDSL.() -> Unit = {
    modules(
        subscriptionDomainModule,
        subscriptionDataModule,
    )
}

/** The name under which the application runner applies [SubscriptionModules]. */
@get:JvmName("getSubscriptionModulesAlias")
val subscriptionModules: KoinBootDSL.() -> Unit get() = SubscriptionModules
