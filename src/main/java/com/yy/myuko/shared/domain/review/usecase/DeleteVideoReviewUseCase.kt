/*
 * Deletes one review of a video through the repository and returns the resulting
 * ReviewSummaryUpdate, with any failure turned into a ReviewOperationError.
 */
package com.yy.myuko.shared.domain.review.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.review.error.ReviewOperationError
import com.yy.myuko.shared.domain.review.error.toReviewOperationError
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.repository.ReviewRepository

class DeleteVideoReviewUseCase(
    private val repository: ReviewRepository
) {
    suspend operator fun invoke(
        videoId: String,
        reviewId: String
    ): Either<ReviewOperationError, ReviewSummaryUpdate> {
        // Failures go through mapLeftGenericError before toReviewOperationError; a successful
        // result is left untouched by both mapLeft steps.
        return repository.deleteReview(videoId = videoId, reviewId = reviewId)
            .mapLeftGenericError()
            .mapLeft { error -> error.toReviewOperationError() }
    }
}
