package com.yy.myuko.shared.domain.download.model

/**
 * 批量下载中的单集项。
 */
data class BatchDownloadEpisode(
    val episodeNum: Int,
    val episodeName: String
)
