/*
 * Reducer that clears vipRewardInFlight. The reward job in WatchVipRewardReducer dispatches
 * VipRewardFinished from its finally block, so the flag clears after success, failure or
 * cancellation.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class VipRewardFinishedReducer {
    fun negociateVipRewardFinished(state: HomeState): HomeState =
        state.copy(vipRewardInFlight = false)

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.VipRewardFinished,
    ): ChangedState<HomeState> = state.mutate { negociateVipRewardFinished(this) }
}
