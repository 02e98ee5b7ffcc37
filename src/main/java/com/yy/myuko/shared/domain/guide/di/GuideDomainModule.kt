/*
 * Registers the guide use case with Koin.
 */
package com.yy.myuko.shared.domain.guide.di

import com.yy.myuko.shared.domain.guide.repository.GuideRepository
import com.yy.myuko.shared.domain.guide.usecase.GetGuidesUseCase
import org.koin.dsl.module

val GuideDomainModule = module {
    // single means all injections share one GetGuidesUseCase. The home use cases are built with
    // factory instead.
    single { GetGuidesUseCase(get<GuideRepository>()) }
}
