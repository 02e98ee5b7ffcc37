/*
 * Records a blocked author for the current account, then removes that author's comments from the
 * loaded list and the open detail comment, and lowers the total count to match.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class RemoveCommentsByAuthorReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke(action: CommentAction.InternalRemoveCommentsByAuthor) {
        // Blank ids give nothing to record or match, so the action is ignored.
        if (action.accountId.isBlank() || action.authorId.isBlank()) return
        // Applies only when the action's account is the current user; otherwise the store and the
        // state stay untouched.
        if (viewModel.state.value.currentUserId != action.accountId) return
        viewModel.blockedAuthorStore.record(action.accountId, action.authorId)
        viewModel.updateState { state ->
            val filteredComments = state.comments
                .let {
                    viewModel.removeReportedComments(
                        comments = it,
                        commentId = "",
                        targetAuthorId = action.authorId
                    )
                }
            // The detail comment becomes null when it is removed, because firstOrNull on an empty
            // list returns null.
            val filteredDetail = state.detailComment?.let { detail ->
                viewModel.removeReportedComments(
                    comments = listOf(detail),
                    commentId = "",
                    targetAuthorId = action.authorId
                ).firstOrNull()
            }
            // Only removals from the list count. For example, totalCount 20 with 3 removed gives
            // 17, and coerceAtLeast keeps the total at zero or above.
            val removedTotal = state.comments.size - filteredComments.size
            state.copy(
                comments = filteredComments,
                totalCount = (state.totalCount - removedTotal).coerceAtLeast(0),
                detailComment = filteredDetail
            )
        }
    }
}
