/*
 * Closed set of coin-domain errors, each exposing a user-facing message string.
 */
package com.yy.myuko.shared.domain.coin.error

sealed interface CoinError {
    val message: String

    data object UserNotLoggedIn : CoinError {
        override val message: String = "请先登录"
    }

    /**
     * Reason stays private but still takes part in the generated equals and toString.
     */
    data class NetworkFailed(private val reason: String) : CoinError {
        override val message: String = "请求失败：$reason"
    }

    data class Generic(override val message: String) : CoinError
}
