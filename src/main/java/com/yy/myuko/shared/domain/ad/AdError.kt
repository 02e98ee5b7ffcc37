/*
 * Failure outcomes of one ad request as a sealed set. userMessage covers every case with no else,
 * so adding a subtype will not compile until it has text. Server rejections show their message as
 * given.
 */
package com.yy.myuko.shared.domain.ad

/**
 * 一次广告请求的失败结果。本地拒绝（未开启、签名未就绪、配额、未初始化、另一条广告在播、断网）
 * 不触达 SDK；其余来自 SDK 或领奖。
 */
sealed interface AdError {
    data object NotEnabled : AdError
    data object Preparing : AdError
    data object QuotaExhausted : AdError
    data object InitNotReady : AdError
    data object AnotherAdActive : AdError
    data object Timeout : AdError

    data class NetworkError(val message: String? = null) : AdError
    data class PreparedRejected(val message: String) : AdError
    /**
     * Holds the signature that was already issued when the timeout hit.
     */
    data class TimedOutWithSignature(val signature: String) : AdError
    data class NoFill(val message: String? = null, val errorCode: String? = null) : AdError
    data class LoadFailed(val message: String? = null, val errorCode: String? = null) : AdError
    data class PlayFailed(val message: String? = null, val errorCode: String? = null) : AdError
    data class UserClosed(val nonce: String? = null) : AdError
    data class CredentialExpired(val nonce: String? = null) : AdError
    /**
     * The three claim outcomes all carry the claim's nonce.
     */
    data class ClaimResultUncertain(val nonce: String, val message: String? = null) : AdError
    data class ClaimNoNetwork(val nonce: String) : AdError
    data class ClaimRejected(val nonce: String, val message: String) : AdError

    /** 给用户看的失败文案。 */
    fun userMessage(): String = when (this) {
        NotEnabled -> "暂无可用广告，请稍后再试"
        // Preparing and InitNotReady share one text.
        Preparing, InitNotReady -> "广告准备中，请稍后再试"
        QuotaExhausted -> "今日广告次数已用完"
        AnotherAdActive -> "已有广告在播放，请稍后再试"
        // Both timeout cases share a text. PreparedRejected and ClaimRejected show the server
        // message as is, so an empty message shows empty text.
        Timeout, is TimedOutWithSignature -> "广告加载超时，请稍后再试"
        is NetworkError, is ClaimNoNetwork -> "网络异常，请检查网络后重试"
        is PreparedRejected -> message
        is NoFill -> "暂无可播放的广告，请稍后再试"
        is LoadFailed -> "广告加载失败，请稍后再试"
        is PlayFailed -> "广告播放失败，请稍后再试"
        is UserClosed -> "未看完广告，无法获得奖励"
        is CredentialExpired -> "广告已过期，请重新观看"
        is ClaimResultUncertain -> "奖励确认中，稍后到账"
        is ClaimRejected -> message
    }
}
