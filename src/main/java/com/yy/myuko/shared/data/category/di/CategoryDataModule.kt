/*
 * Koin wiring for category data, with one shared instance each of the ops client, the category
 * cache settings and the repository.
 */
package com.yy.myuko.shared.data.category.di

import com.russhwolf.settings.Settings
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.category.api.CategoryApi
import com.yy.myuko.shared.data.category.local.CategoryCacheSettings
import com.yy.myuko.shared.data.category.repository.CategoryRepositoryImpl
import com.yy.myuko.shared.data.home.local.HomeCacheDao
import com.yy.myuko.shared.domain.category.repository.CategoryRepository
import org.koin.dsl.module

/**
 * Category data: the category ops client, the categories cache, and the repository (its list
 * cache DAO comes from MediaDataModule).
 */
val CategoryDataModule = module {
    // getOrNull passes null instead of failing when no invoker or session manager is defined.
    single { CategoryApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    single { CategoryCacheSettings(get<Settings.Factory>()) }
    single<CategoryRepository> {
        // HomeCacheDao must come from another module, or resolving the repository fails. The raw
        // cache is created here under the name "rawCacheCategory".
        CategoryRepositoryImpl(
            get<CategoryApi>(),
            get<CategoryCacheSettings>(),
            get<HomeCacheDao>(),
            RawResponseCache(get<Settings.Factory>(), "rawCacheCategory"),
        )
    }
}
