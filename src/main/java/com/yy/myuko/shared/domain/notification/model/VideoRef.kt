package com.yy.myuko.shared.domain.notification.model

/**
 * 视频引用。
 * @property id 视频 ID。
 * @property title 视频标题。
 * @property episodeLabel 集数标签。
 * @property cover 封面地址。
 * @property isAvailable 是否可播放。
 */
data class VideoRef(
    val id: String,
    val title: String,
    val episodeLabel: String,
    val cover: String,
    val isAvailable: Boolean
)
