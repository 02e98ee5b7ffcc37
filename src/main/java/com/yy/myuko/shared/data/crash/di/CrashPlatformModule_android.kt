/*
 * Registers an exit-info collector only on API 30 and above; on older devices this module binds no
 * CrashExitInfoCollector. The collector combines an Android exit-info source, a cursor kept in
 * SharedPreferences, and the store from Koin. Two lambdas complete it: one builds the report base
 * from device and environment data, and one gives the earliest time to count from.
 */
package com.yy.myuko.shared.data.crash.di

import android.content.Context
import android.os.Build
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.crash.exitinfo.AndroidExitInfoSource
import com.yy.myuko.shared.data.crash.exitinfo.ExitInfoCollector
import com.yy.myuko.shared.data.crash.exitinfo.ExitReportBase
import com.yy.myuko.shared.data.crash.exitinfo.SharedPrefsExitInfoCursor
import com.yy.myuko.shared.data.crash.platform.PlatformCrashEnvironmentProvider
import com.yy.myuko.shared.domain.crash.model.CrashExitInfoCollector
import org.koin.core.module.Module
import org.koin.dsl.module

val CrashPlatformModule: Module = module {
    // API 30+ 才有 getHistoricalProcessExitReasons 与 LMK 系列 ApplicationExitInfo.REASON_*
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        single<CrashExitInfoCollector> {
            val ctx: Context = get()
            // When no DeviceProvider is registered, buildExitReport falls back to Build fields or
            // empty strings.
            val deviceProvider: DeviceProvider? = getOrNull()
            // The base and firstRunSinceMs lambdas run only when the collector calls them, so
            // their values are read at collection time, not at registration.
            ExitInfoCollector(
                source = AndroidExitInfoSource(ctx),
                cursor = SharedPrefsExitInfoCursor(ctx),
                store = get(),
                base = { buildExitReport(deviceProvider) },
                firstRunSinceMs = { buildEpochBaseline(ctx) },
            )
        }
    }
}

/**
 * 本次安装/升级的起点基准：取 max(本次 lastUpdateTime, 24 小时前)。
 * PackageManager 查询失败时退化为 24 小时前。
 */
private fun buildEpochBaseline(context: Context): Long {
    // Example: with the clock at 100,000,000 ms, the backstop is 13,600,000. A lastUpdateTime of
    // 50,000,000 is returned as is, while one two days old yields 13,600,000.
    val backstop = System.currentTimeMillis() - 86_400_000L
    val lastUpdateTime = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    }.getOrNull() ?: backstop
    return maxOf(lastUpdateTime, backstop)
}

private fun buildExitReport(deviceProvider: DeviceProvider?): ExitReportBase {
    // abi/64 位/pageSize/基础版本号取自 PlatformCrashEnvironmentProvider，设备信息优先取 DeviceProvider，缺失时回退到 Build。
    val environment = PlatformCrashEnvironmentProvider.current()
    return ExitReportBase(
        deviceProvider?.appVersion ?: "",
        deviceProvider?.osVersion ?: Build.VERSION.RELEASE ?: "",
        deviceProvider?.deviceModel ?: Build.MODEL ?: "",
        deviceProvider?.hotplugVersion?.ifBlank { null },
        environment.abi,
        environment.is64Bit,
        environment.pageSize,
        deviceProvider?.appVersion?.ifBlank { null },
        environment.baseVersionCode,
    )
}
