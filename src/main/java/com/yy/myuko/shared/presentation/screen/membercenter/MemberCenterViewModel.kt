package com.yy.myuko.shared.presentation.screen.membercenter

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.profile.model.UserProfile

/**
 * True only for LoggedIn; Unknown counts as not logged in.
 */
fun isLoggedIn(state: LoginState): Boolean = state is LoginState.LoggedIn

/**
 * Unknown / LoggedOut / LoggedIn 三态各自唯一标签（LoggedIn 后接 userId）。
 */
private fun memberCenterSessionKey(state: LoginState): String = when (state) {
    // Fixed labels never start with "logged-in:". A null userId gives "logged-in:".
    LoginState.Unknown -> "unknown"
    LoginState.LoggedOut -> "logged-out"
    is LoginState.LoggedIn -> "logged-in:${state.userId.orEmpty()}"
}

/** 已登录资料的 session key（后接资料 id）。 */
private fun memberCenterSessionKey(profile: UserProfile): String = "logged-in:${profile.id}"
