package com.yy.myuko.shared.domain.review.model

import com.yy.myuko.shared.domain.user.model.UserTitle

/** A star rating of one to five stars; [score] is the value on the ten-point scale the server takes. */
enum class ReviewRating(val stars: Int) {
    Terrible(1),
    Poor(2),
    Average(3),
    Good(4),
    Excellent(5);

    val score: Int get() = stars * 2

    companion object {
        /** The rating of [stars] stars, or null outside 1..5. */
        fun fromStars(stars: Int): ReviewRating? = entries.firstOrNull { it.stars == stars }
    }
}

/** Order of a review list. */
enum class ReviewSortType { Hot, Latest }

/** One review of a video. */
data class VideoReview(
    val id: String,
    val videoId: String,
    val authorId: String,
    val authorName: String,
    val avatar: String,
    val badge: String?,
    val rating: ReviewRating,
    val content: String,
    val createUnixMillis: Long,
    val likeCount: Long,
    val isLiked: Boolean,
    val isOwn: Boolean,
    val userTitles: List<UserTitle> = emptyList(),
    val isMember: Boolean = false,
    val levelId: String? = null,
    val titleCapVersion: Int = 0,
    val isSubmitted: Boolean = false,
) {
    /** Form used by the API mapper, which names the fields as the server does. */
    constructor(
        reviewId: String,
        videoId: String,
        userId: String,
        nickname: String,
        avatar: String,
        badge: String?,
        rating: ReviewRating,
        content: String,
        createUnixMillis: Long,
        likeCount: Long,
        liked: Boolean,
        mine: Boolean,
        userTitles: List<UserTitle>,
        isMember: Boolean,
        levelId: String?,
        titleCapVersion: Int,
    ) : this(
        id = reviewId, videoId = videoId, authorId = userId, authorName = nickname, avatar = avatar,
        badge = badge, rating = rating, content = content, createUnixMillis = createUnixMillis,
        likeCount = likeCount, isLiked = liked, isOwn = mine, userTitles = userTitles,
        isMember = isMember, levelId = levelId, titleCapVersion = titleCapVersion,
    )
}

/**
 * The rating summary of a video: [score] the average (null when not shown), [ratingCount] the
 * number of ratings, [distribution] the share of each rating.
 */
data class ReviewSummary(
    val score: Double? = null,
    val ratingCount: Int = 0,
    val distribution: Map<ReviewRating, Float> = emptyMap(),
)

/** The summary after a review was added or deleted. */
data class ReviewSummaryUpdate(
    val score: Double?,
    val ratingCount: Int,
    val reviewCount: Int,
)

/** The review header of a video: summary, number of reviews and the viewer's own review. */
data class VideoReviewOverview(
    val summary: ReviewSummary,
    val reviewCount: Int,
    val myReview: VideoReview?,
)

/** One page of reviews. */
data class VideoReviewPage(
    val items: List<VideoReview>,
    val myReview: VideoReview?,
    val page: Int,
    val hasMore: Boolean,
    val totalCount: Int,
)

/** A submitted review with the summary it led to. */
data class ReviewSubmission(
    val review: VideoReview,
    val summary: ReviewSummaryUpdate,
)

/** The like state of a review after a like or unlike. */
data class ReviewLikeResult(
    val reviewId: String,
    val likeCount: Long,
    val isLiked: Boolean,
)
