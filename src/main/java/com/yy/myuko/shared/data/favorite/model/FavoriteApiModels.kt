/*
 * Params and replies of the RDIC favorite.* ops.
 */
package com.yy.myuko.shared.data.favorite.model

import com.yy.myuko.shared.data.video.model.VideoSeriesApiData
import com.yy.myuko.shared.data.core.model.PageInfoApiData
import kotlinx.serialization.Serializable

/** Params of `favorite.create`: [category] is the favourite type (1 = drama). */
@Serializable
data class FavoriteCreateRequest(
    val targetId: String,
    val category: Int,
)

/** Reply of `favorite.create`: the id of the new favourite record. */
@Serializable
data class FavoriteCreateApiData(
    val id: String,
)

/** Params of `favorite.delete`. */
@Serializable
data class FavoriteDeleteRequest(
    val targetId: String,
)

/** Params of `favorite.batchDelete`. */
@Serializable
data class FavoriteBatchDeleteRequest(
    val targetIds: List<String>,
)

/**
 * Params of `favorite.list`: [operation] is the folder (favourite type), [pageNo] from 1,
 * [needTotalCount] 1 asks for the total; [representativePerSeries] false lists every season of a
 * series, true one entry per series, null leaves it to the server.
 */
@Serializable
data class FavoriteListRequest(
    val operation: Int,
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val needTotalCount: Int = 0,
    val representativePerSeries: Boolean? = null,
)

/** One favourite record; [createdAt] is epoch milliseconds. */
@Serializable
data class FavoriteApiItem(
    val id: String,
    val targetId: String,
    val targetType: Int = 1,
    val videoName: String = "",
    val coverUrl: String = "",
    val posterUrl: String = "",
    val customText: String = "",
    val updateSchedule: String = "",
    val isFinished: Int = 0,
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val isOnline: Int = 1,
    val watchEpisodeNum: Int? = null,
    val watchPlayerCode: String? = null,
    val createdAt: Long = 0,
    val series: VideoSeriesApiData? = null,
    val typeItemName: String = "",
)

/** Reply of `favorite.list`. */
@Serializable
data class FavoriteListApiData(
    val userFavorites: List<FavoriteApiItem> = emptyList(),
    val pageInfo: PageInfoApiData? = null,
)

/** Params of `favorite.status`: the targets to look up. */
@Serializable
data class FavoriteStatusRequest(
    val targetId: List<String>,
    val operation: Int,
)

/** Reply of `favorite.status`: target id → favourited. */
@Serializable
data class FavoriteStatusApiData(
    val statusMap: Map<String, Boolean> = emptyMap(),
)
