/*
 * Searches for a chosen keyword through scheduleSearch. It differs from a typed search only in
 * also passing that keyword as the anchor, so picking "cat" uses "cat" for both.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 选择关键词 Action 处理器 */
internal class SelectKeywordHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.SelectKeyword,
    ): ChangedState<SearchUiState> = with(viewModel) {
        state.scheduleSearch(
            keyword = action.keyword,
            anchorKeyword = action.keyword,
        )
    }
}
