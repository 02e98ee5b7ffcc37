/*
 * Converts review API responses into domain models. Single reviews go through a shared rating
 * resolver that tries the star value first and then half the score. A review whose rating resolves
 * neither way is dropped, or given a fallback rating. Summary, list and brief responses reuse that
 * item conversion and clamp their Long counts into Int range. The list conversion also works out
 * whether another page exists.
 */
package com.yy.myuko.shared.data.review.mapper

import com.yy.myuko.shared.data.review.model.ReviewApiItem
import com.yy.myuko.shared.data.review.model.ReviewListApiData
import com.yy.myuko.shared.data.review.model.ReviewSummaryApiData
import com.yy.myuko.shared.data.review.model.ReviewSummaryBriefApiData
import com.yy.myuko.shared.data.user.model.toDomain
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.model.ReviewSummary
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.model.VideoReview
import com.yy.myuko.shared.domain.review.model.VideoReviewOverview
import com.yy.myuko.shared.domain.review.model.VideoReviewPage
import com.yy.myuko.shared.domain.user.authorDisplayName
import kotlin.math.roundToInt

/** 优先按 `star` 解析评分，无法解析时按 `score / 2` 取整后再解析。 */
private fun ReviewApiItem.resolveRating(): ReviewRating? =
    ReviewRating.fromStars(star) ?: ReviewRating.fromStars((score / 2.0).roundToInt())

/**
 * local <-> remote review enum 映射点。
 */
fun ReviewSortType.toApiValue(): String = when (this) {
    ReviewSortType.Hot -> "hot"
    // Latest is sent to the server as "new", not "latest".
    ReviewSortType.Latest -> "new"
}

/**
 * Clamps to 0..Int.MAX_VALUE before narrowing, so negative counts become 0 and oversized counts
 * saturate instead of wrapping, e.g. 3_000_000_000 becomes 2147483647.
 */
private fun Long.toCount(): Int = coerceIn(0, Int.MAX_VALUE.toLong()).toInt()

/**
 * Returns null when neither star nor score yields a rating, so list mapping drops such items. When
 * star does not parse, a score of 7 gives 3.5, which roundToInt rounds to 4 before calling
 * fromStars.
 */
fun ReviewApiItem.toDomain(videoId: String, titleCapVersion: Int): VideoReview? =
    resolveRating()?.let { toDomain(videoId, it, titleCapVersion) }

/** 无法解析评分时使用 `fallbackRating`。 */
fun ReviewApiItem.toDomainOrFallback(
    videoId: String,
    fallbackRating: ReviewRating,
    titleCapVersion: Int,
): VideoReview =
    toDomain(videoId, resolveRating() ?: fallbackRating, titleCapVersion)

/**
 * createUnix is read as seconds and multiplied by 1000 for millis. A blank badge or levelId
 * becomes null, and a negative like count becomes 0.
 */
private fun ReviewApiItem.toDomain(videoId: String, rating: ReviewRating, titleCapVersion: Int): VideoReview {
    return VideoReview(
        reviewId = reviewId,
        videoId = videoId,
        userId = userId,
        nickname = authorDisplayName(nickname, userId),
        avatar = avatar,
        badge = badge.ifBlank { null },
        rating = rating,
        content = content,
        createUnixMillis = createUnix * 1000,
        likeCount = likeCount.coerceAtLeast(0),
        liked = liked,
        mine = mine,
        userTitles = userTitles.map { title -> title.toDomain() },
        isMember = isMember,
        levelId = levelId.takeIf { value -> value.isNotBlank() },
        titleCapVersion = titleCapVersion,
    )
}

/** 摘要分布只接受能解析的评分；无法解析的行直接忽略。 */
fun ReviewSummaryApiData.toDomain(videoId: String): VideoReviewOverview = VideoReviewOverview(
    summary = ReviewSummary(
        // `ratingUnavailable` 或 `hasRating=false` 时不透出评分。
        score = combinedScore.takeIf { hasRating && !ratingUnavailable },
        ratingCount = ratingCount.toCount(),
        distribution = distribution.mapNotNull { item ->
            ReviewRating.fromStars(item.star)?.let { rating -> rating to item.ratio.toFloat() }
        }.toMap(),
    ),
    reviewCount = reviewCount.toCount(),
    myReview = myReview?.toDomain(this.videoId.ifBlank { videoId }, titleCapVersion),
)

/**
 * For example, page 2 with pageSize 20 and total 45 gives 40 < 45, so hasMore is true; with a
 * total of 40 it is false.
 */
fun ReviewListApiData.toDomain(videoId: String, page: Int, pageSize: Int): VideoReviewPage {
    val reviewPage = VideoReviewPage(
        items = items.mapNotNull { it.toDomain(videoId, titleCapVersion) },
        myReview = myReview?.toDomain(videoId, titleCapVersion),
        page = page,
        // 总数不可用时，取满一页即认为还有下一页。
        hasMore = if (pageInfo.totalUnavailable) {
            // Counts raw items, including ones later dropped for an unparseable rating, so a
            // shorter mapped list can still report more pages.
            items.size >= pageSize
        } else {
            // Converting page to Long first keeps page * pageSize from overflowing Int before the
            // comparison with the Long total.
            page.toLong() * pageSize < pageInfo.total
        },
        totalCount = pageInfo.total.toCount(),
    )
    return reviewPage
}

/** 摘要简报只转换公开评分与计数。 */
fun ReviewSummaryBriefApiData.toDomain(): ReviewSummaryUpdate = ReviewSummaryUpdate(
    score = combinedScore.takeIf { hasRating },
    ratingCount = ratingCount.toCount(),
    reviewCount = reviewCount.toCount(),
)
