package com.garlenex.player

/** Errors [GarlenexPlayer] reports; [code] is the number shown as "ZQ_<code>". */
sealed class GarlenexError(open val code: Int, open val message: String) {
    data class PlaybackFailed(override val message: String) : GarlenexError(1000, message)
    data class NetworkTimeout(override val message: String) : GarlenexError(1001, message)
    object NetworkUnreachable : GarlenexError(1002, "网络不可用")
    data class HttpError(val httpCode: Int) : GarlenexError(1003, "HTTP $httpCode")
    data class DecodeFailed(override val message: String) : GarlenexError(1004, message)
    data class DecoderInitFailed(override val message: String) : GarlenexError(1005, message)
    data class UnsupportedFormat(override val message: String) : GarlenexError(1006, message)
    object DrmKeyFetchFailed : GarlenexError(1007, "媒体密钥获取失败")
    object AllSourcesFailed : GarlenexError(1008, "所有线路均失败")
    data class Unknown(val what: Int) : GarlenexError(1999, "未知错误 ($what)")

    /** Network-side failures may pass on a retry; decoding and format failures won't. */
    open val isRetryable: Boolean
        get() = this is NetworkTimeout || this is NetworkUnreachable || (this is HttpError && httpCode >= 500)

    override fun toString(): String = "${javaClass.simpleName}(code=$code, message=$message)"

    companion object {
        /** [message] with the reason why no engine fallback was tried, when there is one. */
        @JvmStatic
        fun withNoFallbackMark(message: String, noFallbackReason: String?): String =
            if (noFallbackReason.isNullOrEmpty()) message else "$message [no_fallback=$noFallbackReason]"
    }
}
