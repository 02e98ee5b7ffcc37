/*
 * Calls the view model's startup prefetch launch and returns no state change; it takes no action
 * argument.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class StartupPrefetchReducer(
  private val model: HomeViewModel,
) {
  suspend operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> {
    model.launchStartupPrefetch()
    return state.noChange()
  }
}
