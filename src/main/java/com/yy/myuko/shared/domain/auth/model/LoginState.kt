/*
 * Unknown, LoggedOut or LoggedIn; sessionGeneration defaults to 0 when LoggedIn is built without
 * one.
 */
package com.yy.myuko.shared.domain.auth.model

/**
 * 登录状态：启动恢复会话前为 [Unknown]；[LoggedIn.sessionGeneration] 每建立一次新会话递增，
 * 用来区分同一用户的前后两次登录。
 */
sealed interface LoginState {
    data object Unknown : LoginState

    data object LoggedOut : LoginState

    data class LoggedIn(
        val userId: String,
        val sessionGeneration: Long = 0L,
    ) : LoginState
}
