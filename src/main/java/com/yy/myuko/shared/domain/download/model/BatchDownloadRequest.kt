package com.yy.myuko.shared.domain.download.model

import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * 批量下载提交时的领域输入。
 */
data class BatchDownloadRequest(
    val videoId: Long,
    val playerCode: String,
    val playerName: String,
    val quality: VideoQuality,
    val episodes: List<BatchDownloadEpisode>,
    val submissionKind: DownloadSubmissionKind
)
