/*
 * Likes a comment by id through the repository and returns its CommentLikeResult, or a failure
 * turned into a GenericError.
 */
package com.yy.myuko.shared.domain.comment.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.comment.repository.CommentLikeResult
import com.yy.myuko.shared.domain.comment.repository.CommentRepository

/**
 * 点赞评论 UseCase
 */
class LikeCommentUseCase(private val repository: CommentRepository) {
    /**
     * Each call goes straight to the repository and keeps no state here.
     */
    suspend operator fun invoke(commentId: String): Either<GenericError, CommentLikeResult> =
        repository.likeComment(commentId).mapLeftGenericError()
}
