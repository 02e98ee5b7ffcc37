/*
 * Forwards a review id and a like flag to the repository and returns its ReviewLikeResult, or a
 * ReviewOperationError on failure.
 */
package com.yy.myuko.shared.domain.review.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.review.error.ReviewOperationError
import com.yy.myuko.shared.domain.review.error.toReviewOperationError
import com.yy.myuko.shared.domain.review.model.ReviewLikeResult
import com.yy.myuko.shared.domain.review.repository.ReviewRepository

class LikeVideoReviewUseCase(
    private val repository: ReviewRepository
) {
    suspend operator fun invoke(
        reviewId: String,
        like: Boolean
    ): Either<ReviewOperationError, ReviewLikeResult> {
        // Only the review id is sent, with no video id; errors are mapped by mapLeftGenericError
        // first and then by toReviewOperationError.
        return repository.likeReview(reviewId = reviewId, like = like)
            .mapLeftGenericError()
            .mapLeft { error -> error.toReviewOperationError() }
    }
}
