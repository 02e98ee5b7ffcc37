/*
 * Restarts hot-search loading only after a failure, by setting the shared load state to Loading.
 * In any other load state the action is ignored.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 重试加载热搜 Action 处理器（仅在加载失败时生效） */
internal class RetryHotSearchHandler(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<SearchUiState>,
        action: SearchAction.RetryHotSearch,
    ): ChangedState<SearchUiState> {
        // A retry while already Loading, or after success, changes nothing, so repeated taps
        // cannot reset the state.
        if (state.snapshot.hotSearchLoadState != HotSearchLoadState.Failed) {
            return state.noChange()
        }
        // mutate edits the current state through updateCommon, whatever subtype it is.
        return state.mutate {
            with(viewModel) {
                this@mutate.updateCommon(
                    hotSearchLoadState = HotSearchLoadState.Loading,
                )
            }
        }
    }
}
