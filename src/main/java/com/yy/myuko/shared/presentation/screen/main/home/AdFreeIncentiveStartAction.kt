/*
 * Starts the Home-scene ad-free incentive in the view model's background scope and marks it
 * requested in state at once. The job is kept on the view model so ChangeScreenActiveAction can
 * cancel it when Home goes inactive.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveScene
import kotlinx.coroutines.launch

internal class AdFreeIncentiveStartAction(
    private val viewModel: HomeViewModel,
) {
    operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> {
        viewModel.adFreeIncentiveJob = viewModel.backgroundScope.launch {
            viewModel.adFreeIncentiveOverlay.request(AdFreeIncentiveScene.Home)
            // Runs only after request returns. Clearing the field before dispatching Completed
            // stops a later inactive switch from cancelling a finished job.
            viewModel.adFreeIncentiveJob = null
            viewModel.dispatchAction(HomeAction.AdFreeIncentiveCompleted)
        }
        return state.override { copy(adFreeIncentiveRequested = true) }
    }
}
