package com.yy.myuko.shared.domain.notification.model

/**
 * 单条更新摘要。
 *
 * @property type 更新类型。
 * @property episodeNumber 对应集数。
 * @property totalEpisodes 该视频总集数。
 */
data class UpdateInfo(
    val type: String,
    val episodeNumber: Int,
    val totalEpisodes: Int
)
