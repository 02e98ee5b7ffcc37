/*
 * Registers two Koin singletons: a CachedPlayRepositoryImpl exposed under the CachedPlayRepository
 * interface, and a NotModifiedResponseCache built from an injected factory.
 */
package com.yy.myuko.shared.data.cache.di

import com.yy.myuko.shared.data.cache.NotModifiedResponseCache
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import org.koin.dsl.bind
import org.koin.dsl.module

val CacheDataModule = module {
    single {
        // All three dependencies come from get(), so creating this singleton fails if any of them
        // is missing from the graph.
        CachedPlayRepositoryImpl(
            videoCacheLookup = get(),
            downloadManager = get(),
            mediaLibraryRepository = get(),
        )
    } bind CachedPlayRepository::class

    // HTTP 304 响应缓存，注册成 singleton 以共享同一份持久缓存。
    single {
        NotModifiedResponseCache(factory = get())
    }
}
