/*
 * Moves a Content state into LoadingMore, but only when a LoadMore action names this machine's
 * category and the current snapshot reports canLoadMore. Any other action leaves the state as it
 * is.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 在可加载更多时进入加载下一页状态。 */
internal class ContentLoadMoreTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Content>,
        more: CategoryContentAction.LoadMore,
    ): ChangedState<CategoryContentState> {
        val snapshot = state.snapshot
        return if (more.categoryId == machine.categoryId && snapshot.canLoadMore) {
            state.override { toLoadingMore(snapshot) }
        } else {
            state.noChange()
        }
    }

    private fun toLoadingMore(content: CategoryContentState.Content): CategoryContentState.Content.LoadingMore {
        // Only a Loaded source can pass on its refreshFailed flag. LoadingMore and Refreshing
        // sources map to false, so an earlier refresh failure survives only when the state comes
        // from Loaded.
        val loadedContent = content as? CategoryContentState.Content.Loaded
        return CategoryContentState.Content.LoadingMore(
            content = content.content,
            pageIndex = content.pageIndex,
            hasMore = content.hasMore,
            automaticLoadGeneration = content.automaticLoadGeneration,
            refreshFailed = loadedContent?.refreshFailed == true,
        )
    }
}
