/*
 * Asks for the next page when the result list comes near its end: the snapshot flow re-evaluates
 * isNearEnd on layout changes, and distinctUntilChanged passes only changes, so one request is
 * sent per false-to-true transition.
 */
package com.yy.myuko.shared.presentation.screen.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** 是否接近末尾（已无法继续滚动，或最后可见项距末尾不足 3 条）。 */
private fun isNearEnd(state: LazyListState): Boolean {
    val totalItems = state.layoutInfo.totalItemsCount
    val lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    // With 20 items, a last visible index of 17 or more counts as near the end; an empty list
    // never does.
    return totalItems > 0 && (!state.canScrollForward || lastVisibleIndex >= totalItems - 3)
}

/** 结果列表接近末尾时触发加载下一页。 */
internal suspend fun resultNearEndEffect(
    state: LazyListState,
    result: SearchUiState.Result,
    onAction: (SearchAction) -> Unit,
) {
    snapshotFlow { isNearEnd(state) }
        .distinctUntilChanged()
        .collect { nearEnd ->
            if (nearEnd) {
                onAction(
                    SearchAction.LoadMoreResults(
                        query = result.currentQuery,
                        nextPage = result.currentPage + 1,
                    )
                )
            }
        }
}
