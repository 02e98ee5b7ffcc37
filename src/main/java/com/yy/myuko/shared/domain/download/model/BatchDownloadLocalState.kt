package com.yy.myuko.shared.domain.download.model

/**
 * 批量下载任务的本地状态与进度。
 */
data class BatchDownloadLocalState(
    val status: BatchDownloadTaskStatus,
    val errorMessage: String?,
    val downloadedBytes: Long
)
