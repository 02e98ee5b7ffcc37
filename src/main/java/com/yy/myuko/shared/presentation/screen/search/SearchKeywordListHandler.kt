/*
 * Copies a new search history list into the shared state fields through updateCommon. The action
 * is the plain list rather than a SearchAction, and it applies to any current state.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 搜索历史列表更新处理器 */
internal class SearchKeywordListHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: List<String>,
    ): ChangedState<SearchUiState> = state.mutate {
        with(viewModel) { this@mutate.updateCommon(searchHistory = action) }
    }
}
