/*
 * Clears every stored search history entry through the view model's use case and leaves the UI
 * state as it is.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 清空全部搜索历史 Action 处理器 */
internal class ClearAllHistoryHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.ClearAllHistory,
    ): ChangedState<SearchUiState> {
        // If clearAll throws, the exception leaves the handler before noChange is returned.
        viewModel.searchHistoryUseCase.clearAll()
        return state.noChange()
    }
}
