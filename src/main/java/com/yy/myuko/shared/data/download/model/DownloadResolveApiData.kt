package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/**
 * Params of `download.resolve`: [imageType] is the player line, [manifestType] the episode number
 * and [imageQuality] the quality code.
 */
@Serializable
data class DownloadResolveRequest(
    val videoId: String,
    val imageType: String,
    val manifestType: Int,
    val imageQuality: String,
    val features: List<String> = emptyList(),
)

/** Reply of `download.resolve`; with [isClientParse] the URL comes from [luaScript] over [originalUrl]. */
@Serializable
data class DownloadResolveApiData(
    val downloadUrl: String = "",
    val estimatedSize: Long? = null,
    val headers: Map<String, String> = emptyMap(),
    val isClientParse: Boolean = false,
    val luaScript: String? = null,
    val originalUrl: String? = null,
)
