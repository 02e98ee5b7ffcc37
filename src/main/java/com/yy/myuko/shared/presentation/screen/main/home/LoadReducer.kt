/*
 * Handles the content load action by passing the current snapshot and a retry_button tag to the
 * view model's refetch-if-failed call.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class LoadReducer(
  private val model: HomeViewModel,
) {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
    action: HomeAction.Content.Load,
  ): ChangedState<HomeState> {
    model.refetchBaselineCategoriesIfFailed(state.snapshot, "retry_button")
    // The reducer itself always returns no change.
    return state.noChange()
  }
}
