/*
 * Turns login-state changes into member-center state, keyed by the session key derived from the
 * login state. Any key change marks the screen as loading and clears loadFailed; the other fields
 * it resets depend on whether the user is logged in.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.model.CurrentMembership

private fun applyLoginState(
    state: LoginState,
    sessionKey: String,
    previous: MemberCenterState,
): MemberCenterState =
    if (state.isLoggedIn) {
        previous.copy(
            isLoggedIn = true,
            authSessionKey = sessionKey,
            isLoading = true,
            loadFailed = false,
        )
    } else {
        // Logging out also resets membership, coins, tiers, the exchange flag, the error, the
        // member id and auto-renew, so no data from the previous account remains.
        previous.copy(
            isLoggedIn = false,
            authSessionKey = sessionKey,
            isLoading = true,
            loadFailed = false,
            currentMembership = CurrentMembership.None,
            coinBalance = 0L,
            displayTiers = emptyList(),
            isExchanging = false,
            errorMessage = null,
            memberId = "",
            isAutoRenew = false,
        )
    }

internal suspend fun ChangeableState<MemberCenterState>.applyLoginChange(
    loginState: LoginState,
): ChangedState<MemberCenterState> {
    val incomingSessionKey = loginState.memberCenterSessionKey()
    // Repeated emissions for the same session are ignored.
    if (incomingSessionKey == snapshot.authSessionKey) return noChange()
    return mutate { applyLoginState(loginState, incomingSessionKey, this) }
}
