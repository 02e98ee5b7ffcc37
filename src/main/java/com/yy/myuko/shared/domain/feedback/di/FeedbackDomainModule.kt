/*
 * Registers the five feedback use cases with Koin, each constructed around the FeedbackRepository
 * resolved from the container. Since this module declares no FeedbackRepository itself, another
 * loaded module must supply it, or resolving any of these use cases fails at runtime.
 */
package com.yy.myuko.shared.domain.feedback.di

import com.yy.myuko.shared.domain.feedback.FeedbackRepository
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackListUseCase
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackRepliesUseCase
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackTypesUseCase
import com.yy.myuko.shared.domain.feedback.usecase.ReplyFeedbackUseCase
import com.yy.myuko.shared.domain.feedback.usecase.SubmitFeedbackUseCase
import org.koin.dsl.module

/**
 * Feedback Domain 层 Koin 模块
 */
val FeedbackDomainModule = module {
    // Each single is created once, when first requested, and that one instance is then shared by
    // every caller.
    single { GetFeedbackTypesUseCase(get<FeedbackRepository>()) }
    single { SubmitFeedbackUseCase(get<FeedbackRepository>()) }
    single { GetFeedbackListUseCase(get<FeedbackRepository>()) }
    single { GetFeedbackRepliesUseCase(get<FeedbackRepository>()) }
    single { ReplyFeedbackUseCase(get<FeedbackRepository>()) }
}
