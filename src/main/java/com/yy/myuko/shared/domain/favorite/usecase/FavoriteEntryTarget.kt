package com.yy.myuko.shared.domain.favorite.usecase

/**
 * 收藏跳转会话钉死期望集。
 */
data class FavoriteEntryTarget(
    val videoId: String,
    val initialEpisodeNum: Int?,
    val initialPlayerCode: String?,
)
