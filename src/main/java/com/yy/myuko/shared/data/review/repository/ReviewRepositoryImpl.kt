/*
 * Adapts the review API to the domain review repository by turning each call's arguments into a
 * request model, sending it through ReviewApi and mapping the reply into domain types. Every
 * method runs inside an Arrow either block, where bind() stops at the first Left and returns that
 * DomainError unchanged, so mapping code only ever sees successful responses. The API client is
 * the only state; methods are independent and may be called in any order.
 */
package com.yy.myuko.shared.data.review.repository

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.review.api.ReviewApi
import com.yy.myuko.shared.data.review.mapper.toApiValue
import com.yy.myuko.shared.data.review.mapper.toDomain
import com.yy.myuko.shared.data.review.mapper.toDomainOrFallback
import com.yy.myuko.shared.data.review.model.ReviewDeleteRequest
import com.yy.myuko.shared.data.review.model.ReviewLikeRequest
import com.yy.myuko.shared.data.review.model.ReviewListRequest
import com.yy.myuko.shared.data.review.model.ReviewReportRequest
import com.yy.myuko.shared.data.review.model.ReviewSubmitRequest
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.domain.review.model.ReviewLikeResult
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.model.ReviewSubmission
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.model.VideoReviewOverview
import com.yy.myuko.shared.domain.review.model.VideoReviewPage
import com.yy.myuko.shared.domain.review.repository.ReviewRepository

class ReviewRepositoryImpl(
    private val reviewApi: ReviewApi,
) : ReviewRepository {

    override suspend fun getOverview(videoId: String): Either<DomainError, VideoReviewOverview> {
        return either {
            // The summary reply is mapped with the caller's videoId, so the overview is tied to
            // the requested video.
            val data = reviewApi.getSummary(videoId).bind()
            data.toDomain(videoId)
        }
    }

    override suspend fun getReviews(
        videoId: String,
        sortType: ReviewSortType,
        page: Int,
        pageSize: Int,
    ): Either<DomainError, VideoReviewPage> {
        return either {
            // The sort type is converted to the API's own value before sending; page and pageSize
            // go through as given.
            val request = ReviewListRequest(
                videoId = videoId,
                sortType = sortType.toApiValue(),
                page = page,
                pageSize = pageSize,
            )
            val data = reviewApi.getReviewList(request).bind()
            // The requested page and pageSize are passed to the mapper along with videoId, so the
            // resulting page reflects what was asked for.
            data.toDomain(
                videoId = videoId,
                page = page,
                pageSize = pageSize,
            )
        }
    }

    override suspend fun submitReview(
        videoId: String,
        rating: ReviewRating,
        text: String?,
    ): Either<DomainError, ReviewSubmission> {
        return either {
            val request = ReviewSubmitRequest(
                videoId = videoId,
                rating = rating.score,
                text = text,
            )
            val data = reviewApi.submitReview(request).bind()
            // The rating the caller sent is handed over as a fallback for the returned review. The
            // copy sets isSubmitted to true whatever the mapper produced. The updated summary
            // comes from the same reply.
            ReviewSubmission(
                review = data.review.toDomainOrFallback(
                    videoId = videoId,
                    fallbackRating = rating,
                    titleCapVersion = data.titleCapVersion,
                ).copy(isSubmitted = true),
                summary = data.summary.toDomain(),
            )
        }
    }

    override suspend fun reportReview(
        reviewId: String,
        reasonType: String,
        reasonText: String,
        blockIdentifier: Boolean,
    ): Either<DomainError, ContentReportResult> {
        return either {
            val request = ReviewReportRequest(
                reviewId = reviewId,
                reasonType = reasonType,
                reasonText = reasonText,
                blockIdentifier = blockIdentifier,
            )
            val data = reviewApi.reportReview(request).bind()
            // success takes the reply's success field when it is non-null and otherwise uses ok;
            // the remaining fields are copied across as received.
            ContentReportResult(
                success = data.success ?: data.ok,
                reportStatus = data.reportStatus,
                blockStatus = data.blockStatus,
                blockFailReason = data.blockFailReason,
                blockedUserId = data.blockedUserId,
                targetType = data.targetType,
                targetId = data.targetId,
                targetAuthorId = data.targetAuthorId,
            )
        }
    }

    override suspend fun deleteReview(
        reviewId: String,
        reason: String?,
    ): Either<DomainError, ReviewSummaryUpdate> {
        return either {
            // A blank reason is sent as null. For example, "   " becomes null, null stays null and
            // "spam" is kept.
            val request = ReviewDeleteRequest(
                reviewId = reviewId,
                reason = reason?.ifBlank { null },
            )
            val data = reviewApi.deleteReview(request).bind()
            data.summary.toDomain()
        }
    }

    override suspend fun likeReview(
        reviewId: String,
        isLiked: Boolean,
    ): Either<DomainError, ReviewLikeResult> {
        return either {
            // The boolean becomes the action string: true sends "like" and false sends "unlike".
            val request = ReviewLikeRequest(
                reviewId = reviewId,
                action = if (isLiked) "like" else "unlike",
            )
            val data = reviewApi.likeReview(request).bind()
            // An empty or blank reviewId in the reply falls back to the requested id, and
            // likeCount is clamped so that -3 becomes 0. isLiked comes from the reply, not from
            // the request.
            ReviewLikeResult(
                reviewId = data.reviewId.ifBlank { reviewId },
                likeCount = data.likeCount.coerceAtLeast(0L),
                isLiked = data.liked,
            )
        }
    }
}
