/*
 * Deletes a comment. It clears the pending delete id, checks login and that the id is non-blank,
 * then calls the use case. On success it removes the comment from the list, the detail view, the
 * reply context and the drafts, adjusting counts. On failure it shows a message built from the
 * comment if it is still loaded.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal suspend fun CommentViewModel.deleteComment(action: CommentAction.DeleteComment) {
    // Cleared first, so the pending id is dropped even when a check below returns early.
    updateState { it.copy(pendingDeleteCommentId = null) }
    if (!requireLoggedIn()) return
    if (action.commentId.isBlank()) {
        poseEffect(
            CommentEffect.ShowMessage(
                deleteFailureMessage(
                    comment = null,
                    commentId = action.commentId
                )
            )
        )
        return
    }

    deleteCommentUseCase(action.commentId)
        .onRight {
            // Checked before updateState, because the update sets detailComment to null when its
            // id matches.
            val wasDetailPageOpen = state.value.detailComment?.id == action.commentId
            if (wasDetailPageOpen) {
                cancelReplyLoad()
            }
            updateState { state ->
                val updatedComments = state.comments.removeCommentById(action.commentId)
                val updatedDetail = state.detailComment?.let { detail ->
                    if (detail.id == action.commentId) {
                        null
                    } else {
                        // replyCount drops by one only if the id is found in the old replies, and
                        // never goes below zero. For example, a count of 0 with a match gives -1,
                        // which is coerced to 0.
                        detail.copy(
                            replies = detail.replies.removeCommentById(action.commentId),
                            replyCount = (detail.replyCount -
                                (if (detail.replies.findCommentById(action.commentId) != null) 1 else 0))
                                .coerceAtLeast(0)
                        )
                    }
                }
                val removedCount = when {
                    // Only top-level ids are checked, so totalCount drops by one only for a
                    // top-level match.
                    state.comments.any { it.id == action.commentId } -> 1
                    else -> 0
                }
                state.copy(
                    comments = updatedComments,
                    totalCount = (state.totalCount - removedCount).coerceAtLeast(minimumValue = 0),
                    detailComment = updatedDetail,
                    replyTargetContext = state.replyTargetContext
                        ?.withoutDeletedComment(action.commentId),
                    isLoadingReplies = if (wasDetailPageOpen) false else state.isLoadingReplies,
                    drafts = state.drafts - commentDraftKey(action.commentId)
                )
            }
            poseEffect(CommentEffect.ShowMessage("已删除"))
        }
        .onLeft {
            // Searches the list first, then the detail comment. If neither holds the id, comment
            // is null and the message is built from the id alone.
            val comment = state.value.comments.findCommentById(action.commentId)
                ?: state.value.detailComment?.let { listOf(it).findCommentById(action.commentId) }
            poseEffect(
                CommentEffect.ShowMessage(
                    deleteFailureMessage(
                        comment = comment,
                        commentId = action.commentId
                    )
                )
            )
        }
}
