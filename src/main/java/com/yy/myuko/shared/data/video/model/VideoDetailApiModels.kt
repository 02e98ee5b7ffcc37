package com.yy.myuko.shared.data.video.model

import kotlinx.serialization.Serializable

/** Request of `video.detail`. */
@Serializable
data class VideoDetailRequest(
    val videoId: String,
)

/** The data of a `video.detail` reply. */
@Serializable
data class VideoDetailApiData(
    val video: VideoInfoApiItem,
)

/** A player line of a video. */
@Serializable
data class VideoPlayerApiItem(
    val code: String,
    val name: String = code,
    val isLocalOnly: Boolean = false,
    val preload: Int? = null,
)

/** The badge tag shown on a video's cover. */
@Serializable
data class VideoBadgeTagApiItem(
    val id: String = "",
    val name: String = "",
    val levelId: String = "",
)

/** One video as `video.detail` carries it; also the stored detail snapshot. */
@Serializable
data class VideoInfoApiItem(
    val id: String,
    val title: String = "",
    val subTitle: String = "",
    val coverUrl: String = "",
    val posterUrl: String = "",
    val description: String = "",
    val tags: List<String> = emptyList(),
    val badgeTag: VideoBadgeTagApiItem? = null,
    val score: Double = 0.0,
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val isFinished: Boolean = false,
    val isHot: Boolean = false,
    val isRecommend: Boolean = false,
    val isExclusive: Boolean = false,
    val alias: String = "",
    val categoryId: String = "",
    val categoryName: String = "",
    val typeNames: List<String> = emptyList(),
    val area: String = "",
    val language: String = "",
    val year: Int = 0,
    val director: String = "",
    val actors: String = "",
    val updateSchedule: String = "",
    val playCount: Long = 0,
    val collectCount: Long = 0,
    val scoreCount: Long = 0,
    val quality: String = "",
    val keywords: String = "",
    val customText: String = "",
    val currentViewerCount: Int = 0,
    val defaultAspectRatio: String? = null,
    val videoStatus: Int? = null,
    val autoPlay: Boolean = true,
    val players: List<VideoPlayerApiItem> = emptyList(),
    val series: VideoSeriesApiData? = null,
)
