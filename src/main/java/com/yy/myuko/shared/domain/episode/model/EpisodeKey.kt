package com.yy.myuko.shared.domain.episode.model

/**
 * 分集唯一标识符。
 * @property videoId 视频ID
 * @property playerCode 播放器代码
 * @property episodeName 分集显示名称
 * @property episodeNum 分集号
 */
data class EpisodeKey(
    val videoId: String,
    val playerCode: String,
    val episodeName: String,
    val episodeNum: Int,
)
