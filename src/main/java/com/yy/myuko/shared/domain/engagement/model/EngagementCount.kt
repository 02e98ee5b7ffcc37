package com.yy.myuko.shared.domain.engagement.model

/**
 * 互动计数。
 */
data class EngagementCount(
    /** 视频 ID。 */
    val videoId: String,
    /** 点赞数。 */
    val likeCount: Long,
    /** 收藏数。 */
    val favoriteCount: Long,
)
