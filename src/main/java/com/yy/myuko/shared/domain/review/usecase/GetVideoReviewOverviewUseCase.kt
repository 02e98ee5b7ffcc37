/*
 * Loads the review overview of one video from the repository and returns it, or a
 * ReviewOperationError when the call fails.
 */
package com.yy.myuko.shared.domain.review.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.review.error.ReviewOperationError
import com.yy.myuko.shared.domain.review.error.toReviewOperationError
import com.yy.myuko.shared.domain.review.model.VideoReviewOverview
import com.yy.myuko.shared.domain.review.repository.ReviewRepository

class GetVideoReviewOverviewUseCase(
    private val repository: ReviewRepository
) {
    suspend operator fun invoke(videoId: String): Either<ReviewOperationError, VideoReviewOverview> {
        // The left side is mapped twice in this order, so toReviewOperationError receives the
        // output of mapLeftGenericError rather than the raw repository error.
        return repository.getOverview(videoId)
            .mapLeftGenericError()
            .mapLeft { error -> error.toReviewOperationError() }
    }
}
