package com.yy.myuko.shared.domain.playback.model

/**
 * When bodyDecodedWithoutLoss is false, body may not match the original response bytes.
 */
data class InjectedHttp(
    /** 请求 URL。 */
    val url: String,
    /** HTTP 状态码。 */
    val status: Int,
    /** 响应头。 */
    val headers: Map<String, String>,
    /** 响应体（解码后的文本）。 */
    val body: String,
    /** fetch 序号。 */
    val seq: Int,
    /** HTTP method。 */
    val method: String,
    /** [body] 是否无损解码。 */
    val bodyDecodedWithoutLoss: Boolean,
)
