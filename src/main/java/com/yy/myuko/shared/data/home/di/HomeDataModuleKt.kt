/*
 * Registers the home data layer's singletons with Koin: the remote API, the repository, the
 * category image prewarmer and the content cache manager. Each single is created once, on first
 * request, and the bind makes it resolvable by its interface type too. The repository's three
 * get() calls are resolved by parameter type from this or other modules.
 */
package com.yy.myuko.shared.data.home.di

import android.content.Context
import com.yy.myuko.core.io.ClearableCache
import com.yy.myuko.core.system.files
import com.yy.myuko.feature.videoplayer.prefetch.VideoCacheCleaner
import com.yy.myuko.shared.data.cache.CacheBucket
import com.yy.myuko.shared.data.cache.CoilImageCacheBucket
import com.yy.myuko.shared.data.cache.ContentCacheManagerImpl
import com.yy.myuko.shared.data.cache.FileCacheBucket
import com.yy.myuko.shared.data.cache.KernelCacheBucket
import com.yy.myuko.shared.data.cache.VideoCacheBucket
import com.yy.myuko.shared.data.home.CoilCategoryImagePrewarmer
import com.yy.myuko.shared.data.home.api.HomeApi
import com.yy.myuko.shared.data.home.api.HomeRemoteDataSource
import com.yy.myuko.shared.data.home.repository.HomeRepositoryImpl
import com.yy.myuko.shared.domain.cache.ContentCacheManager
import com.yy.myuko.shared.domain.home.CategoryImagePrewarmer
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.presentation.app.contentImageDiskCacheDirectory
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

val HomeDataModule: Module = module {

    single { provideHomeApi() } bind HomeRemoteDataSource::class

    single {
        HomeRepositoryImpl(
            get(),
            get(),
            get(),
        )
    } bind HomeRepository::class
    single {
        CoilCategoryImagePrewarmer(get())
    } bind CategoryImagePrewarmer::class
    single { provideContentCacheManager() } bind ContentCacheManager::class
}

/**
 * getOrNull yields null instead of failing when no definition exists, so HomeApi is built even if
 * either dependency is not registered.
 */
private fun Scope.provideHomeApi(): HomeApi {
    return HomeApi(
        getOrNull(),
        getOrNull(),
    )
}

/**
 * Collects every [CacheBucket] of the app's caches into the single [ContentCacheManagerImpl].
 */
private fun Scope.provideContentCacheManager(): ContentCacheManagerImpl {
    // The same cache directory feeds the file, kernel and image buckets, while one
    // VideoCacheCleaner backs both video buckets and the kernel bucket.
    val cacheDir = get<Context>().files.cacheDir
    val videoCacheCleaner = get<VideoCacheCleaner>()
    // hasActivePlayback is passed as a function reference, so it is queried on each call instead
    // of being read once here.
    return ContentCacheManagerImpl(
        listOf<CacheBucket>(
            FileCacheBucket(cacheDir, ClearableCache.BLOB_PLAINTEXT),
            VideoCacheBucket(videoCacheCleaner, ClearableCache.VIDEO_PREFETCH),
            VideoCacheBucket(videoCacheCleaner, ClearableCache.VIDEO_PLAYBACK),
            KernelCacheBucket(cacheDir, videoCacheCleaner),
            CoilImageCacheBucket(get<Context>(), contentImageDiskCacheDirectory(cacheDir)),
        ),
        videoCacheCleaner::hasActivePlayback,
    )
}
