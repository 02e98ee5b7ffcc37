/*
 * Delegates entirely to the view model's loadCategories and returns whatever state change it
 * produces; no action is passed.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class LoadCategoriesReducer(
  private val model: HomeViewModel,
) {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
  ): ChangedState<HomeState> = model.loadCategories(state)
}
