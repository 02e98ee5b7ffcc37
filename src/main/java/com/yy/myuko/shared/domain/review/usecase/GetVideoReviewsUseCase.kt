/*
 * Fetches one sorted page of a video's reviews from the repository, with repository failures
 * converted to ReviewOperationError.
 */
package com.yy.myuko.shared.domain.review.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.review.error.ReviewOperationError
import com.yy.myuko.shared.domain.review.error.toReviewOperationError
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.model.VideoReviewPage
import com.yy.myuko.shared.domain.review.repository.ReviewRepository

class GetVideoReviewsUseCase(
    private val repository: ReviewRepository
) {
    /**
     * page defaults to 1 and pageSize to 10; both are passed to the repository as given, with no
     * check here for zero or negative values.
     */
    suspend operator fun invoke(
        videoId: String,
        sortType: ReviewSortType,
        page: Int = 1,
        pageSize: Int = 10
    ): Either<ReviewOperationError, VideoReviewPage> {
        return repository.getReviews(
            videoId = videoId,
            sortType = sortType,
            page = page,
            pageSize = pageSize
        ).mapLeftGenericError()
            .mapLeft { error -> error.toReviewOperationError() }
    }
}
