/*
 * Handles a login change: the viewer cache is updated every time, but the forced quota refresh and
 * state reset run only when the derived session key changes.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.model.LoginState

internal fun HomeViewModel.onLoginStateChanged(
    state: ChangeableState<HomeState>,
    loginState: LoginState,
): ChangedState<HomeState> {
    watchAdVipBannerCache?.retainViewer(loginState)
    val newSession = homeSubscriptionSessionKey(loginState)
    return if (newSession != state.snapshot.subscriptionAuthSessionKey) {
        refreshVipRedeemQuota(force = true)
        // Stores the new key so the same login state later yields noChange, and clears redeem
        // availability for the new session.
        state.mutate {
            copy(
                vipRedeemAvailable = false,
                subscriptionAuthSessionKey = newSession,
            )
        }
    } else {
        state.noChange()
    }
}
