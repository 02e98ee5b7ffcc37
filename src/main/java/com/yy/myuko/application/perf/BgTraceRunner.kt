/*
 * Samples per-thread CPU use of this process while the app is hidden. run collects the visibility
 * flow with collectLatest, so each visibility change cancels the running loop. A hidden state
 * starts a loop that reads /proc/self/task every intervalMs and logs the threads whose tick count
 * grew the most since the previous read. readThreads turns each task directory into a tid-to-stat
 * map and skips entries that cannot be read or parsed.
 */
package com.yy.myuko.application.perf

import co.touchlab.kermit.Logger
import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.perf.PerfSampleFormat
import com.yy.myuko.shared.data.perf.ProcCpuStat
import com.yy.myuko.shared.data.perf.ProcStatParser
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * 后台线程追踪：应用进入后台后，每 [intervalMs] 记录一次这段时间里最忙的线程（按 CPU tick 增量），
 * 回到前台即停止；由调用方取消协程结束。
 */
class BgTraceRunner(
    private val visibility: AppVisibilityTracker,
    private val intervalMs: Long = 10_000L,
) {
    suspend fun run() {
        visibility.visible.collectLatest { visible ->
            if (visible) return@collectLatest
            // The baseline is taken when the app becomes hidden, so the first round covers only
            // the first interval.
            var previous = readThreads()
            var round = 0
            while (true) {
                delay(intervalMs)
                val current = readThreads()
                round++
                val top = current.mapNotNull { (tid, stat) ->
                    val delta = stat.cpuTicks - (previous[tid]?.cpuTicks ?: 0L)
                    // Spaces in thread names become underscores, so each name:tid:ticks entry
                    // stays one token in the comma-joined list.
                    if (delta > 0) "${stat.name.replace(' ', '_')}:$tid:$delta" to delta else null
                }.sortedByDescending { it.second }.take(PerfSampleFormat.TOP_THREADS)
                log.i { "event=bg_trace round=$round threads=${current.size} top_ticks=${top.joinToString(",") { it.first }.ifEmpty { "none" }}" }
                previous = current
            }
        }
    }

    private fun readThreads(): Map<Int, ProcCpuStat> {
        // A directory that cannot be listed gives an empty map. The next round then counts every
        // thread from zero.
        val dirs = runCatching { File("/proc/self/task").listFiles() }.getOrNull() ?: return emptyMap()
        val threads = HashMap<Int, ProcCpuStat>(dirs.size * 2)
        for (dir in dirs) {
            val tid = dir.name.toIntOrNull() ?: continue
            runCatching { ProcStatParser.parse(File(dir, "stat").readText()) }.getOrNull()?.let { threads[tid] = it }
        }
        return threads
    }

    private companion object {
        val log = Logger.withTag("BgTrace")
    }
}
