package com.yy.myuko.shared.domain.welfare.model

/**
 * 举报/分享任务结果。
 */
data class ReportShareResult(
    private val success: Boolean,
    val message: String,
    val rewardType: TaskRewardType,
    val rewardAmount: Double,
    /**
     * 观点积分发放数额。
     */
    private val viewCredit: Long
)
