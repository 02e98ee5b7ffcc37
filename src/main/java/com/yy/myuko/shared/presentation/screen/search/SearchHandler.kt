/*
 * Submits a typed search by passing the keyword to the view model's scheduleSearch, which builds
 * the state change. Unlike keyword selection, no anchor keyword is given.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 搜索提交 Action 处理器 */
internal class SearchHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.Search,
    ): ChangedState<SearchUiState> = with(viewModel) {
        state.scheduleSearch(
            keyword = action.keyword,
        )
    }
}
