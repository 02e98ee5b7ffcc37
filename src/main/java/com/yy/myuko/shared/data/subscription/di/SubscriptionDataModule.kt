/*
 * Registers the subscription data layer in Koin as singletons: one SubscriptionApi and one
 * repository built on it, exposed under the SubscriptionRepository interface.
 */
package com.yy.myuko.shared.data.subscription.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.subscription.SubscriptionRepositoryImpl
import com.yy.myuko.shared.data.subscription.api.SubscriptionApi
import com.yy.myuko.shared.domain.subscription.SubscriptionRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val SubscriptionDataModule: Module = module {
    // Using getOrNull lets this definition resolve even when no invoker or session manager is
    // registered.
    single { SubscriptionApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    single { SubscriptionRepositoryImpl(get()) } bind SubscriptionRepository::class
}

/** The name under which [SubscriptionModules][com.yy.myuko.application.di.SubscriptionModules] reads this module. */
@get:JvmName("subscriptionDataModule")
val subscriptionDataModule: Module get() = SubscriptionDataModule
