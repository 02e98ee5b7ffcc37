package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * resolve episodes 请求体（驼峰字段）：`{ videoId, code }`。
 */
@Serializable
data class ResolveEpisodesRequest(
    val videoId: String?,
    val code: String?,
)

/**
 * resolve episodes 响应的 data 字段：一个播放线路下的剧集列表。
 */
@Serializable
data class ResolveEpisodesApiData(
    val episodes: List<EpisodeApiItem> = emptyList(),
)
