/*
 * Registers the search use cases with Koin as singletons, each built from a repository resolved
 * from the same container. Those repositories must be registered in a module loaded alongside this
 * one.
 */
package com.yy.myuko.shared.domain.search.di

import com.yy.myuko.shared.domain.search.repository.SearchHistoryRepository
import com.yy.myuko.shared.domain.search.repository.SearchRepository
import com.yy.myuko.shared.domain.search.usecase.AllVideosUseCase
import com.yy.myuko.shared.domain.search.usecase.GetSearchConfigUseCase
import com.yy.myuko.shared.domain.search.usecase.GetSearchSuggestionsUseCase
import com.yy.myuko.shared.domain.search.usecase.SearchHistoryUseCase
import org.koin.dsl.module

val SearchDomainModule = module {
    /** AllVideosUseCase Koin 注册：依赖 SearchRepository */
    single {
        AllVideosUseCase(get<SearchRepository>())
    }

    single {
        // Koin creates one instance on first request and reuses it afterwards.
        GetSearchConfigUseCase(get<SearchRepository>())
    }

    single {
        GetSearchSuggestionsUseCase(get<SearchRepository>())
    }

    /** 搜索历史用例 */
    single {
        SearchHistoryUseCase(get<SearchHistoryRepository>())
    }
}

/** The name the application module lists use. */
@get:JvmName("searchDomainModule")
val searchDomainModule: org.koin.core.module.Module get() = SearchDomainModule
