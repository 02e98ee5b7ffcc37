/*
 * Handles RefreshVipRedeemQuota by asking the view model to refresh the quota with force set to
 * true, leaving HomeState unchanged.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class RefreshVipRedeemQuotaSpec(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.RefreshVipRedeemQuota,
    ): ChangedState<HomeState> {
        viewModel.refreshVipRedeemQuota(force = true)
        return state.noChange()
    }
}
