/*
 * Builds one-line key=value perf log text. sampleLine subtracts the previous snapshot from the
 * current one for process CPU ticks, per-thread ticks and GC counters. deviceTierLine prints the
 * device spec and the time taken to read it. Any value that can't be computed prints as "na".
 */
package com.yy.myuko.shared.data.perf

import com.yy.myuko.core.system.device.DeviceSpec
import com.yy.myuko.core.system.device.DeviceTier

/** 性能日志行（key=value，空格分隔）。 */
object PerfSampleFormat {
    /** 线程 CPU 排行列出的条数。 */
    const val TOP_THREADS = 5

    /** 两次采样之间的增量：CPU 占比、最忙线程、GC、堆、温度与前后台。 */
    fun sampleLine(previous: PerfSnapshot, current: PerfSnapshot, tickHz: Long, tier: DeviceTier): String {
        // If wallMs is zero or negative, cpuPercent returns null and cpu_pct prints "na".
        val wallMs = current.wallMs - previous.wallMs
        val cpuPct = cpuPercent(previous.processCpuTicks, current.processCpuTicks, tickHz, wallMs)
        val top = current.threads.mapNotNull { (tid, stat) ->
            // A thread that started after the previous sample counts from zero.
            val delta = stat.cpuTicks - (previous.threads[tid]?.cpuTicks ?: 0L)
            // Threads with no new ticks are left out; the rest are ranked by ticks, and the top
            // five are joined as name:tid:ms with spaces in names replaced by underscores.
            if (delta > 0) Triple(tid, stat.name, delta) else null
        }.sortedByDescending { it.third }.take(TOP_THREADS)
            .joinToString(",") { (tid, name, ticks) -> "${name.replace(' ', '_')}:$tid:${ticksToMs(ticks, tickHz)}" }
        // socTempC counts tenths of a degree: 385 prints 38.5 and -15 prints -1.5. Byte counts are
        // divided by 1024 and floored.
        return "event=perf_sample tier=${tier.logName} wall_ms=$wallMs cpu_pct=${cpuPct ?: "na"}" +
            " threads=${current.threads.size} top_ms=${top.ifEmpty { "none" }}" +
            " gc_count=${delta(previous.gcCount, current.gcCount) ?: "na"}" +
            " gc_ms=${delta(previous.gcTimeMs, current.gcTimeMs) ?: "na"}" +
            " gc_freed_kb=${delta(previous.gcFreedBytes, current.gcFreedBytes)?.div(1024) ?: "na"}" +
            " heap_used_mb=${current.heapUsedBytes?.div(MB) ?: "na"} heap_max_mb=${current.heapMaxBytes?.div(MB) ?: "na"}" +
            " temp_c=${current.socTempC?.let { "${it / 10}.${Math.abs(it % 10)}" } ?: "na"}" +
            " visible=${current.visible}"
    }

    /** 设备档发布结果：档位、规格、是否调试覆盖与读取耗时。 */
    fun deviceTierLine(tier: DeviceTier, spec: DeviceSpec?, overridden: Boolean, elapsedMs: Long): String =
        "event=device_tier tier=${tier.logName} overridden=$overridden" +
            " mem_mb=${spec?.totalMemBytes?.div(MB) ?: "na"} low_ram=${spec?.isLowRamDevice ?: "na"}" +
            " cores=${spec?.cpuCores ?: "na"} max_freq_khz=${spec?.maxCpuFreqKhz ?: "na"}" +
            " elapsed_ms=$elapsedMs"

    private fun delta(previous: Long?, current: Long?): Long? =
        if (previous != null && current != null) current - previous else null

    /**
     * Integer division truncates: 7 ticks at 100 Hz is 70 ms, and 1 tick at 300 Hz is 3 ms.
     */
    private fun ticksToMs(ticks: Long, tickHz: Long): Long = ticks * 1000L / tickHz

    /** 进程 CPU 占一个核的百分比；缺值或间隔为 0 时为 null。 */
    private fun cpuPercent(previous: Long?, current: Long?, tickHz: Long, wallMs: Long): Long? {
        val ticks = delta(previous, current) ?: return null
        if (wallMs <= 0) return null
        // For example, 50 ticks at 100 Hz over 1000 ms is 500 ms of CPU, giving 50. One fully busy
        // core reads 100, and several busy cores can exceed it.
        return ticksToMs(ticks, tickHz) * 100L / wallMs
    }

    private const val MB = 1024L * 1024L
}
