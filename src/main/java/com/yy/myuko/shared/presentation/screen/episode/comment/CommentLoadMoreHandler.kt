/*
 * Loads the next comment page when asked. It does nothing while another load, refresh or sort is
 * running, or once no pages remain; with pageIndex 3 it requests page 4.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class CommentLoadMoreHandler(
    private val viewModel: CommentViewModel,
) {
    suspend operator fun invoke(action: CommentAction.LoadMore) {
        val current = viewModel.state.value
        if (current.isLoadingMore || current.isPullToRefresh || current.isSortingComments || !current.hasMore) return
        viewModel.updateState { reduceLoadMore() }
        viewModel.loadComments(page = current.pageIndex + 1, isRefresh = false)
    }

    private companion object {
        fun CommentState.reduceLoadMore(): CommentState =
            copy(
                isLoadingMore = true,
                loadMoreFailed = false,
            )
    }
}
