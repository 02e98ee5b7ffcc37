package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * 兑换请求响应的 data 字段。
 */
@Serializable
data class ResolveExchangeApiData(
    val success: Boolean = true,
    val message: String = "",
    /** 播放 URL */
    val playUrl: String? = null,
    val quality: String = "",
    val expiresIn: Long = 0,
    val isClientParse: Boolean = false,
    /** 客户端 Lua 脚本 */
    val luaScript: String? = null,
    /** 原始播放地址 */
    val originalUrl: String? = null,
    val playMode: String? = null,
    /** 客户端脚本 */
    val clientScript: String? = null,
    /** 注入 HTTP 规则列表 */
    val injectedHttp: List<InjectedHttpEntry> = emptyList(),
    /** 回退 Lua 脚本 */
    val fallbackLuaScript: String? = null,
    val injectFormat: String? = null,
    /** 播放列表 */
    val playlist: V2PlaylistApiData? = null,
    val trial: Boolean = false,
)
