/*
 * Applies a loaded VIP redeem quota to HomeState by copying its available flag, after checking the
 * request generation carried by the action.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class VipRedeemQuotaLoadedSpec(private val viewModel: HomeViewModel) {
    private companion object {
        fun HomeState.withVipRedeemQuotaAvailable(
            action: HomeAction.VipRedeemQuotaLoaded,
        ): HomeState = copy(
            vipRedeemAvailable = action.available,
        )
    }

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.VipRedeemQuotaLoaded,
    ): ChangedState<HomeState> {
        // Only results whose generation the coordinator reports as current are applied; any other
        // result leaves vipRedeemAvailable untouched.
        if (!viewModel.vipRedeemQuotaRefreshCoordinator.isCurrent(action.requestGeneration)) {
            return state.noChange()
        }
        return state.mutate { withVipRedeemQuotaAvailable(action) }
    }
}
