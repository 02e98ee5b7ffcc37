/*
 * Declares the download data layer's Koin bindings in a function that takes any Module, so the
 * same definitions can be added to the module built here or to another. One DownloadApi singleton
 * is shared by all three repositories, and each one receives it through get().
 */
package com.yy.myuko.shared.data.download.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.download.BatchDownloadRepositoryImpl
import com.yy.myuko.shared.data.download.DownloadRepositoryImpl
import com.yy.myuko.shared.data.download.LegacyIdMappingRepositoryImpl
import com.yy.myuko.shared.data.download.api.DownloadApi
import com.yy.myuko.shared.domain.download.BatchDownloadRepository
import com.yy.myuko.shared.domain.download.DownloadRepository
import com.yy.myuko.shared.domain.download.LegacyIdMappingRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/** 下载 data 层 Koin 模块：`download.*` 客户端与三个仓库。 */
val DownloadDataModule = module { downloadDataModuleDefinitions(this) }

/**
 * Adds four single definitions to the given module: the api and three repositories bound to their
 * domain interfaces.
 */
fun downloadDataModuleDefinitions(module: Module) {
    // With createdAtStart = false, Koin builds the api lazily on its first request rather than
    // when the container starts.
    module.single(createdAtStart = false) {
        // getOrNull lets this resolve without an invoker or session manager; calls then fail as
        // unavailable.
        DownloadApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>())
    }
    module.single<DownloadRepository> { DownloadRepositoryImpl(get()) }
    module.single<BatchDownloadRepository> { BatchDownloadRepositoryImpl(get()) }
    // LegacyIdMappingRepositoryImpl takes the same DownloadApi, so the legacy id lookups go
    // through the same client as the downloads.
    module.single<LegacyIdMappingRepository> { LegacyIdMappingRepositoryImpl(get()) }
}
