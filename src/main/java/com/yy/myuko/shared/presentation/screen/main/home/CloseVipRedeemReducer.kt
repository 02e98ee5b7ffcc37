/*
 * Reducer for CloseVipRedeem that sets vipClosed to true, so repeating the action yields an equal
 * state.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class CloseVipRedeemReducer {
    /**
     * The pure copy can be called without a ChangeableState.
     */
    fun negociateVipRedeemClose(state: HomeState): HomeState =
        state.copy(vipClosed = true)

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.CloseVipRedeem,
    ): ChangedState<HomeState> = state.mutate { negociateVipRedeemClose(this) }
}
