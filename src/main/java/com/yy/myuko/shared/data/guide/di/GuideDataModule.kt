/*
 * Registers the guide API and repository as Koin singletons, with the repository bound to
 * GuideRepository.
 */
package com.yy.myuko.shared.data.guide.di

import com.yy.myuko.shared.data.guide.api.GuideApi
import com.yy.myuko.shared.data.guide.repository.GuideRepositoryImpl
import com.yy.myuko.shared.domain.guide.repository.GuideRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val GuideDataModule: Module = module {
    // getOrNull injects null when a dependency has no definition.
    single { GuideApi(rdicInvoker = getOrNull(), authSessionManager = getOrNull()) }
    single { GuideRepositoryImpl(get()) } bind GuideRepository::class
}
