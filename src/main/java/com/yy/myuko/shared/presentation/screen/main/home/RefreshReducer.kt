/*
 * Handles the refresh action like the load action, but tags the view model's refetch-if-failed
 * call with pull_refresh instead of retry_button.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class RefreshReducer(
  private val model: HomeViewModel,
) {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
    action: HomeAction.Content.Refresh,
  ): ChangedState<HomeState> {
    model.refetchBaselineCategoriesIfFailed(state.snapshot, "pull_refresh")
    // State is returned unchanged.
    return state.noChange()
  }
}
