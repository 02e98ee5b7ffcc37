/*
 * Lists the seven states a batch download episode task can report.
 */
package com.yy.myuko.shared.domain.download.model

/**
 * 批量下载单集任务的状态。
 */
enum class BatchDownloadTaskStatus {
    WAITING,
    WAITING_RETRY,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED,
}
