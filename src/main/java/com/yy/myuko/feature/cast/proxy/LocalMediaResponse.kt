package com.yy.myuko.feature.cast.proxy

import io.ktor.utils.io.ByteReadChannel

/** 本地媒体响应：内容流、类型、长度及可选的区间信息。 */
data class LocalMediaResponse(
    val body: ByteReadChannel,
    val contentType: String,
    val contentLength: Long? = null,
    val totalLength: Long? = contentLength,
    val range: LocalMediaRange? = null,
)
