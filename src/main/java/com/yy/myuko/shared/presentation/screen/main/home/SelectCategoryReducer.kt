/*
 * Updates the selected category index and skips the update when the index is unchanged.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class SelectCategoryReducer {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
    action: HomeAction.SelectCategory,
  ): ChangedState<HomeState> {
    // Selecting index 2 while already at 2 returns noChange instead of a mutation.
    if (action.index == state.snapshot.categoryIndex) return state.noChange()
    return state.mutate { copy(categoryIndex = action.index) }
  }
}
