package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * 注入模式下服务端预取的一条 HTTP 应答；bodyEncoding 为 base64 时 body 是 Base64 文本。
 */
@Serializable
data class InjectedHttpEntry(
    val url: String,
    val status: Int = 200,
    val headers: Map<String, String> = emptyMap(),
    val body: String = "",
    val seq: Int = 0,
    val method: String = "GET",
    val bodyEncoding: String? = null,
)
