package com.yy.myuko.shared.domain.playhistory.model

/**
 * 本地同步到云端的处理结果。
 */
data class PendingCloudSyncResult(
    val sent: Int = 0,
    val failed: Int = 0,
    val superseded: Int = 0,
    val remaining: Int = 0
)
