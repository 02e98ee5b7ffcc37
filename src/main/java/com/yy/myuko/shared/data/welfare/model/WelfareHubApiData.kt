/*
 * Reply shapes for the welfare hub, invite info, invite binding and activity claim. success
 * defaults to false in the bind and claim replies, so a reply without it reads as a failure.
 * totalActivities stays null when absent, which lets the mapper fall back to the list size.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** welfare.hub reply: the activities on the welfare hub. */
@Serializable
data class WelfareHubApiData(
    val activities: List<WelfareActivityApiItem> = emptyList(),
    val totalActivities: Int? = null,
)

/**
 * id is required; endTimeMs is null when the server sends no end time.
 */
@Serializable
data class WelfareActivityApiItem(
    val id: String,
    val title: String = "",
    val subtitle: String = "",
    val coverUrl: String = "",
    val rewardLabel: String = "",
    val totalQuota: Int = 0,
    val remainingQuota: Int = 0,
    val claimed: Boolean = false,
    val claimCount: Int = 0,
    val endTimeMs: Long? = null,
    val needsPromoCode: Boolean = false,
)

/** welfare.inviteInfo reply. */
@Serializable
data class InviteInfoApiData(
    val myInviteCode: String = "",
    val totalInvited: Int = 0,
    val hasBoundInviteCode: Boolean = false,
    val activityTitle: String = "",
    val activitySubtitle: String = "",
    val inviterRewardLabel: String = "",
    val inviteeRewardLabel: String = "",
)

/** welfare.bindInviteCode reply. */
@Serializable
data class BindInviteCodeResponseApiData(
    val success: Boolean = false,
    val message: String = "",
    val rewardAmount: Long = 0L,
)

/** welfare.claim reply; rewardType is the reward key or its numeric code. */
@Serializable
data class ClaimActivityResponseApiData(
    val success: Boolean = false,
    val status: String = "",
    val amount: Int = 0,
    val rewardType: String? = null,
    val message: String = "",
)
