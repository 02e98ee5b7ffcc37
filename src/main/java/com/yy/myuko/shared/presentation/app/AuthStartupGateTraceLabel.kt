package com.yy.myuko.shared.presentation.app

import com.yy.myuko.shared.domain.auth.model.LoginState

/** The result word that [AuthStartupGateTrace] logs for the first login state past Unknown. */
internal fun traceLabel(state: LoginState): String = when (state) {
    LoginState.Unknown -> "unknown"
    LoginState.LoggedOut -> "logged_out"
    is LoginState.LoggedIn -> "logged_in"
}
