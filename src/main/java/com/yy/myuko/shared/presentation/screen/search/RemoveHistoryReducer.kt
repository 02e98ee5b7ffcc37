/*
 * Deletes a history keyword through the view model's search history use case and keeps the UI
 * state as it is.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class RemoveHistoryReducer(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(
        snapshot: ChangeableState<SearchUiState>, action: SearchAction.RemoveHistory,
    ): ChangedState<SearchUiState> {
        viewModel.searchHistoryUseCase.removeHistory(action.keyword)
        // The reducer only performs the removal and leaves the state untouched.
        return snapshot.noChange()
    }
}
