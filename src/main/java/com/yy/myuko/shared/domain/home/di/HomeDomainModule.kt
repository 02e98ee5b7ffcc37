/*
 * Registers the home use cases with Koin.
 */
package com.yy.myuko.shared.domain.home.di

import com.yy.myuko.shared.domain.home.usecase.GetCategoryContentUseCase
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.home.usecase.GetVideoModulesUseCase
import org.koin.dsl.module

/** 首页领域用例：猜你喜欢、视频专栏与分类页内容（轮播图 + 专栏）。 */
val HomeDomainModule = module {
    // factory builds a new use case for every injection. Koin resolves each dependency by type,
    // and GetCategoryContentUseCase takes two.
    factory { GetRecommendationsUseCase(get()) }
    factory { GetVideoModulesUseCase(get()) }
    factory { GetCategoryContentUseCase(get(), get()) }
}
