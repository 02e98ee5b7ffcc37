/*
 * Posts a new top-level comment for the current episode and puts it at the head of the loaded
 * list. Login is checked first, then a posting guard is begun before the network call and finished
 * after it with the success flag. Only after that is the result shown or applied.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

internal suspend fun CommentViewModel.postComment(action: CommentAction.PostComment) {
    if (!requireLoggedIn()) return
    val current = state.value
    if (!beginPostingDraft("comment")) return
    val result = postCommentUseCase(current.videoId, current.episodeNum, action.content)
    finishPostingDraft("comment", action.content, result.isRight())
    result.fold(
        ifLeft = { poseEffect(CommentEffect.ShowMessage(failureToast(it))) },
        ifRight = { createdComment ->
            val posted = localizePostedComment(enrichPostedCommentMembershipUseCase(createdComment))
            updateState { appendComment(posted, it) }
        }
    )
}

/**
 * Prepends the comment and adds one to the total, so 3 loaded comments with a total of 10 become 4
 * and 11.
 */
internal fun appendComment(created: Comment, current: CommentState): CommentState =
    current
        .copy(
            comments = listOf(created) + current.comments,
            totalCount = current.totalCount + 1,
        )
