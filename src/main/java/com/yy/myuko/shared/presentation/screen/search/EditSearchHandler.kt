/*
 * Returns to the search page without resetting the keyword. toSearch gets only isHistoryExpanded,
 * set to null, so every other parameter keeps its default from toSearch, whatever state the screen
 * is in.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 编辑搜索 Action 处理器：回到搜索页 */
internal class EditSearchHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.EditSearch,
    ): ChangedState<SearchUiState> {
        val snapshot = state.snapshot
        return state.override { toSearchUnchanged(snapshot) }
    }

    private fun toSearchUnchanged(snapshot: SearchUiState): SearchUiState {
        return with(viewModel) {
            snapshot.toSearch(
                isHistoryExpanded = null,
            )
        }
    }
}
