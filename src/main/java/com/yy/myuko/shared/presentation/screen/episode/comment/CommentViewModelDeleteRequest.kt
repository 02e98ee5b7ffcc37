/*
 * Marks a comment as pending deletion by storing its id in deletingCommentId.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal suspend fun CommentViewModel.requestDeleteComment(action: CommentAction.RequestDeleteComment) {
    updateState { it.copy(pendingDeleteCommentId = action.commentId) }
}
