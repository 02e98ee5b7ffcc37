package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * resolve exchange 请求体（驼峰字段）；adToken、caps、playbackScene 可省略。
 */
@Serializable
data class ResolveExchangeRequest(
    val videoId: String,
    val code: String,
    val episodeNum: Int,
    val quality: String,
    val exchangeToken: String,
    val adToken: String? = null,
    val caps: List<String>? = null,
    val playbackScene: String? = null,
)
