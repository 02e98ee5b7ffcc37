/*
 * Reacts to login state updates by deriving the logged-in flag, the user id and the session
 * generation, and skips the update when all three match the current snapshot. Otherwise it
 * rewrites the state in one mutation, drops every favorite override, and either empties or clears
 * the day states.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.model.LoginState

private class LoginStateReducer {
    suspend operator fun invoke(
        state: ChangeableState<CalendarState>,
        loginState: LoginState,
    ): ChangedState<CalendarState> {
        val isLoggedIn = loginState is LoginState.LoggedIn
        val accountUserId = (loginState as? LoginState.LoggedIn)?.userId
        // A logged-out state maps to generation 0, so no null check is needed. A re-login as the
        // same user with a new generation, e.g. 3 to 4, differs only in this value and still
        // triggers the reset.
        val sessionGeneration = (loginState as? LoginState.LoggedIn)?.sessionGeneration ?: 0L
        if (
            isLoggedIn == state.snapshot.isLoggedIn &&
            accountUserId == state.snapshot.accountUserId &&
            sessionGeneration == state.snapshot.accountSessionGeneration
        ) {
            return state.noChange()
        }
        return state.mutate {
            applyLoginState(
                isLoggedIn = isLoggedIn,
                accountUserId = accountUserId,
                sessionGeneration = sessionGeneration,
                state = this,
            )
        }
    }

    private fun applyLoginState(
        isLoggedIn: Boolean,
        accountUserId: String?,
        sessionGeneration: Long,
        state: CalendarState,
    ): CalendarState =
        state.copy(
            dayStates = if (isLoggedIn) emptyMap() else state.dayStates.clearUserState(),
            isLoggedIn = isLoggedIn,
            accountUserId = accountUserId,
            accountSessionGeneration = sessionGeneration,
            favoriteStateOverrides = emptyMap(),
        )
}
