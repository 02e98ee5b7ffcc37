/*
 * Koin bindings for the captcha data layer.
 */
package com.yy.myuko.shared.data.challenge.di

import com.yy.myuko.shared.data.challenge.ChallengeRepositoryImpl
import com.yy.myuko.shared.data.challenge.api.ChallengeApi
import com.yy.myuko.shared.domain.challenge.ChallengeRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val ChallengeDataModule: Module = module {
    // getOrNull lets the API be built even when no invoker or session manager is registered.
    single { ChallengeApi(rdicInvoker = getOrNull(), authSessionManager = getOrNull()) }
    // bind also exposes this one instance as ChallengeRepository.
    single { ChallengeRepositoryImpl(get()) } bind ChallengeRepository::class
}
