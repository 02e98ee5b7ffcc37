package com.yy.myuko.shared.domain.download.model

/**
 * 批量下载会话中的单集任务；[partId] 为下载引擎中的分集 id，入队前为 null。
 */
data class BatchDownloadTask(
    val episodeNum: Int,
    val episodeName: String,
    val status: BatchDownloadTaskStatus = BatchDownloadTaskStatus.WAITING,
    val partId: Long? = null,
    val credentialClaimed: Boolean = false,
)
