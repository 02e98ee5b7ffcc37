/*
 * Handles pull-to-refresh: it sets the pull-to-refresh flag in state, then has the view model load
 * the first page of comments.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class CommentRefreshHandler(
    private val viewModel: CommentViewModel,
) {
    suspend operator fun invoke(action: CommentAction.Refresh) {
        viewModel.updateState { reduceRefresh() }
        viewModel.loadFirstPageHoldingPullIndicator()
    }

    private companion object {
        fun CommentState.reduceRefresh(): CommentState =
            copy(
                isPullToRefresh = true,
            )
    }
}
