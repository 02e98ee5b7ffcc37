package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * 一次解析：返回清晰度列表 + 交换 token 等参数。
 */
@Serializable
data class ResolveQualitiesApiData(
    val success: Boolean = true,
    val message: String = "",
    val qualities: List<QualityApiItem> = emptyList(),
    val exchangeToken: String = "",
    /** token 过期时间 */
    val expiresAt: Long = 0,
    /** true = 该视频走「客户端解析」 */
    val isClientParse: Boolean = false,
    /** isClientParse 时：刮削脚本 */
    val luaScript: String? = null,
    /** isClientParse 时：原始页面 URL */
    val originalUrl: String? = null,
    /** 播放模式 */
    val playMode: String? = null,
    /** 客户端脚本 */
    val clientScript: String? = null,
    /** 注入模式下使用的 http 条目 */
    val injectedHttp: List<InjectedHttpEntry> = emptyList(),
    /** 注入数据的有效期 */
    val injectExpiresIn: Long = 0,
    /** 降级用的脚本（可 null） */
    val fallbackLuaScript: String? = null,
    /** 注入的流格式 */
    val injectFormat: String? = null,
)
