/*
 * Params and replies of the RDIC search.* ops.
 */
package com.yy.myuko.shared.data.search.model

import com.yy.myuko.shared.data.video.model.VideoSeriesApiData
import com.yy.myuko.shared.data.core.model.PageInfoApiData
import kotlinx.serialization.Serializable

/** A badge on a video (normal badges carry id and name, membership badges levelId). */
@Serializable
data class SearchBadgeTagApi(
    val id: String = "",
    val name: String = "",
    val levelId: String = "",
)

/** The video of a hot-search entry. */
@Serializable
data class HotSearchVideoApi(
    val id: Long,
    val title: String = "",
    val coverUrl: String = "",
    val categoryId: String = "",
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val isFinished: Int = 0,
    val updateSchedule: String = "",
    val customText: String = "",
    val playCount: Long = 0,
    val badgeTag: SearchBadgeTagApi? = null,
)

/** One hot-search entry; [trendType] is "up", "down", "flat" or "new". */
@Serializable
data class HotSearchItemApi(
    val rank: Int = 0,
    val heatValue: Long = 0,
    val trendType: String = "flat",
    val video: HotSearchVideoApi? = null,
)

@Serializable
data class HotSearchDataApi(
    val title: String = "",
    val items: List<HotSearchItemApi> = emptyList(),
)

/** Reply of `search.config`. */
@Serializable
data class SearchConfigApiData(
    val defaultKeyword: String = "",
    val hotSearchData: HotSearchDataApi? = null,
)

/** One video of a search, suggestion or filter reply. */
@Serializable
data class SearchVideoApiItem(
    val id: Long,
    val title: String = "",
    val subTitle: String? = null,
    val coverUrl: String? = null,
    val posterUrl: String? = null,
    val totalEpisodes: Int? = null,
    val currentEpisodes: Int? = null,
    val isFinished: Int? = null,
    val playCount: Long? = null,
    val score: Float? = null,
    val tags: String? = null,
    val types: String? = null,
    val area: String? = null,
    val year: Int? = null,
    val quality: String? = null,
    val vipLevel: Int? = null,
    val director: String? = null,
    val actors: String? = null,
    val highlightMatch: String? = null,
    val updateSchedule: String? = null,
    val customText: String? = null,
    val badgeTag: SearchBadgeTagApi? = null,
    val series: VideoSeriesApiData? = null,
)

/** Reply of `search.videos`; no [pageInfo] means no further page. */
@Serializable
data class SearchVideosApiData(
    val videos: List<SearchVideoApiItem> = emptyList(),
    val pageInfo: PageInfoApiData? = null,
)

/**
 * Params of `search.videos`: [offset] is the page number (from 1), [limit] the page size, [sort]
 * the sort key and [filter] the category filter ("" for none); [scene] 0 is the search page.
 */
@Serializable
data class SearchVideosRequest(
    val keyword: String,
    val offset: Int,
    val limit: Int,
    val sort: String = "",
    val filter: String = "",
    val scene: Int = 0,
)

/** Params of `search.suggest`. */
@Serializable
data class SearchSuggestRequest(
    val keyword: String,
    val limit: Int,
)

/** Reply of `search.suggest`. */
@Serializable
data class SearchSuggestApiData(
    val videos: List<SearchVideoApiItem> = emptyList(),
)
