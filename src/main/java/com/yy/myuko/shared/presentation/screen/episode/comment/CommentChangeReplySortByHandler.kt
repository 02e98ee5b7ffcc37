/*
 * Switches the reply sort order: reply paging in state goes back to page 1, then replies for the
 * open detail comment reload from page 1, or any reply load is cancelled when no detail comment is
 * open.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class CommentChangeReplySortByHandler(
    private val viewModel: CommentViewModel,
) {
    suspend operator fun invoke(action: CommentAction.ChangeReplySortBy) {
        // Choosing the current order again returns early, so no reload and no cancel is triggered.
        if (viewModel.state.value.replySortBy == action.sortBy) return
        val detailCommentId = viewModel.state.value.detailComment?.id
        viewModel.updateState { reduceChangeReplySortBy(action) }
        if (!detailCommentId.isNullOrBlank()) {
            viewModel.restartReplyLoad(detailCommentId = detailCommentId, page = 1, sortBy = action.sortBy)
        } else {
            viewModel.cancelReplyLoad()
        }
    }

    private companion object {
        fun CommentState.reduceChangeReplySortBy(action: CommentAction.ChangeReplySortBy): CommentState =
            copy(
                replySortBy = action.sortBy,
                isLoadingReplies = false,
                replyPageIndex = 1,
                replyHasMore = true,
            )
    }
}
