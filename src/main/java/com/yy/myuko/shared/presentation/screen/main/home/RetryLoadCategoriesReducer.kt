/*
 * Sets the categories load state to Loading when a retry of category loading is requested.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class RetryLoadCategoriesReducer {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
    action: HomeAction.RetryLoadCategories,
  ): ChangedState<HomeState> = state.mutate {
    // This reducer starts no fetch itself.
    copy(categoriesLoadState = CategoriesLoadState.Loading)
  }
}
