package com.yy.myuko.feature.cast.proxy

/** 经代理后的媒体地址及其 MIME 类型。 */
data class ProxiedMedia(
    val url: String,
    val mimeType: String,
)
