/*
 * Failures of the card-redeem flow, each with the text the screen shows.
 */
package com.yy.myuko.shared.data.cardredeem.error

import com.yy.myuko.business.base.error.DomainError

sealed class CardRedeemError(open val msg: String) {
    /** The card number typed in is not usable (empty or wrong shape); the API is not called. */
    data class InputError(override val msg: String) : CardRedeemError(msg)

    /** The server refused the card (unknown, used up, expired, wrong password …) with its message. */
    data class ServerError(val code: Int, override val msg: String) : CardRedeemError(msg)

    /** Too many attempts: the screen blocks further submits. */
    data class RateLimitError(override val msg: String) : CardRedeemError(msg)

    /** No answer reached the app. */
    data class NetworkError(override val msg: String) : CardRedeemError(msg)
}

/** HTTP status and server business code that mean too many attempts. */
const val CARD_REDEEM_RATE_LIMIT_CODE: Int = 429

/**
 * Maps an API failure to the screen's error. [isSubmit] picks the fallback text of the redeem
 * call instead of the query's.
 */
fun DomainError.toCardRedeemError(isSubmit: Boolean = false): CardRedeemError {
    val fallback = if (isSubmit) "兑换失败，请稍后重试" else "查询卡密失败，请稍后重试"
    return when (this) {
        is DomainError.Network.Http ->
            when {
                code == CARD_REDEEM_RATE_LIMIT_CODE -> CardRedeemError.RateLimitError(description.ifBlank { "操作过于频繁，请稍后再试" })
                fromServer -> CardRedeemError.ServerError(code, description.ifBlank { fallback })
                else -> CardRedeemError.NetworkError(fallback)
            }
        is DomainError.Network -> CardRedeemError.NetworkError("网络异常，请检查网络后重试")
        else -> CardRedeemError.NetworkError(fallback)
    }
}
