/*
 * Handles typing and clearing of the search text. On the search page it edits only the input. From
 * any other state it first switches to the search page with the text as keyword.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 搜索页文本输入/清空 Action 处理器 */
internal class UpdateSearchTextHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.UpdateSearchText,
    ): ChangedState<SearchUiState> {
        val snapshot = state.snapshot
        return state.override {
            // Staying on Search keeps sourceResult, so BackToResult can still restore the earlier
            // result.
            if (snapshot is SearchUiState.Search) {
                snapshot.updateSearchKeyword(action.text)
            } else {
                with(viewModel) {
                    snapshot.toSearch(
                        searchKeyword = action.text,
                        isHistoryExpanded = null,
                    )
                }
            }
        }
    }

    private fun SearchUiState.Search.updateSearchKeyword(searchKeyword: String): SearchUiState.Search {
        // Clearing pendingSearchKeyword stops a scheduled search from blocking BackToResult. After
        // any edit, the source result can be restored again.
        return copy(
            searchKeywordInput = searchKeyword,
            pendingSearchKeyword = null,
        )
    }
}
