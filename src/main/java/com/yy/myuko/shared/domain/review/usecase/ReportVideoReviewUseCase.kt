/*
 * Files a report against one review through the repository and returns a ContentReportResult,
 * converting failures into ReviewOperationError.
 */
package com.yy.myuko.shared.domain.review.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.domain.review.error.ReviewOperationError
import com.yy.myuko.shared.domain.review.error.toReviewOperationError
import com.yy.myuko.shared.domain.review.repository.ReviewRepository

class ReportVideoReviewUseCase(
    private val repository: ReviewRepository
) {
    /**
     * reportType and reason are plain strings and anonymous a flag, all forwarded to the
     * repository unchanged with no validation here.
     */
    suspend operator fun invoke(
        reviewId: String,
        reportType: String,
        reason: String,
        anonymous: Boolean
    ): Either<ReviewOperationError, ContentReportResult> {
        return repository.reportReview(
            reviewId = reviewId,
            reportType = reportType,
            reason = reason,
            anonymous = anonymous
        ).mapLeftGenericError()
            .mapLeft { error -> error.toReviewOperationError() }
    }
}
