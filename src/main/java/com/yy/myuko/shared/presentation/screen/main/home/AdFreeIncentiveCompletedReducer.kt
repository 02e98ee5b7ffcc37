/*
 * Sets the ad-free incentive completion flag in the home state when its completion action arrives.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class AdFreeIncentiveCompletedReducer {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
    action: HomeAction.AdFreeIncentiveCompleted,
  ): ChangedState<HomeState> = state.mutate {
    // The action's own fields are not read.
    copy(isAdFreeIncentiveCompleted = true)
  }
}
