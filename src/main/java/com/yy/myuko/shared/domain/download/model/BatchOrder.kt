package com.yy.myuko.shared.domain.download.model

/**
 * 服务端创建的批量下载订单。
 */
data class BatchOrder(
    val batchId: String,
    val expireAtEpochSeconds: Long,
    val episodeNums: List<Int>,
)
