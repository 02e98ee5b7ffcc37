/*
 * Carries one reward claim's outcome: status, amount, reward type, optional token, message.
 */
package com.yy.myuko.shared.domain.ad

/**
 * 领取结果值对象
 */

data class ClaimResult(
    val status: String,
    val amount: Long, // 奖励数量
    val rewardType: String,
    val adToken: String?,
    val message: String,
) {
    companion object
}
