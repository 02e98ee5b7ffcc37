package com.yy.myuko.shared.domain.welfare.usecase

import com.yy.myuko.shared.domain.auth.model.LoginState

/**
 * The account that watch time is reported for: a signed-in user's session, or no account
 * ([userId] null) when signed out or not yet known.
 */
data class WatchDurationAccountSession(
    val userId: String?,
    val sessionGeneration: Long = 0L,
)

/** The account session of [state]; signed out and unknown are the same no-account session. */
fun toWatchDurationAccountSession(state: LoginState): WatchDurationAccountSession = when (state) {
    is LoginState.LoggedIn -> WatchDurationAccountSession(state.userId, state.sessionGeneration)
    LoginState.LoggedOut, LoginState.Unknown -> WatchDurationAccountSession(null)
}
