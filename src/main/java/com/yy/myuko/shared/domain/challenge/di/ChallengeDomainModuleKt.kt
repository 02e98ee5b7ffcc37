/*
 * Koin module that registers each captcha use case as a singleton, built from the
 * ChallengeRepository the container resolves.
 */
@file:JvmName("ChallengeDomainModuleKt")

package com.yy.myuko.shared.domain.challenge.di

import com.yy.myuko.shared.domain.challenge.ChallengeRepository
import com.yy.myuko.shared.domain.challenge.usecase.GenerateCaptchaUseCase
import com.yy.myuko.shared.domain.challenge.usecase.VerifyCaptchaUseCase
import org.koin.dsl.module

val ChallengeDomainModule = module {
    // Koin builds a single lazily, so a missing repository binding fails on first request.
    single { GenerateCaptchaUseCase(get<ChallengeRepository>()) }
    single { VerifyCaptchaUseCase(get<ChallengeRepository>()) }
}
