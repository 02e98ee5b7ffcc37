package com.yy.myuko.shared.data.video.model

import kotlinx.serialization.Serializable

/** One season of a series, as the list, history and search replies carry it. */
@Serializable
data class VideoSeasonApiItem(
    val videoId: String,
    val label: String = "",
    val seasonNo: Int? = null,
    val title: String = "",
    val posterUrl: String = "",
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val isFinished: Int = 0,
    val isUpdating: Int = 0,
)

/** The series a video belongs to; [favoriteIds] are the seasons the user has favourited. */
@Serializable
data class VideoSeriesApiData(
    val seriesId: String = "",
    val name: String = "",
    val seasons: List<VideoSeasonApiItem> = emptyList(),
    val favoriteIds: List<String> = emptyList(),
)
