/*
 * Declares the review operations: paged listing, submit, delete, like, overview and report. Each
 * is a suspend call that returns a DomainError or its result model.
 */
package com.yy.myuko.shared.domain.review.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.domain.review.model.ReviewLikeResult
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.model.ReviewSubmission
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.model.VideoReviewOverview
import com.yy.myuko.shared.domain.review.model.VideoReviewPage

/**
 * 影评 Repository 接口
 *
 * 定义影评模块的数据操作契约
 */
interface ReviewRepository {
    /**
     * The page and pageSize values go through as given; the returned page says whether more pages
     * follow.
     */
    suspend fun getReviews(videoId: String, sortType: ReviewSortType, page: Int, pageSize: Int): Either<DomainError, VideoReviewPage>

    /**
     * The score is passed as a ReviewRating; its score property gives the ten-point value.
     */
    suspend fun submitReview(videoId: String, score: ReviewRating, content: String?): Either<DomainError, ReviewSubmission>

    suspend fun deleteReview(reviewId: String, videoId: String?): Either<DomainError, ReviewSummaryUpdate>

    /**
     * A like of true likes the review and false unlikes it. The result carries the new count and
     * state.
     */
    suspend fun likeReview(reviewId: String, like: Boolean): Either<DomainError, ReviewLikeResult>

    suspend fun getOverview(videoId: String): Either<DomainError, VideoReviewOverview>

    /**
     * The author block counts only when the result's isBlockSucceeded holds.
     */
    suspend fun reportReview(reviewId: String, reportType: String, reason: String, anonymous: Boolean): Either<DomainError, ContentReportResult>
}
