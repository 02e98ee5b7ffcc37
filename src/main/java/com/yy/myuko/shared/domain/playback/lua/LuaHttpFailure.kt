package com.yy.myuko.shared.domain.playback.lua

/** 单次失败的上游 HTTP 请求摘要。 */
data class LuaHttpFailure(
    val host: String?,
    val durationMs: Long,
    /** 异常的类名。 */
    val causeClass: String?,
)
