/*
 * Wires the crash data layer. The API client and the file store are each a single, and both feed
 * one repository bound to the domain CrashReportRepository interface. The platform environment
 * object is bound to CrashEnvironmentProvider.
 */
package com.yy.myuko.shared.data.crash.di

import android.content.Context
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.io.resolve
import com.yy.myuko.core.system.files
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.crash.api.CrashReportApi
import com.yy.myuko.shared.data.crash.local.CrashReportFileStore
import com.yy.myuko.shared.data.crash.platform.PlatformCrashEnvironmentProvider
import com.yy.myuko.shared.data.crash.repository.CrashReportRepositoryImpl
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import com.yy.myuko.shared.domain.crash.model.CrashEnvironmentProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * crash 模块数据层 Koin 注册。Android 平台的退出信息采集见 [CrashPlatformModule]。
 */
val CrashDataModule: Module = module {
    // SemanticInvoker 与 AuthSessionManager 均用 getOrNull 取：未注册时传 null，构造本身不抛异常。
    single {
        CrashReportApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>())
    }
    // 崩溃报告落盘目录：<dataDir>/crash-reports。
    single {
        CrashReportFileStore(resolve(get<Context>().files.dataDir, "crash-reports"))
    }
    // Each untyped get() is resolved by parameter type, so the repository shares the same API and
    // file-store singles declared above.
    single<CrashReportRepository> {
        CrashReportRepositoryImpl(
            api = get(),
            fileStore = get(),
        )
    }
    // PlatformCrashEnvironmentProvider is an object, so every lookup returns that one instance.
    single<CrashEnvironmentProvider> { PlatformCrashEnvironmentProvider }
}
