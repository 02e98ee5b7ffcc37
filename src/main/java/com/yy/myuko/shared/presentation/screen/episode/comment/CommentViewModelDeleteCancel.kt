/*
 * Clears the pending deletion id that requestDeleteComment set.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal suspend fun CommentViewModel.cancelDeleteComment() {
    updateState { it.copy(pendingDeleteCommentId = null) }
}
