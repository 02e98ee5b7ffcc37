/*
 * Sign-in calendar preview (vip.signInRewardPreview) as the server sends it; the page cache also
 * stores it, marked signed locally after a sign-in.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to zero, false, null or empty, except
 * cycleDays, which defaults to 7, and isLogin, which defaults to true. The wire key todaySigned
 * fills isTodaySigned.
 */
@Serializable
data class RewardPreviewApiData(
    val days: List<DayInfoApiItem> = emptyList(),
    val continuousSignDays: Int = 0,
    @SerialName("todaySigned")
    val isTodaySigned: Boolean = false,
    val currentDay: Int = 0,
    val nextReward: Int = 0,
    val ladderMode: String? = null,
    val cycleDays: Int = 7,
    val milestones: List<SignInMilestoneRewardApiData>? = null,
    val milestoneReward: SignInMilestoneRewardApiData? = null,
    val todaySignCoin: Long = 0L,
    val todaySignCoinKnown: Boolean = false,
    val pendingBreak: Boolean = false,
    val nextMilestoneRemainDays: Int? = null,
    val isLogin: Boolean = true,
    val makeupTargetDay: Int? = null,
    @Serializable(with = DoubleCoinApiValueSerializer::class)
    val doubleCoin: DoubleCoinApiValue? = null,
    val todaySignedAtMs: Long? = null,
    val todayCheckedIn: Boolean = false,
) {
    /**
     * A getter with no backing field, so it is not serialized and does not clash with the
     * todaySigned wire name that isTodaySigned already uses.
     */
    val todaySigned: Boolean get() = isTodaySigned
}
