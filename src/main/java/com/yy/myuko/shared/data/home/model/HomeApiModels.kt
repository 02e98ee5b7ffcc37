package com.yy.myuko.shared.data.home.model

import kotlinx.serialization.Serializable

/** A badge on a home video. */
@Serializable
data class HomeVideoTagApiItem(
    val id: String = "",
    val name: String = "",
    val levelId: String = "",
)

/** One video as the home ops send it (guess-you-like and module videos). */
@Serializable
data class GuessYouLikeVideoApiItem(
    val id: String,
    val title: String = "",
    val subTitle: String = "",
    val coverUrl: String = "",
    val posterUrl: String = "",
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val isFinished: Boolean = false,
    val playCount: Long = 0,
    val score: Double = 0.0,
    val tags: List<String> = emptyList(),
    val badgeTag: HomeVideoTagApiItem? = null,
    val updateSchedule: String = "",
    val customText: String = "",
)

/** Params of the guess-you-like op. */
@Serializable
data class RecommendRequest(
    val categoryId: String,
    val excludeIds: List<String> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 20,
    val pageKey: String? = null,
)

/** Reply of the guess-you-like op: one page of videos. */
@Serializable
data class GuessYouLikeInfo(
    val list: List<GuessYouLikeVideoApiItem> = emptyList(),
    val hasMore: Boolean = false,
    val page: Int = 1,
    val nextPageKey: String? = null,
)

/** Which parts of a module's cards show. */
@Serializable
data class VideoModuleDisplayFieldsApiItem(
    val title: Boolean = true,
    val episode: Boolean = true,
    val badge: Boolean = true,
    val rank: Boolean = false,
)

/** One video module of `home.load`. */
@Serializable
data class VideoModuleInfo(
    val id: String,
    val name: String = "",
    val source: String = "",
    val cover: String = "",
    val layout: String = "",
    val displayCount: Int = 0,
    val displayRows: Int = 1,
    val returnLimit: Int = 0,
    val builtin: Boolean = false,
    val displayFields: VideoModuleDisplayFieldsApiItem = VideoModuleDisplayFieldsApiItem(),
    val boardTabs: List<String> = emptyList(),
    val videos: List<GuessYouLikeVideoApiItem> = emptyList(),
)

/** Params of `home.load`. */
@Serializable
data class VideoModulesRequest(
    val categoryId: String,
    val page: Int = 1,
    val pageSize: Int = 10,
)

/** Reply of `home.load`: the video modules of one category in display order. */
@Serializable
data class VideoModulesApiData(
    val modules: List<VideoModuleInfo> = emptyList(),
)
