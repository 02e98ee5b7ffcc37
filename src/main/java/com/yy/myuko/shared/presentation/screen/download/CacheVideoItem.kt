/*
 * Aggregates one video's completed cached episodes into a single list row; every derived value is
 * recomputed on each read from the stored lists and byte total: episode count, size formatted
 * through FileSize, unwatched count and the pending-watch label.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable
import com.yy.myuko.core.io.FileSize

/**
 * 缓存列表的单个视频条目——一个视频的全部已完成分集聚合成一条。
 */
@Stable
data class CacheVideoItem(
    val videoId: Long,
    val videoTitle: String,
    val coverUrl: String,
    /** 该视频已完成的分集 episodeNumber 列表 */
    val completedEpisodeNumbers: List<Int>,
    val totalSizeBytes: Long,
    /** 该视频所有已完成分集的 partId */
    val completedPartIds: List<Long>,
    /** 已完成分集的清晰度 */
    val quality: String = "",
    /**
     * 已看过的分集 episodeNumber 集合。
     * 仅用于“N个待观看”统计。
     */
    val watchedEpisodeNumbers: Set<Int> = emptySet(),
) {
    /**
     * Counts list entries, so a repeated episode number counts twice; e.g. completed [1,2,3] with
     * watched {2} gives count 3, unwatched 2, label "2个待观看".
     */
    val completedEpisodeCount: Int get() = completedEpisodeNumbers.size

    /** 人类可读大小（由 [FileSize] 格式化） */
    val formattedSize: String get() = with(FileSize) { totalSizeBytes.bytes }.toString()

    /** 尚未观看的已完成分集数（基于 [watchedEpisodeNumbers]） */
    val unwatchedEpisodeCount: Int
        get() = completedEpisodeNumbers.count { it !in watchedEpisodeNumbers }

    /**
     * 待观看状态文案：
     * - 还有未看过的分集 -> “N个待观看”
     * - 全部已看完 -> “已看完”
     */
    val pendingWatchLabel: String
        get() = if (unwatchedEpisodeCount > 0) "${unwatchedEpisodeCount}个待观看" else "已看完"
}
