/*
 * Registers the download domain and data modules, then an inline module with a lazily built
 * DownloadNetworkMonitor singleton taken from the Koin Context and closed by an onClose callback.
 */
package com.yy.myuko.application.di

import android.content.Context
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.download.di.DownloadDataModule
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.download.di.DownloadDomainModule
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.onClose

/** 下载队列模块的 Koin 模块组装。 */
internal val DownloadModules: KoinBootDSL.() -> Unit = ::registerDownloadModules

private fun registerDownloadModules(dsl: KoinBootDSL) {
    dsl.modules(
        DownloadDomainModule,
        DownloadDataModule,
    )
    // 平台 [DownloadNetworkMonitor]，随 Koin 关闭时一并释放。
    dsl.module(::registerNetworkMonitor)
}

private fun registerNetworkMonitor(module: Module) {
    // With createdAtStart = false, the monitor is built on first injection rather than at Koin
    // start, so Context must be resolvable by then.
    module.single<DownloadNetworkMonitor>(createdAtStart = false) { buildNetworkMonitor(this) }.onClose { closeMonitor(it) }
}

private fun buildNetworkMonitor(scope: Scope): DownloadNetworkMonitor = DownloadNetworkMonitor(scope.get<Context>())

/**
 * onClose hands over a nullable value, so close runs only for a non-null monitor.
 */
private fun closeMonitor(monitor: DownloadNetworkMonitor?) {
    monitor?.let(DownloadNetworkMonitor::close)
}

/** The name under which the application runner applies [DownloadModules]. */
@get:JvmName("getDownloadModulesAlias")
internal val downloadModules: KoinBootDSL.() -> Unit get() = DownloadModules
