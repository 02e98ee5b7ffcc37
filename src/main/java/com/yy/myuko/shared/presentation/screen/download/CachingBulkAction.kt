/*
 * Decides and dispatches the caching list's bulk pause/start action. cachingBulkEpisodes turns
 * each task's caching-state parts into CachingEpisodeUi entries by mapping every status through
 * cachingInteractionOf. cachingBulkActionOf picks the header action from those entries, and
 * runCachingBulkAction orders the matching part ids and calls the supplied pause or start callback
 * for each in turn. Status strings are parsed with enum valueOf, so a string that is not a
 * VideoPartStatus name throws IllegalArgumentException.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.business.videodownload.DownloadErrorMarkers
import com.yy.myuko.business.videodownload.persistence.VideoTaskWithParts
import com.yy.myuko.business.videodownload.task.VideoPartStatus
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import java.util.concurrent.CancellationException

/** 视为“缓存中”的分集状态集合 */
private val CACHING_PART_STATUSES = setOf(
    VideoPartStatus.DOWNLOADING,
    VideoPartStatus.PROBING,
    VideoPartStatus.QUEUED,
    VideoPartStatus.PENDING,
    VideoPartStatus.WAITING_CREDENTIAL,
    VideoPartStatus.PAUSED,
    VideoPartStatus.FAILED,
)

/**
 * “全部暂停”的顺序：未在传输的条目在前，正在传输的条目在后；
 * `sortedBy` 稳定，同档维持原顺序
 */
fun bulkPauseOrder(episodes: List<CachingEpisodeUi>): List<Long> =
    episodes
        .filter { it.interaction == CachingEpisodeInteraction.PAUSE }
        .sortedBy { it.isTransferring } // false 在前
        .map { it.partId }

/** “全部开始”的启动顺序：保持输入顺序 */
fun bulkStartOrder(episodes: List<CachingEpisodeUi>): List<Long> =
    episodes.filter { it.interaction == CachingEpisodeInteraction.RESUME }.map { it.partId }

/**
 * 列表头该出现哪个批量动作：有可暂停的就是“全部暂停”；否则有可继续的就是“全部开始”；
 * 都没有则返回 null
 */
fun cachingBulkActionOf(episodes: List<CachingEpisodeUi>): CachingBulkAction? = when {
    // Pause wins: with one DOWNLOADING and one plain PAUSED part the header shows PAUSE_ALL, and
    // START_ALL appears only when nothing is pausable; FAILED parts map to RETRY and so trigger
    // neither action.
    episodes.any { it.interaction == CachingEpisodeInteraction.PAUSE } -> CachingBulkAction.PAUSE_ALL
    episodes.any { it.interaction == CachingEpisodeInteraction.RESUME } -> CachingBulkAction.START_ALL
    else -> null
}

/** 把所有任务中处于缓存状态的分集转换为批量动作所需的分集条目 */
fun cachingBulkEpisodes(tasks: List<VideoTaskWithParts>): List<CachingEpisodeUi> =
    tasks.flatMap { task ->
        task.parts
            .filter { VideoPartStatus.valueOf(it.status) in CACHING_PART_STATUSES }
            .map { part ->
                CachingEpisodeUi(
                    partId = part.id,
                    interaction = cachingInteractionOf(part.status, part.errorMessage),
                    isTransferring = isTransferringStatus(part.status),
                )
            }
    }

/**
 * 分集状态字段 -> 交互语义的映射
 *
 * - DOWNLOADING/PROBING/QUEUED/PENDING/WAITING_CREDENTIAL：[CachingEpisodeInteraction.PAUSE]
 * - PAUSED：带排队标记的暂停 -> [CachingEpisodeInteraction.PAUSE]；否则 [CachingEpisodeInteraction.RESUME]
 * - FAILED：[CachingEpisodeInteraction.RETRY]
 * - 其余：[CachingEpisodeInteraction.PLAY]
 */
fun cachingInteractionOf(status: String, errorMessage: String?): CachingEpisodeInteraction =
    when (VideoPartStatus.valueOf(status)) {
        VideoPartStatus.DOWNLOADING,
        VideoPartStatus.PROBING,
        VideoPartStatus.QUEUED,
        VideoPartStatus.PENDING,
        VideoPartStatus.WAITING_CREDENTIAL,
        -> CachingEpisodeInteraction.PAUSE

        // A paused part carrying the queued-while-paused marker still counts as pausable, so bulk
        // pause includes it and bulk start skips it.
        VideoPartStatus.PAUSED -> if (DownloadErrorMarkers.isQueuedWhilePaused(errorMessage)) {
            CachingEpisodeInteraction.PAUSE
        } else {
            CachingEpisodeInteraction.RESUME
        }

        VideoPartStatus.FAILED -> CachingEpisodeInteraction.RETRY
        else -> CachingEpisodeInteraction.PLAY
    }

/** 该条目是否正在传输（DOWNLOADING / PROBING） */
fun isTransferringStatus(status: String): Boolean = status == "DOWNLOADING" || status == "PROBING"

/**
 * 全部暂停/全部开始的派发：按 [bulkPauseOrder] / [bulkStartOrder] 的顺序逐条调用。
 *
 * 逐条守护：单条失败只记日志并继续派发剩余条目；取消则向上抛出。
 */
suspend fun runCachingBulkAction(
    action: CachingBulkAction,
    episodes: List<CachingEpisodeUi>,
    onPause: suspend (partId: Long) -> Unit,
    onStart: suspend (partId: Long) -> Unit,
) {
    // The order is fixed once from the given snapshot; this when has no else, so a new
    // CachingBulkAction value will not compile until it is handled here.
    val partIds = when (action) {
        CachingBulkAction.PAUSE_ALL -> bulkPauseOrder(episodes)
        CachingBulkAction.START_ALL -> bulkStartOrder(episodes)
    }
    downloadTraceLogger.d { "bulk dispatch action=$action partIds=$partIds" }
    for (partId in partIds) {
        // Each call is guarded on its own, so one failing part does not stop the remaining ones
        // from being dispatched.
        try {
            when (action) {
                CachingBulkAction.PAUSE_ALL -> onPause(partId)
                CachingBulkAction.START_ALL -> onStart(partId)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The failure is only logged; the caller gets no signal of which parts failed.
            downloadTraceLogger.w { "bulk $action failed partId=$partId error=$e" }
        }
    }
}
