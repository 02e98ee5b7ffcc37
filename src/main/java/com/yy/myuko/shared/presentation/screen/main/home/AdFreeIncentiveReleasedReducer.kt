/*
 * Clears the ad-free incentive request flag in the home state when the release action arrives.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class AdFreeIncentiveReleasedReducer {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
    action: HomeAction.AdFreeIncentiveReleased,
  ): ChangedState<HomeState> = state.mutate {
    // Runs even when the flag is already false.
    copy(adFreeIncentiveRequested = false)
  }
}
