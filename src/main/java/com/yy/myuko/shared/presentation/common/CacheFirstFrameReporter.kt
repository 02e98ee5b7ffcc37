/*
 * Logs how many milliseconds pass from building the reporter to each first-frame report, sending
 * one identical line to the info log and the optional sink.
 */
package com.yy.myuko.shared.presentation.common

import com.yy.myuko.core.platform.logger
import kotlinx.datetime.Clock

/**
 * Cache-first 页面的"首帧耗时"诊断埋点。
 *
 * [enteredAt] 在构造时记下页面进入瞬间做基准；每次 [report] 记录自页面进入至今的耗时，
 * 经 Kermit 打 info 日志，并转给可选的 `sink`。
 */
class CacheFirstFrameReporter(
    private val page: String,
    private val sink: ((String) -> Unit)? = null,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    // Read once, so each report measures from construction, not from the previous report.
    private val enteredAt: Long = nowMillis()
    private val log = logger("CacheFirstFrame")

    /** 记录以 [source] 出首帧时自页面进入至今的耗时。 */
    fun report(source: CacheFirstFrameSource) {
        val elapsed = nowMillis() - enteredAt
        val line = "CacheFirstFrame page=$page source=${source.tag} sinceEnterMs=$elapsed"
        log.i { line }
        sink?.invoke(line)
    }

    companion object
}
