/*
 * A sign-in milestone reward: the calendar's milestone list items and the reward that a sign-in
 * reached. rewardType is the reward key ("coin", "vip_hours", ...) or its numeric code.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

@Serializable
data class SignInMilestoneRewardApiData(
    val day: Int = 0,
    val rewardType: String? = null,
    val amount: Float = 0F,
    val durationMinutes: Long? = null,
    val levelName: String? = null,
    val queued: Boolean = false,
    val queuedBehindLevelName: String? = null,
    val expireTime: String? = null,
)
