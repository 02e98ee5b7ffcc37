/*
 * Holds download-queue counts for the caching summary and derives a single status label, a
 * per-state breakdown and aggregate flags from them, all recomputed on every read.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable

@Stable
data class CachingSummaryUi(
    val activeCount: Int,
    val waitingCount: Int,
    val totalProgress: Float,
    val failedCount: Int = 0,
    val pausedCount: Int = 0,
    val failureReason: DownloadFailureReason = DownloadFailureReason.UNKNOWN,
) {
    val hasCachingTasks: Boolean get() = taskCount > 0

    /**
     * Picks one label by priority: active, then waiting, paused and failed; 1 active and 3 failed
     * shows only the active label.
     */
    val statusText: String get() = when {
        activeCount > 0 -> "下载中"
        waitingCount > 0 -> "排队中"
        pausedCount > 0 -> "已暂停"
        failedCount > 0 -> downloadFailureSummaryText(failureReason)
        else -> ""
    }

    /**
     * Adds only nonzero states in fixed order, so 1 active and 2 waiting gives two parts joined by
     * a full-width comma; all zero falls back to the empty-state text.
     */
    val summaryText: String get() = buildList {
        if (activeCount > 0) add("${activeCount}个下载中")
        if (waitingCount > 0) add("${waitingCount}个排队中")
        if (pausedCount > 0) add("${pausedCount}个已暂停")
        if (failedCount > 0) add("${failedCount}个失败")
    }.joinToString("，").ifEmpty { "无正在缓存的任务" }

    val taskCount: Int get() = activeCount + waitingCount + pausedCount + failedCount
    val isFailureOnly: Boolean get() = failedCount > 0 && activeCount == 0 && waitingCount == 0 && pausedCount == 0
}
