/*
 * Posts a reply after checking login. A draft key built from the parent id stops a second
 * submission for the same parent while one is running. On success it updates the reply target
 * context and then passes the new comment to handleReplyPosted. On failure it shows a toast.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal suspend fun CommentViewModel.postReply(action: CommentAction.PostReply) {
    // Returns without posting when requireLoggedIn reports false.
    if (!requireLoggedIn()) return

    // Reads the state once, so the log line and the use case call see the same videoId, episodeNum
    // and context.
    val state = state.value
    CommentLogger.d {
        "PostReply: content=${action.content}, parentId=${action.parentId}, rootId=${action.rootId}, " +
            "replyToUserId=${action.replyToUserId}, replyToCommentId=${action.replyToCommentId}, " +
            "detailCommentId=${state.detailComment?.id}, replyTargetContext=${state.replyTargetContext}"
    }
    val draftKey = commentDraftKey(action.parentId)
    // A false result from beginPostingDraft ends the call, so no request is sent for this draft
    // key.
    if (!beginPostingDraft(draftKey)) return

    val result = postCommentUseCase(
        videoId = state.videoId,
        episodeNum = state.episodeNum,
        content = action.content,
        parentId = action.parentId,
        rootId = action.rootId,
        replyToUserId = action.replyToUserId,
        replyToCommentId = action.replyToCommentId
    )
    // Runs before either result branch. shouldClearOnFailure is true exactly when the post
    // succeeded.
    finishPostingDraft(
        draftKey = draftKey,
        content = action.content,
        shouldClearOnFailure = result.isRight()
    )
    result
        .onRight { newComment ->
            updateState {
                // The context is updated before handleReplyPosted runs, so that handler sees the
                // post-reply context.
                it.copy(
                    replyTargetContext = it.replyTargetContext?.afterReplyPosted(action.parentId)
                )
            }
            handleReplyPosted(
                rootId = action.rootId,
                newComment = newComment
            )
        }
        .onLeft { error ->
            CommentLogger.d { "PostReply FAILED: error=$error" }
            poseEffect(CommentEffect.ShowMessage(failureToast(error)))
        }
}
