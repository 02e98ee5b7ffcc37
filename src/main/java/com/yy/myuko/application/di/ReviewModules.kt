package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.review.di.reviewDataModule
import com.yy.myuko.shared.domain.review.di.reviewDomainModule

/** 评论域模块表。 */
val ReviewModules: KoinBootDSL.() -> Unit = {
    modules(
        reviewDomainModule,
        reviewDataModule,
    )
}

/** The name under which the application runner applies [ReviewModules]. */
@get:JvmName("getReviewModulesAlias")
val reviewModules: KoinBootDSL.() -> Unit get() = ReviewModules
