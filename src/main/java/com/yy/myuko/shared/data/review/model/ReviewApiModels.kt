/*
 * Request and reply shapes of the RDIC `review.*` ops. Every reply field has a default, so a reply
 * that lacks a key still decodes.
 */
package com.yy.myuko.shared.data.review.model

import com.yy.myuko.shared.data.user.model.UserTitleApiData
import kotlinx.serialization.Serializable

/** One review as the server sends it; createUnix is in seconds, score is on the 10-point scale. */
@Serializable
data class ReviewApiItem(
    val reviewId: String = "",
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val badge: String = "",
    val star: Int = 0,
    val score: Double = 0.0,
    val content: String = "",
    val createUnix: Long = 0,
    val likeCount: Long = 0,
    val liked: Boolean = false,
    val mine: Boolean = false,
    val userTitles: List<UserTitleApiData> = emptyList(),
    val isMember: Boolean = false,
    val levelId: String = "",
)

@Serializable
data class ReviewDistributionApiItem(
    val star: Int = 0,
    val ratio: Double = 0.0,
)

@Serializable
data class ReviewPageInfoApiData(
    val page: Int = 0,
    val pageSize: Int = 0,
    val total: Long = 0,
    val totalUnavailable: Boolean = false,
)

@Serializable
data class ReviewListApiData(
    val items: List<ReviewApiItem> = emptyList(),
    val myReview: ReviewApiItem? = null,
    val pageInfo: ReviewPageInfoApiData = ReviewPageInfoApiData(),
    val titleCapVersion: Int = 0,
)

/** The public score and counts after a review was added or deleted. */
@Serializable
data class ReviewSummaryBriefApiData(
    val hasRating: Boolean = false,
    val combinedScore: Double = 0.0,
    val ratingCount: Long = 0,
    val reviewCount: Long = 0,
)

@Serializable
data class ReviewSubmitApiData(
    val review: ReviewApiItem = ReviewApiItem(),
    val summary: ReviewSummaryBriefApiData = ReviewSummaryBriefApiData(),
    val titleCapVersion: Int = 0,
)

@Serializable
data class ReviewDeleteApiData(
    val summary: ReviewSummaryBriefApiData = ReviewSummaryBriefApiData(),
)

@Serializable
data class ReviewLikeApiData(
    val reviewId: String = "",
    val likeCount: Long = 0,
    val liked: Boolean = false,
)

/** `success` may be absent, in which case `ok` tells whether the report went through. */
@Serializable
data class ReviewReportApiData(
    val success: Boolean? = null,
    val ok: Boolean? = null,
    val reportStatus: String = "",
    val blockStatus: String = "",
    val blockFailReason: String? = null,
    val blockedUserId: String = "",
    val targetType: String = "",
    val targetId: String = "",
    val targetAuthorId: String = "",
)

@Serializable
data class ReviewSummaryRequest(val videoId: String)

@Serializable
data class ReviewListRequest(
    val videoId: String,
    val sortType: String,
    val page: Int,
    val pageSize: Int,
)

@Serializable
data class ReviewSubmitRequest(
    val videoId: String,
    val rating: Int,
    val text: String?,
)

@Serializable
data class ReviewDeleteRequest(
    val reviewId: String,
    val reason: String?,
)

@Serializable
data class ReviewLikeRequest(
    val reviewId: String,
    val action: String,
)

@Serializable
data class ReviewReportRequest(
    val reviewId: String,
    val reasonType: String,
    val reasonText: String,
    val blockIdentifier: Boolean,
)
