/*
 * Wraps each review operation as one RDIC semantic call: the request is encoded with
 * rdicParamsJson and the reply decoded by its serializer. Reads are idempotent, writes are not.
 */
package com.yy.myuko.shared.data.review.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.review.model.ReviewDeleteApiData
import com.yy.myuko.shared.data.review.model.ReviewDeleteRequest
import com.yy.myuko.shared.data.review.model.ReviewLikeApiData
import com.yy.myuko.shared.data.review.model.ReviewLikeRequest
import com.yy.myuko.shared.data.review.model.ReviewListApiData
import com.yy.myuko.shared.data.review.model.ReviewListRequest
import com.yy.myuko.shared.data.review.model.ReviewReportApiData
import com.yy.myuko.shared.data.review.model.ReviewReportRequest
import com.yy.myuko.shared.data.review.model.ReviewSubmitApiData
import com.yy.myuko.shared.data.review.model.ReviewSubmitRequest
import com.yy.myuko.shared.data.review.model.ReviewSummaryApiData
import com.yy.myuko.shared.data.review.model.ReviewSummaryRequest
import kotlinx.serialization.encodeToString

/** 影评接口：每个方法对应一个 RDIC 语义 method。 */
class ReviewApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Only the video id is sent, wrapped in ReviewSummaryRequest and encoded with the reified
     * serializer of that type; the read is flagged idempotent.
     */
    suspend fun getSummary(videoId: String): Either<DomainError, ReviewSummaryApiData> = rdicInvoker.invokeSemantic(
        "review.summary",
        rdicParamsJson.encodeToString(ReviewSummaryRequest(videoId)),
        ReviewSummaryApiData.serializer(),
        authSessionManager,
        true,
    )

    /**
     * The caller's request goes through whole, including sort type, page and page size. The reply
     * carries the items, the caller's own review and page info whose total may be marked
     * unavailable.
     */
    suspend fun getReviewList(request: ReviewListRequest): Either<DomainError, ReviewListApiData> = rdicInvoker.invokeSemantic(
        "review.list",
        rdicParamsJson.encodeToString(request),
        ReviewListApiData.serializer(),
        authSessionManager,
        true,
    )

    /**
     * Like every write here, this is flagged non-idempotent. The reply returns the stored review
     * together with the updated public summary.
     */
    suspend fun submitReview(request: ReviewSubmitRequest): Either<DomainError, ReviewSubmitApiData> = rdicInvoker.invokeSemantic(
        "review.submit",
        rdicParamsJson.encodeToString(request),
        ReviewSubmitApiData.serializer(),
        authSessionManager,
        false,
    )

    /**
     * The reply holds only the public score and counts after the deletion.
     */
    suspend fun deleteReview(request: ReviewDeleteRequest): Either<DomainError, ReviewDeleteApiData> = rdicInvoker.invokeSemantic(
        "review.delete",
        rdicParamsJson.encodeToString(request),
        ReviewDeleteApiData.serializer(),
        authSessionManager,
        false,
    )

    /**
     * The action string is forwarded as given, and the reply returns the new like count and liked
     * state.
     */
    suspend fun likeReview(request: ReviewLikeRequest): Either<DomainError, ReviewLikeApiData> = rdicInvoker.invokeSemantic(
        "review.like",
        rdicParamsJson.encodeToString(request),
        ReviewLikeApiData.serializer(),
        authSessionManager,
        false,
    )

    /**
     * blockIdentifier asks for the author to be blocked with the report. When the reply has no
     * success field, ok tells whether the report went through.
     */
    suspend fun reportReview(request: ReviewReportRequest): Either<DomainError, ReviewReportApiData> = rdicInvoker.invokeSemantic(
        "review.report",
        rdicParamsJson.encodeToString(request),
        ReviewReportApiData.serializer(),
        authSessionManager,
        false,
    )
}
