package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * resolve sign 请求体（驼峰字段）；payload 以嵌套 JSON 发送，adToken 可省略。
 */
@Serializable
data class ResolveSignRequest(
    val videoId: String,
    val code: String,
    val episodeNum: Int,
    val quality: String,
    val payload: JsonElement,
    val adToken: String? = null,
)

/**
 * resolve sign 响应的 data 字段。
 */
@Serializable
data class ResolveSignApiData(
    val sign: JsonElement? = null,
)
