package com.yy.myuko.shared.domain.playhistory.model

/**
 * Input for saving play history.
 * 用于保存播放历史的输入类型
 */
data class SavePlayHistoryInput(
    val videoId: String,
    val videoTitle: String,
    val coverUrl: String,
    val playerCode: String,
    val episodeNum: Int,
    val episodeName: String,
    val positionMs: Long,
    val durationMs: Long,
    val lastPlayTime: Long,
)
