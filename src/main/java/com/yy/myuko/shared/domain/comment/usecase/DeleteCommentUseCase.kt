/*
 * Deletes a comment by id through the repository and turns any failure into a GenericError.
 */
package com.yy.myuko.shared.domain.comment.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.comment.repository.CommentRepository

/**
 * 删除评论 UseCase
 */
class DeleteCommentUseCase(private val repository: CommentRepository) {
    /**
     * Success carries only Unit, and the id is passed to the repository as given.
     */
    suspend operator fun invoke(commentId: String): Either<GenericError, Unit> =
        repository.deleteComment(commentId).mapLeftGenericError()
}
