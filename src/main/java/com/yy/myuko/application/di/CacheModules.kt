/*
 * Registers seven Koin modules for caching, from media paths and crypto to the video downloader
 * and download HTTP client, through one KoinBootDSL extension.
 */
package com.yy.myuko.application.di

import com.yy.myuko.business.videodownload.di.VideoDownloaderModule
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.cache.di.CacheDataModule
import com.yy.myuko.shared.domain.cache.di.CacheDomainModule

internal val CacheModules: KoinBootDSL.() -> Unit = ::registerCacheModules

private fun registerCacheModules(dsl: KoinBootDSL) {
    // DownloadHttpClientModule here is the one defined in this package, with its own
    // timeout-configured Ktor client.
    dsl.modules(
        MediaPathsModule,
        DownloadHttpClientModule,
        MediaCryptoModule,
        StorageManagerModule,
        VideoDownloaderModule,
        CacheDataModule,
        CacheDomainModule,
    )
}

/** The name under which the application runner applies [CacheModules]. */
@get:JvmName("getCacheModulesAlias")
internal val cacheModules: KoinBootDSL.() -> Unit get() = CacheModules
