/*
 * Serializable model of one subscription feed entry, holding a video's episode range, read and
 * finished flags, line ids and update time.
 */
package com.yy.myuko.shared.data.notification.model

import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional when decoding.
 */
@Serializable
data class SubscriptionFeedItemApi(
    val videoId: String = "",
    val title: String = "",
    val cover: String = "",
    val episodeFrom: Int = 0,
    val episodeTo: Int = 0,
    val totalEpisode: Int = 0,
    val isFinished: Boolean = false,
    val isRead: Boolean = false,
    val lineId: String = "",
    val effectiveLineId: String = "",
    val lineFellBack: Boolean = false,
    val updatedAt: Long = 0,
)
