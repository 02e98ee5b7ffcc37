/*
 * Outcome of claiming an activity reward; only message is readable outside this class.
 */
package com.yy.myuko.shared.domain.welfare.model

data class ClaimResult(
    private val success: Boolean,
    private val rewardType: RewardType,
    private val rewardAmount: Int,
    val message: String,
)
