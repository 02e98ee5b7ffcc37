/*
 * Withdraws the user's like on a comment. The like operation toggles on the server, so this sends
 * it only when the comment is currently liked, and returns the vote state the server reports.
 */
package com.yy.myuko.shared.domain.comment.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.comment.repository.CommentLikeResult
import com.yy.myuko.shared.domain.comment.repository.CommentRepository

/**
 * 取消点赞评论 UseCase
 */
class DislikeCommentUseCase(private val repository: CommentRepository) {
    suspend operator fun invoke(
        commentId: String,
        currentlyLiked: Boolean,
        currentLikeCount: Long,
    ): Either<GenericError, CommentLikeResult> =
        if (!currentlyLiked) {
            CommentLikeResult(0, currentLikeCount).right()
        } else {
            repository.likeComment(commentId).mapLeftGenericError()
        }
}
