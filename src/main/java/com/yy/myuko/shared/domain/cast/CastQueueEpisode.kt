package com.yy.myuko.shared.domain.cast

/** 队列中单个剧集的元数据。 */
data class CastQueueEpisode(
    val episodeName: String,
    val episodeNum: Int,
)
