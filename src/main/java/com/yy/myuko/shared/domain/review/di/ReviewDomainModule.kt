/*
 * Registers each review use case with Koin as a single, so every caller shares one instance, each
 * built with the ReviewRepository that Koin resolves.
 */
package com.yy.myuko.shared.domain.review.di

import com.yy.myuko.shared.domain.review.repository.ReviewRepository
import com.yy.myuko.shared.domain.review.usecase.DeleteVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewOverviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewsUseCase
import com.yy.myuko.shared.domain.review.usecase.LikeVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.ReportVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.SubmitVideoReviewUseCase
import org.koin.dsl.module

val ReviewDomainModule = module {
    // Koin's get fails when the graph is resolved if no ReviewRepository definition is loaded, so
    // its providing module must be loaded together with this one.
    single { GetVideoReviewOverviewUseCase(get<ReviewRepository>()) }
    single { GetVideoReviewsUseCase(get<ReviewRepository>()) }
    single { SubmitVideoReviewUseCase(get<ReviewRepository>()) }
    single { DeleteVideoReviewUseCase(get<ReviewRepository>()) }
    single { LikeVideoReviewUseCase(get<ReviewRepository>()) }
    single { ReportVideoReviewUseCase(get<ReviewRepository>()) }
}

/** The name the application module lists use. */
@get:JvmName("reviewDomainModule")
val reviewDomainModule: org.koin.core.module.Module get() = ReviewDomainModule
