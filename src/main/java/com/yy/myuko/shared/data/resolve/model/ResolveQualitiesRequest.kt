package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * resolve qualities 请求体（驼峰字段）：`{ videoId, code, episodeNum, caps, playbackScene }`。
 * caps 缺省为空列表；不带 adToken。
 */
@Serializable
data class ResolveQualitiesRequest(
    val videoId: String,
    val code: String,
    val episodeNum: Int,
    val caps: List<String> = emptyList(),
    val playbackScene: String? = null,
)
