/*
 * Turns cache-page data into display values: reduceWatchStates folds a watch-progress query result
 * into per-video sets of completed episodes, and cachedQualityDisplay picks one downloaded part to
 * describe a cached video's quality. A video with progress but nothing completed still gets a key
 * with an empty set. On failure, previous is reused unchanged except for failed.
 */
package com.yy.myuko.shared.presentation.screen.download

import arrow.core.Either
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.shared.domain.cache.error.CacheError
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchProgress
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.model.formatQualityDisplay
import kotlin.comparisons.compareBy

/**
 * 按播放进度列表解析各视频已看完的集。
 *
 * - 成功：按 [EpisodeWatchProgress.videoId] 分组，各取其 status=Completed 的 [EpisodeWatchProgress.episodeNum]，
 *   合并为 watchedByVideoId。
 * - 失败：返回 [previous].copy(failed = true)，沿用上次快照。
 */
internal fun reduceWatchStates(
    previous: WatchedEpisodesSnapshot,
    result: Either<CacheError, List<EpisodeWatchProgress>>,
): WatchedEpisodesSnapshot = result.fold(
    { _ -> previous.copy(failed = true) },
    { progresses ->
        WatchedEpisodesSnapshot(
            watchedByVideoId = progresses.groupBy { it.videoId }.mapValues { (_, list) ->
                list.filter { it.status == EpisodeWatchStatus.Completed }
                    .map { it.episodeNum }
                    .toSet()
            },
        )
    },
)

/**
 * Blank qualities and default in any letter case are ignored; if none remain, including for an
 * empty list, the result is an empty string.
 */
internal fun cachedQualityDisplay(parts: List<VideoPartEntity>): String {
    val bestPart = parts
        .filter { it.quality.isNotBlank() && !it.quality.equals("default", ignoreCase = true) }
        // 先比画质等级，同等级时优先带画质标签的分片
        .maxWithOrNull(
            compareBy<VideoPartEntity>(
                { VideoQuality(it.quality).rank },
                { !it.qualityLabel.isNullOrBlank() },
            ),
        )
        ?: return ""
    // A null label is passed on as an empty string.
    return formatQualityDisplay(bestPart.quality, bestPart.qualityLabel.orEmpty())
}
