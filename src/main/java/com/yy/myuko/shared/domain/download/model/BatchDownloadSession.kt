package com.yy.myuko.shared.domain.download.model

/**
 * 一次批量下载提交的会话：批次订单、有效期、并发上限与各集任务。
 */
data class BatchDownloadSession(
    val sessionId: String,
    val videoId: Long,
    val playerCode: String,
    val playerName: String,
    val qualityCode: String,
    val qualityLabel: String,
    val submissionKind: DownloadSubmissionKind,
    val tasks: List<BatchDownloadTask>,
    val batchId: String? = null,
    val expireAtEpochSeconds: Long = 0L,
    val concurrencyLimit: Int = 1,
)
