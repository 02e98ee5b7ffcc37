/*
 * Registers the review data layer in Koin. It provides one ReviewApi built from whatever
 * SemanticInvoker and AuthSessionManager are registered, and one ReviewRepositoryImpl that wraps
 * that API.
 */
package com.yy.myuko.shared.data.review.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.review.api.ReviewApi
import com.yy.myuko.shared.data.review.repository.ReviewRepositoryImpl
import com.yy.myuko.shared.domain.review.repository.ReviewRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/** 影评数据层的手写 DI 模块（Koin DSL）。*/
val ReviewDataModule = module { reviewDataModuleDefinitions(this) }

/** 影评数据层需要注册的依赖块。 */
private fun reviewDataModuleDefinitions(module: Module) {
    // 依赖缺失时以 null 传入 ReviewApi。
    module.single<ReviewApi> {
        ReviewApi(
            getOrNull<SemanticInvoker>(),
            getOrNull<AuthSessionManager>(),
        )
    }

    // bind makes a request for ReviewRepository return this same singleton. get<ReviewApi>()
    // relies on the definition above, which always exists because its own dependencies are
    // optional.
    module.single { ReviewRepositoryImpl(get<ReviewApi>()) }
        .bind(ReviewRepository::class)
}

/** Lower-case name under which the application's module list takes this module. */
@get:JvmName("getReviewDataModuleAlias")
val reviewDataModule: Module get() = ReviewDataModule
