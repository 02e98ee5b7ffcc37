/*
 * Reports a comment through the repository, optionally blocking its author, and returns the
 * server's report result, or a failure turned into a GenericError.
 */
package com.yy.myuko.shared.domain.comment.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import com.yy.myuko.shared.domain.report.ContentReportResult

/**
 * 举报评论 UseCase
 */
class ReportCommentUseCase(private val repository: CommentRepository) {
    suspend operator fun invoke(
        commentId: String,
        reason: String,
        description: String,
        blockUser: Boolean,
    ): Either<GenericError, ContentReportResult> =
        repository.reportComment(commentId, reason, description, blockUser).mapLeftGenericError()
}
