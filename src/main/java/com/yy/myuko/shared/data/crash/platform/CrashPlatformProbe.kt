/*
 * Collects process and memory diagnostics for crash reports using only Android and JDK APIs. Each
 * field is wrapped in runCatching, so a probe that throws yields null for that field instead of
 * failing the whole snapshot. environment() gathers process identity, uptime, ABI, page size and
 * foreground state. memory() gathers heap, native heap, thread and file descriptor counts, partly
 * by reading /proc/self files.
 */
package com.yy.myuko.shared.data.crash.platform

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Debug
import android.os.Process
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants

import com.yy.myuko.shared.domain.crash.model.CrashEnvironment
import com.yy.myuko.shared.domain.crash.model.CrashMemory

import java.io.File

/** 无第三方依赖的平台采集实现（标准库 + JDK + Android API）。 */
object CrashPlatformProbe {

    fun environment(): CrashEnvironment = CrashEnvironment(
        processName = runCatching { processName() }.getOrNull(),
        pid = runCatching { Process.myPid() }.getOrNull(),
        processUptimeMs = runCatching {
            // Both values are on the uptime clock, so the difference is the time since process
            // start, not counting deep sleep.
            SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        }.getOrNull(),
        abi = runCatching { Build.SUPPORTED_ABIS.firstOrNull() }.getOrNull(),
        is64Bit = runCatching { Process.is64Bit() }.getOrNull(),
        pageSize = runCatching { Os.sysconf(OsConstants._SC_PAGESIZE) }.getOrNull()
            ?.takeIf { it > 0 },
        foreground = runCatching {
            val info = ActivityManager.RunningAppProcessInfo()
            // getMyMemoryState fills info in place. Lower importance values mean more important,
            // so anything at or below foreground counts as foreground.
            ActivityManager.getMyMemoryState(info)
            // IMPORTANCE_FOREGROUND == 100
            info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }.getOrNull(),
    )

    private fun processName(): String? {
        // Application.getProcessName only exists from API 28. Older devices, or a blank result,
        // fall through to reading cmdline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val p = Application.getProcessName()
            if (!p.isNullOrBlank()) return p
        }
        // A read failure here throws, and the runCatching in environment() turns it into a null
        // processName.
        val cmd = File("/proc/self/cmdline").readBytes()
        // 取到第一个 \0 之前
        val nulIdx = cmd.indexOfFirst { it == 0.toByte() }
        // cmdline holds NUL-separated arguments, and the first one is the process name. With no
        // NUL present, the whole buffer is used, and an empty result becomes null.
        val end = if (nulIdx >= 0) nulIdx else cmd.size
        return cmd.copyOfRange(0, end).toString(Charsets.UTF_8).trim().ifEmpty { null }
    }

    fun memory(): CrashMemory {
        // heapUsed is total minus free: with 64 MB total and 16 MB free, it reports 48 MB.
        val rt = Runtime.getRuntime()
        return CrashMemory(
            heapUsed = runCatching { rt.totalMemory() - rt.freeMemory() }.getOrNull(),
            heapMax = runCatching { rt.maxMemory() }.getOrNull(),
            nativeHeap = runCatching { Debug.getNativeHeapAllocatedSize() }.getOrNull(),
            threads = runCatching { threadCount() }.getOrNull(),
            fds = runCatching { File("/proc/self/fd").list()?.size?.toLong() }.getOrNull(),
        )
    }

    private fun threadCount(): Long {
        // 取 /proc/self/status 的 Threads 行；找不到或解析失败时回退 JVM 线程数
        File("/proc/self/status").useLines { lines ->
            lines.firstOrNull { it.startsWith("Threads:") }
                ?.substringAfter(':')?.trim()?.toLongOrNull()?.let { return it }
        }
        // Thread.activeCount only estimates threads in the current thread group, so it can be
        // lower than the kernel's Threads value.
        return Thread.activeCount().toLong()
    }
}
