/*
 * Restores the result screen from a search-page state that still holds the result it came from.
 * The shared fields of the current search page are merged into that result. Any other state, or a
 * search page with a pending keyword, is left unchanged.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 回到搜索结果 Action 处理器 */
internal class BackToResultHandler {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.BackToResult,
    ): ChangedState<SearchUiState> {
        val snapshot = state.snapshot
        if (snapshot is SearchUiState.Search) {
            val source = snapshot.sourceResult
            // 仅当存在来源结果且没有待执行的搜索时才恢复
            if (source != null && snapshot.pendingSearchKeyword == null) {
                // override replaces the whole state with the rebuilt result instead of editing the
                // search page in place.
                return state.override { snapshot.restoreResult(source) }
            }
        }
        return state.noChange()
    }

    /**
     * Keeps the result's own data but takes history, hot-search and recommendation fields from the
     * current page, so changes made there survive. Both loading flags are reset to false.
     */
    private fun SearchUiState.Search.restoreResult(source: SearchUiState.Result): SearchUiState {
        return source.copy(
            defaultKeyword = defaultKeyword,
            hotSearchTitle = hotSearchTitle,
            recommendFilms = recommendFilms,
            searchHistory = searchHistory,
            isHistoryExpanded = isHistoryExpanded,
            hotSearchLoadState = hotSearchLoadState,
            isLoadingMore = false,
            isRefreshing = false,
        )
    }
}
