/*
 * Loads one page of replies to a comment from the repository and maps any failure to a
 * GenericError.
 */
package com.yy.myuko.shared.domain.comment.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.comment.repository.CommentPage
import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import com.yy.myuko.shared.domain.comment.repository.CommentSortType

/**
 * 获取评论回复列表 UseCase
 */
class GetCommentRepliesUseCase(private val repository: CommentRepository) {
    /**
     * The defaults ask for page 1, 20 replies and HOT order; the values go to the repository
     * without checks.
     */
    suspend operator fun invoke(
        commentId: String,
        page: Int = 1,
        pageSize: Int = 20,
        type: CommentSortType = CommentSortType.HOT,
    ): Either<GenericError, CommentPage> =
        repository.getCommentReplies(commentId, page, pageSize, type).mapLeftGenericError()
}
