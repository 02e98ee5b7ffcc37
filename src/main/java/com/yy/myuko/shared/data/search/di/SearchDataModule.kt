/*
 * Registers the search data layer in Koin: the search client, a repository built on it with an
 * optional response cache, and the local history store. All three are singletons, so every
 * injection shares one cache and one history file.
 */
package com.yy.myuko.shared.data.search.di

import com.russhwolf.settings.Settings
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.search.SearchRepositoryImpl
import com.yy.myuko.shared.data.search.api.SearchApi
import com.yy.myuko.shared.data.search.local.SearchHistorySettings
import com.yy.myuko.shared.domain.search.repository.SearchHistoryRepository
import com.yy.myuko.shared.domain.search.repository.SearchRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/** Search data: the `search.*` client, the repository with its cached config, and the local history. */
val SearchDataModule: Module = module {
    // A missing invoker or session manager binding passes null instead of failing resolution.
    single { SearchApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    single<SearchRepository> {
        // Without a Settings.Factory binding the repository gets a null cache rather than a
        // RawResponseCache.
        SearchRepositoryImpl(
            get<SearchApi>(),
            getOrNull<Settings.Factory>()?.let { RawResponseCache(it, "rawCacheSearch") },
        )
    }
    // Unlike the cache above, the history uses get, so resolution fails when no Settings.Factory
    // is bound.
    single<SearchHistoryRepository> { SearchHistorySettings(get<Settings.Factory>()) }
}

/** The name the application module lists use. */
@get:JvmName("searchDataModule")
val searchDataModule: Module get() = SearchDataModule
