/*
 * Registers five category use cases as Koin singletons. Each one gets a single dependency resolved
 * by get(); for the two use cases shown here, that dependency is the CategoryRepository.
 */
package com.yy.myuko.shared.domain.category.di

import com.yy.myuko.shared.domain.category.usecase.GetCachedCategoriesUseCase
import com.yy.myuko.shared.domain.category.usecase.GetCategoriesUseCase
import com.yy.myuko.shared.domain.category.usecase.GetCategoryVideosUseCase
import com.yy.myuko.shared.domain.category.usecase.GetFilmFilterUseCase
import com.yy.myuko.shared.domain.category.usecase.GetSubTypesUseCase
import org.koin.dsl.module

/** 分类领域用例；CategoryRepository 由分类数据模块提供。 */
val CategoryDomainModule = module {
    // With single, one instance is kept for the whole container, so every consumer shares it.
    single { GetCategoriesUseCase(get()) }
    single { GetCachedCategoriesUseCase(get()) }
    single { GetFilmFilterUseCase(get()) }
    single { GetSubTypesUseCase(get()) }
    single { GetCategoryVideosUseCase(get()) }
}
