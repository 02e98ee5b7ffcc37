package com.yy.myuko.shared.domain.engagement.model

/**
 * 视频详情页互动状态。
 */
data class VideoEngagement(
    /** 视频 ID。 */
    val videoId: String,
    /** 点赞数。 */
    val likeCount: Long,
    /** 收藏数。 */
    val favoriteCount: Long,
    /** 当前用户是否已点赞。 */
    val isLiked: Boolean = false,
    /** 当前用户是否已收藏。 */
    val isFavorite: Boolean = false,
    /** 是否公开展示该视频的点赞和收藏数。 */
    val hasPublicCounts: Boolean = true,
) {
    /** 当前用户是否已收藏（[isFavorite] 的别名）。 */
    val isFavorited: Boolean get() = isFavorite
}
