package com.yy.myuko.shared.domain.danmaku.error

/**
 * Why the coin check before danmaku input gave no decision: the session is gone, the check is
 * unavailable for now (input may still open), or it failed outright.
 */
sealed interface DanmakuCoinCheckError {
    data object UserNotLoggedIn : DanmakuCoinCheckError

    data class Unavailable(val message: String) : DanmakuCoinCheckError

    data class Failed(val message: String, val detail: String = message) : DanmakuCoinCheckError
}
