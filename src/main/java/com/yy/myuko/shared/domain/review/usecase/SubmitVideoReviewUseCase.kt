/*
 * Validates a video review and submits it through the repository, returning either a domain error
 * or the saved submission. The checks run in order and stop at the first failure, so the
 * repository is called only after both checks pass.
 */
package com.yy.myuko.shared.domain.review.usecase

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.review.error.ReviewSubmitError
import com.yy.myuko.shared.domain.review.error.toReviewSubmitError
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSubmission
import com.yy.myuko.shared.domain.review.repository.ReviewRepository

/**
 * 提交视频评价 UseCase：
 * - suspend 返回 Either<ReviewSubmitError, ReviewSubmission>
 * - 校验点用 ensure（类型断言也是校验）
 * - Repository 返回的 Either 先用 mapLeftGenericError 转为 GenericError，再转为领域错误
 */
class SubmitVideoReviewUseCase(
    private val repository: ReviewRepository
) {
    /**
     * A null rating gives MissingRating even if the content is also too long. After ensure, rating
     * is smart-cast to non-null for submitReview. Length counts UTF-16 chars, so 200 passes and
     * 201 returns ContentTooLong(200).
     */
    suspend operator fun invoke(
        videoId: String,
        rating: ReviewRating?,
        content: String
    ): Either<ReviewSubmitError, ReviewSubmission> = either {
        // 1. 校验点：星级（类型断言）
        ensure(rating != null) { ReviewSubmitError.MissingRating }

        // 2. 校验点：内容长度
        ensure(content.length <= MAX_CONTENT_LENGTH) { ReviewSubmitError.ContentTooLong(MAX_CONTENT_LENGTH) }

        // 3. 调用仓库，把 L 端错误经 GenericError 转为领域错误
        repository.submitReview(videoId, rating, content)
            .mapLeftGenericError()
            .mapLeft { it.toReviewSubmitError() }
            .bind()
    }

    companion object {
        /**
         * This limit is inclusive, and the same value is carried in the ContentTooLong error.
         */
        private const val MAX_CONTENT_LENGTH = 200
    }
}
