/*
 * Switches the top-level comment sort order: a repeat of the current order is ignored, otherwise
 * state is flagged as refreshing and sorting and comments reload from page 1 as a refresh.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class CommentChangeSortByHandler(
    private val viewModel: CommentViewModel,
) {
    suspend operator fun invoke(action: CommentAction.ChangeSortBy) {
        if (viewModel.state.value.sortBy == action.sortBy) return
        viewModel.updateState { reduceChangeSortBy(action) }
        viewModel.loadComments(page = 1, isRefresh = true)
    }

    private companion object {
        fun CommentState.reduceChangeSortBy(action: CommentAction.ChangeSortBy): CommentState =
            copy(
                sortBy = action.sortBy,
                isPullToRefresh = true,
                isSortingComments = true,
            )
    }
}
