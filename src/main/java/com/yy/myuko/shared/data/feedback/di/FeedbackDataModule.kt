/*
 * Registers the feedback API and repository as Koin singletons, with the repository bound to
 * FeedbackRepository.
 */
package com.yy.myuko.shared.data.feedback.di

import com.yy.myuko.shared.data.feedback.FeedbackRepositoryImpl
import com.yy.myuko.shared.data.feedback.api.FeedbackApi
import com.yy.myuko.shared.domain.feedback.FeedbackRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val FeedbackDataModule: Module = module {
    // getOrNull injects null when a dependency has no definition.
    single { FeedbackApi(rdicInvoker = getOrNull(), authSessionManager = getOrNull()) }
    single { FeedbackRepositoryImpl(get()) } bind FeedbackRepository::class
}
