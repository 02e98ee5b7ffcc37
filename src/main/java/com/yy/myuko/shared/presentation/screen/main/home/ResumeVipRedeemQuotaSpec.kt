/*
 * Handles ResumeVipRedeemQuota with a quota refresh that keeps the default force value, unlike the
 * explicit refresh action, and leaves HomeState unchanged.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class ResumeVipRedeemQuotaSpec(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.ResumeVipRedeemQuota,
    ): ChangedState<HomeState> {
        viewModel.refreshVipRedeemQuota()
        return state.noChange()
    }
}
