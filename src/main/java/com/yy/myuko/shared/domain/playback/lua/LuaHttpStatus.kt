package com.yy.myuko.shared.domain.playback.lua

/** 一次上游 HTTP 响应的 host 与状态码。 */
data class LuaHttpStatus(
    val host: String?,
    val statusCode: Int,
)
