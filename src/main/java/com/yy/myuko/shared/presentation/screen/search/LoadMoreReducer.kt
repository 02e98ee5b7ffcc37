/*
 * Handles LoadMore on a Result state by marking it as loading more, and leaves the state alone
 * when paging is not possible.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class LoadMoreReducer {
    suspend operator fun invoke(
        snapshot: ChangeableState<SearchUiState.Result>, action: SearchAction.LoadMore,
    ): ChangedState<SearchUiState> {
        val current = snapshot.snapshot
        // A fetch already in flight or no further pages gives noChange; markLoadingMore also
        // clears hasMoreResults, so a repeated LoadMore before the next page arrives is ignored.
        if (current.isLoadingMore || !current.hasMoreResults) return snapshot.noChange()
        return snapshot.mutate { markLoadingMore(this) }
    }

    companion object {
        /** 屏蔽翻页期间重复触发，保留当前列表。 */
        fun markLoadingMore(current: SearchUiState.Result): SearchUiState.Result =
            current.copy(isLoadingMore = true, hasMoreResults = false)
    }
}
