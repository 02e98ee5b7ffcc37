package com.yy.myuko.shared.domain.download.model

/**
 * 单集下载地址解析结果；[isClientParse] 为 true 时需先用 [luaScript] 解析 [originalUrl]。
 */
data class DownloadResolveResult(
    val downloadUrl: String,
    val estimatedSize: Long? = null,
    val headers: Map<String, String> = emptyMap(),
    val isClientParse: Boolean = false,
    val luaScript: String? = null,
    val originalUrl: String? = null,
)
