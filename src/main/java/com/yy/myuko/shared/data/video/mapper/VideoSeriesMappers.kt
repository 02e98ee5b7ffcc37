package com.yy.myuko.shared.data.video.mapper

import com.yy.myuko.shared.data.video.model.VideoSeasonApiItem
import com.yy.myuko.shared.data.video.model.VideoSeriesApiData
import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.domain.video.model.VideoSeries

/**
 * The series of the video [videoId]: null when the reply has none, has no seasons, or does not
 * list this video among its seasons.
 */
fun parseVideoSeries(series: VideoSeriesApiData?, videoId: Any): VideoSeries? {
    if (series == null || series.seasons.isEmpty()) return null
    val id = videoId.toString()
    if (series.seasons.none { it.videoId == id }) return null
    return VideoSeries(
        seriesId = series.seriesId,
        name = series.name,
        seasons = series.seasons.map { it.toDomain() },
        favoriteIds = series.favoriteIds,
    )
}

fun VideoSeasonApiItem.toDomain(): VideoSeason = VideoSeason(
    videoId = videoId,
    label = label,
    seasonNo = seasonNo,
    title = title,
    posterUrl = posterUrl,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished == 1,
    isUpdating = isUpdating == 1,
)
