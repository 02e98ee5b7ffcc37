/*
 * Switches from any state to a blank search page through the view model's toSearch extension. It
 * clears the keyword, the missing subjects, the stored source result and the anchor keyword.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 返回搜索页 Action 处理器 */
internal class BackToSearchHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.BackToSearch,
    ): ChangedState<SearchUiState> {
        val snapshot = state.snapshot
        return state.override { toEmptySearch(snapshot) }
    }

    private fun toEmptySearch(snapshot: SearchUiState): SearchUiState {
        return with(viewModel) {
            // With sourceResult set to null, a following BackToResult finds nothing to restore and
            // returns noChange.
            snapshot.toSearch(
                searchKeyword = "",
                missingSubjects = emptyList(),
                sourceResult = null,
                isHistoryExpanded = null,
                anchorSearchKeyword = null,
            )
        }
    }
}
