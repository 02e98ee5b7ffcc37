/*
 * Declares the Koin bindings for the subscription use cases and re-exposes the same module object
 * under a lower-case getter name.
 */
package com.yy.myuko.shared.domain.subscription.di

import com.yy.myuko.shared.domain.subscription.SubscriptionRepository
import com.yy.myuko.shared.domain.subscription.usecase.GetMySubscriptionsUseCase
import com.yy.myuko.shared.domain.subscription.usecase.ToggleSubscriptionUseCase
import org.koin.dsl.module

// 订阅模块的 Koin module。
val SubscriptionDomainModule = module {
    // single yields one shared instance per container, built on first request; get throws at that
    // point if no SubscriptionRepository is registered.
    single<GetMySubscriptionsUseCase> {
        GetMySubscriptionsUseCase(
            repository = get<SubscriptionRepository>()
        )
    }
    single<ToggleSubscriptionUseCase> {
        ToggleSubscriptionUseCase(
            repository = get<SubscriptionRepository>()
        )
    }
}

/** The name the application module lists use. */
@get:JvmName("subscriptionDomainModule")
val subscriptionDomainModule: org.koin.core.module.Module get() = SubscriptionDomainModule
