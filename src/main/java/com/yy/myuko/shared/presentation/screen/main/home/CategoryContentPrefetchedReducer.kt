/*
 * Turns a prefetch result into a loaded category entry, or leaves state untouched.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * Prefetched content is only applied to categories that are still idle.
 */
internal class CategoryContentPrefetchedReducer {
  suspend operator fun invoke(
    state: ChangeableState<HomeState>,
    action: HomeAction.CategoryContentPrefetched,
  ): ChangedState<HomeState> {
    // A category with no map entry yields null, which also fails the Idle check, so its prefetch
    // is dropped.
    if (state.snapshot.categoryContents[action.categoryId] !is CategoryContentState.Idle) {
      return state.noChange()
    }
    return state.mutate {
      copy(categoryContents = categoryContents + (action.categoryId to CategoryContentState.Content.Loaded(action.content)))
    }
  }
}
