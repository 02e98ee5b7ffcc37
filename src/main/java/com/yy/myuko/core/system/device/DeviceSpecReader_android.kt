/*
 * Collects device hardware facts from ActivityManager and the cpu directories under /sys into a
 * DeviceSpec, wrapping each read in runCatching so that a failure yields a default: 0 bytes of
 * memory, not low-RAM, 0 cores or a null frequency.
 */
package com.yy.myuko.core.system.device

import android.app.ActivityManager
import android.content.Context
import java.io.File

/**
 * `/sys/devices/system/cpu` 下的 cpu 核心目录名（cpu0/cpu1/...）。
 */
private val CPU_NAME = Regex("cpu\\d+")

/**
 * 读取设备硬件规格（collector）。读失败走兜底，绝不 crash。
 *
 * /sys/devices/system/cpu/cpu*（读不到时
 * maxCpuFreqKhz=null）。
 */
fun readDeviceSpec(context: Context): DeviceSpec {
    val activityManager = runCatching {
        context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    }.getOrNull()
    // Without an ActivityManager, getMemoryInfo is skipped and the unfilled MemoryInfo's totalMem
    // is returned.
    val totalMemBytes = runCatching {
        val memInfo = ActivityManager.MemoryInfo()
        activityManager?.getMemoryInfo(memInfo)
        memInfo.totalMem
    }.getOrDefault(0L)
    val isLowRamDevice = runCatching {
        activityManager?.isLowRamDevice
    }.getOrNull() ?: false

    val cpuDirs = runCatching {
        File("/sys/devices/system/cpu").listFiles { file -> CPU_NAME.matches(file.name) }
    }.getOrNull().orEmpty()
    val coresFromProc = runCatching { Runtime.getRuntime().availableProcessors() }
        .getOrDefault(0)
    // Takes the larger count, so 6 processors and 8 cpu directories give 8.
    val cpuCores = maxOf(coresFromProc, cpuDirs.size)

    // Unreadable, non-numeric or non-positive values are dropped, and if none remain the result is
    // null.
    val maxFreqFromCores = cpuDirs.mapNotNull { dir ->
        runCatching { File(dir, "cpufreq/cpuinfo_max_freq").readText().trim().toLong() }
            .getOrNull()
    }.filter { it > 0L }.maxOrNull()

    return DeviceSpec(
        totalMemBytes = totalMemBytes,
        isLowRamDevice = isLowRamDevice,
        cpuCores = cpuCores,
        maxCpuFreqKhz = maxFreqFromCores,
    )
}
