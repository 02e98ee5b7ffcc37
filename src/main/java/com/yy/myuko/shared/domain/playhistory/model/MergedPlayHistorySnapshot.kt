package com.yy.myuko.shared.domain.playhistory.model

/**
 * 合并分页加载的快照
 *
 * 记录本地历史、已加载的云端历史与云端水位线。
 */
data class MergedPlayHistorySnapshot(
    val localHistories: List<PlayHistory> = emptyList(),
    val loadedCloudHistories: List<PlayHistory> = emptyList(),
    val cloudWatermarkUpdatedAt: Long? = null
)
