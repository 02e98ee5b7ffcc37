/*
 * Handles DismissContinueWatching by marking the prompt consumed and setting the continue-watching
 * item to null.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class DismissContinueWatchingSpec(private val viewModel: HomeViewModel) {
    private companion object {
        fun HomeState.clearContinueWatchingItem(): HomeState = copy(
            continueWatchingItem = null,
        )
    }

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.DismissContinueWatching,
    ): ChangedState<HomeState> {
        viewModel.continueWatchingPrompt.markConsumed()
        // With the item null, ContinueWatchingLoadSpec returns early, so a dismissed item is not
        // restored by later loads.
        return state.mutate { clearContinueWatchingItem() }
    }
}
