/*
 * Toggles a like with an optimistic update. After the login check it finds the target in the
 * comment tree or the detail comment and flips its like in both places. Then it sends the request.
 * On success the server result is applied; on failure only this like is reverted and a message is
 * shown. State can change while the request suspends, so both outcomes work on fresh state, not on
 * the snapshot from the start.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import arrow.core.Either
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

internal class CommentToggleLikeHandler(
    private val viewModel: CommentViewModel,
) {
    suspend operator fun invoke(action: CommentAction.ToggleLike) {
        // Unless the login check passes, nothing changes and no request is sent.
        if (!viewModel.requireLoggedIn()) return
        val current = viewModel.state.value
        val likeTarget =
            current.comments.findCommentById(action.commentId)
                ?: current.detailComment?.let { listOf(it).findCommentById(action.commentId) }
        // A target found in neither place counts as not liked.
        val wasLiked = likeTarget?.isLiked == true
        val optimisticTransform = viewModel.createOptimisticLikeTransform(wasLiked)
        val optimisticComments = viewModel.updateCommentTree(current.comments, action.commentId, optimisticTransform)
        val optimisticDetail = viewModel.updateDetailComment(current.detailComment, action.commentId, optimisticTransform)
        // The list and the detail copy change together, so both show the same like state before
        // the request returns.
        viewModel.updateState { applyLikeCommentList(optimisticComments, optimisticDetail) }
        when (val result = viewModel.likeCommentUseCase(action.commentId)) {
            is Either.Right -> {
                val serverTransform = viewModel.createServerLikeTransform(result.value)
                // State is read again here because it may have changed during the suspended
                // request.
                val latestComments =
                    viewModel.updateCommentTree(
                        comments = viewModel.state.value.comments,
                        commentId = action.commentId,
                        transform = serverTransform,
                    )
                val latestDetail =
                    viewModel.updateDetailComment(
                        detailComment = viewModel.state.value.detailComment,
                        commentId = action.commentId,
                        transform = serverTransform,
                    )
                viewModel.updateState { applyLikeCommentListToDetail(latestComments, latestDetail) }
            }
            is Either.Left -> {
                // On failure, only this like is reverted on the latest state, so changes made while
                // the request ran are kept.
                val rollbackTransform = viewModel.createOptimisticLikeTransform(!wasLiked)
                // The rollback runs inside the update lambda, so it applies to the state current
                // at that moment.
                viewModel.updateState {
                    applyLikeCommentListToDetail(
                        viewModel.updateCommentTree(comments, action.commentId, rollbackTransform),
                        viewModel.updateDetailComment(detailComment, action.commentId, rollbackTransform),
                    )
                }
                // The failure is also reported to the user through a message effect built from the
                // error.
                viewModel.poseEffect(
                    CommentEffect.ShowMessage(
                        viewModel.failureToast(result.value),
                    ),
                )
            }
        }
    }

    private companion object {
        fun CommentState.applyLikeCommentList(
            optimisticComments: List<Comment>,
            optimisticDetail: Comment?,
        ): CommentState =
            copy(
                comments = optimisticComments,
                detailComment = optimisticDetail,
            )

        fun CommentState.applyLikeCommentListToDetail(
            latestComments: List<Comment>,
            latestDetail: Comment?,
        ): CommentState =
            copy(
                comments = latestComments,
                detailComment = latestDetail,
            )

        fun CommentState.restoreCommentsFrom(current: CommentState): CommentState =
            copy(
                comments = current.comments,
                detailComment = current.detailComment,
            )
    }
}
