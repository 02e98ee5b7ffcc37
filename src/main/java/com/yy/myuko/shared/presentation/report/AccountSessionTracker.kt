package com.yy.myuko.shared.presentation.report

import com.yy.myuko.shared.domain.auth.model.LoginState

/**
 * Follows which account a screen works for. Each change of account, sign-in state or
 * authentication generation starts a new session generation, so a result fetched before the
 * change can be told apart from one fetched after it: take [snapshot] before the request and ask
 * [isCurrent] when it returns.
 */
class AccountSessionTracker(initialLoginState: LoginState) {
    private var current: AccountSessionSnapshot = initialLoginState.toSnapshot(generation = 0L)

    @Synchronized
    fun snapshot(): AccountSessionSnapshot = current

    /** Records [loginState]; returns the new session, or null when it is the same session. */
    @Synchronized
    fun recordLoginState(loginState: LoginState): AccountSessionSnapshot? {
        val next = loginState.toSnapshot(current.generation)
        if (next == current) return null
        current = next.copy(generation = current.generation + 1)
        return current
    }

    fun update(loginState: LoginState) {
        recordLoginState(loginState)
    }

    /** True while [snapshot] is still the tracked session and [loginState] still belongs to it. */
    @Synchronized
    fun isCurrent(snapshot: AccountSessionSnapshot, loginState: LoginState): Boolean =
        snapshot == current && loginState.toSnapshot(snapshot.generation) == snapshot

    private fun LoginState.toSnapshot(generation: Long): AccountSessionSnapshot =
        when (this) {
            is LoginState.LoggedIn -> AccountSessionSnapshot(userId, generation, true, sessionGeneration)
            else -> AccountSessionSnapshot("", generation, false, 0L)
        }
}
