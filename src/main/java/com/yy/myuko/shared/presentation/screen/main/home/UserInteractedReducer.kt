/*
 * Reducer that sets hasUserInteracted only once, so every later UserInteracted action is ignored.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class UserInteractedReducer {
    fun negociateInteract(state: HomeState): HomeState = state.copy(hasUserInteracted = true)

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.UserInteracted,
    ): ChangedState<HomeState> = if (state.snapshot.hasUserInteracted) {
        state.noChange()
    } else {
        state.mutate { negociateInteract(this) }
    }
}
