package com.yy.myuko.shared.domain.notification.model

/**
 * SubscriptionFeed 单条订阅更新记录。
 */
public data class SubscriptionFeedItem(
    val videoId: String,
    val title: String,
    val cover: String,
    val episodeFrom: Int,
    val episodeTo: Int,
    val totalEpisode: Int,
    val isFinished: Boolean,
    val isRead: Boolean,
    val lineId: String,
    val effectiveLineId: String,
    val lineFellBack: Boolean,
    val updatedAt: Long,
)
