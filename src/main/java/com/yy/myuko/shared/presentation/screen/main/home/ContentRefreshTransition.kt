/*
 * Turns any Content state into Refreshing when a Refresh action names this machine's category, so
 * the current UI content stays on screen while the reload runs. The loading tip shows only if the
 * user started the refresh, and the failure tip carries over the previous refreshFailed flag.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 刷新已加载内容，同时保留当前 UI 模型。 */
internal class ContentRefreshTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Content>,
        refresh: CategoryContentAction.Refresh,
    ): ChangedState<CategoryContentState> {
        if (refresh.categoryId != machine.categoryId) {
            return state.noChange()
        }

        return state.override {
            mergeRefresh(
                refresh = refresh,
                content = state.snapshot,
            )
        }
    }

    private fun mergeRefresh(
        refresh: CategoryContentAction.Refresh,
        content: CategoryContentState.Content,
    ): CategoryContentState.Content.Refreshing {
        // This when has no else branch, so it must cover all three Content variants. Adding a
        // variant means updating this mapping.
        val refreshFailed = when (content) {
            is CategoryContentState.Content.Loaded -> content.refreshFailed
            is CategoryContentState.Content.LoadingMore -> content.refreshFailed
            is CategoryContentState.Content.Refreshing -> content.refreshFailed
        }
        return CategoryContentState.Content.Refreshing(
            content = content.content,
            showLoadingTip = refresh.userInitiated,
            showFailureTip = refreshFailed,
        )
    }
}
