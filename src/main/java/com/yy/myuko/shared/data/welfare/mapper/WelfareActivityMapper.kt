/*
 * Maps the welfare hub, invite and activity-claim replies to their domain models.
 */
@file:JvmName("WelfareActivityMapperKt")

package com.yy.myuko.shared.data.welfare.mapper

import com.yy.myuko.shared.data.welfare.model.BindInviteCodeResponseApiData
import com.yy.myuko.shared.data.welfare.model.ClaimActivityResponseApiData
import com.yy.myuko.shared.data.welfare.model.InviteInfoApiData
import com.yy.myuko.shared.data.welfare.model.WelfareHubApiData
import com.yy.myuko.shared.domain.welfare.model.BindInviteCodeResult
import com.yy.myuko.shared.domain.welfare.model.ClaimResult
import com.yy.myuko.shared.domain.welfare.model.InviteInfo
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity
import com.yy.myuko.shared.domain.welfare.model.WelfareHub

/**
 * Maps each activity by position into WelfareActivity and keeps the server's order.
 */
internal fun WelfareHubApiData.toDomain(): WelfareHub {
    val list = activities.map {
        WelfareActivity(
            it.id, it.title, it.subtitle, it.coverUrl, it.rewardLabel, it.totalQuota, it.remainingQuota,
            it.claimed, it.claimCount, it.endTimeMs, it.needsPromoCode,
        )
    }
    // When totalActivities is absent, the count falls back to the number of mapped items, so 3
    // items with no total give 3; a total that is sent is kept even when it differs from the list
    // size.
    return WelfareHub(list, totalActivities ?: list.size)
}

/**
 * Field-for-field copy, with no defaults or checks added.
 */
internal fun InviteInfoApiData.toDomain(): InviteInfo = InviteInfo(
    myInviteCode = myInviteCode,
    totalInvited = totalInvited,
    hasBoundInviteCode = hasBoundInviteCode,
    activityTitle = activityTitle,
    activitySubtitle = activitySubtitle,
    inviterRewardLabel = inviterRewardLabel,
    inviteeRewardLabel = inviteeRewardLabel,
)

internal fun BindInviteCodeResponseApiData.toDomain(): BindInviteCodeResult =
    BindInviteCodeResult(success = success, message = message, rewardAmount = rewardAmount)

/**
 * rewardType is looked up as a key; when fromKey finds no match, the result is
 * TaskRewardType.Unknown instead of an error.
 */
internal fun ClaimActivityResponseApiData.toDomain(): ClaimResult =
    ClaimResult(success, TaskRewardType.fromKey(rewardType) ?: TaskRewardType.Unknown, amount, message)
