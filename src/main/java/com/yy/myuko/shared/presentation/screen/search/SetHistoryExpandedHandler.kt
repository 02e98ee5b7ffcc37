/*
 * Stores the history section's expanded or collapsed flag from the action in the shared state
 * through updateCommon. It applies under any current state and does not check the value.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 历史折叠/展开状态变更 Action 处理器 */
internal class SetHistoryExpandedHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.SetHistoryExpanded,
    ): ChangedState<SearchUiState> = state.mutate {
        with(viewModel) { this@mutate.updateCommon(isHistoryExpanded = action.expanded) }
    }
}
