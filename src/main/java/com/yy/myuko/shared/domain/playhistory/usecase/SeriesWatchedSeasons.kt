package com.yy.myuko.shared.domain.playhistory.usecase

import com.yy.myuko.shared.domain.video.model.VideoSeries

/**
 * Last-watched time of each season of [series] that has one, keyed by the season's videoId.
 * Seasons never watched are left out.
 */
internal suspend fun watchedSeasons(
    series: VideoSeries,
    lastWatchedAtOf: suspend (seasonId: String) -> Long?,
): Map<String, Long> {
    val watched = LinkedHashMap<String, Long>()
    for (season in series.seasons) {
        val at = lastWatchedAtOf(season.videoId) ?: continue
        watched[season.videoId] = at
    }
    return watched
}
