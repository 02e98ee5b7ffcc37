package com.yy.myuko.shared.domain.welfare.model

import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** Watch-duration progress: seconds counted toward the target and whether the reward was granted. */
data class WatchDurationProgress(
    val watchedSeconds: Long,
    val targetSeconds: Long,
    val granted: Boolean,
    val rewardType: WatchDurationRewardType,
    val rewardAmount: Double,
    val counted: Boolean,
)

/** One activity of the welfare hub. */
data class WelfareActivity(
    val id: String,
    val title: String,
    val subtitle: String,
    val coverUrl: String,
    val rewardLabel: String,
    val totalQuota: Int,
    val remainingQuota: Int,
    val claimed: Boolean = false,
    val claimCount: Int = 0,
    val endTimeMs: Long? = null,
    val needsPromoCode: Boolean = false,
) {
    /** A limited activity with no places left. */
    val isQuotaFull: Boolean get() = totalQuota > 0 && remainingQuota <= 0

    /** Claimed with a promo code typed by the user. */
    val isPromoCodeActivity: Boolean get() = needsPromoCode

    fun isExpired(nowMs: Long): Boolean = endTimeMs != null && nowMs >= endTimeMs

    fun isClaimable(nowMs: Long): Boolean = !claimed && !isQuotaFull && !isExpired(nowMs)
}

/** The welfare hub: its activities. */
data class WelfareHub(
    val activities: List<WelfareActivity>,
    val totalActivities: Int = activities.size,
)

/** The user's invite state. */
data class InviteInfo(
    val myInviteCode: String,
    val totalInvited: Int,
    val hasBoundInviteCode: Boolean,
    val activityTitle: String,
    val activitySubtitle: String,
    val inviterRewardLabel: String,
    val inviteeRewardLabel: String,
)

/** Result of binding an invite code. */
data class BindInviteCodeResult(
    val success: Boolean,
    val message: String,
    val rewardAmount: Long = 0L,
)

/** A cached part of the welfare page with the time it was saved. */
data class WelfareCachedPart<T>(
    val value: T,
    val savedAtEpochMs: Long,
) {
    val savedAtMs: Long get() = savedAtEpochMs
}

/** The welfare page as last saved for the user; each part may be missing. */
data class WelfarePageSnapshot(
    val taskList: WelfareCachedPart<TaskCenterInfo>? = null,
    val rewardPreview: WelfareCachedPart<SignInCalendar>? = null,
    val vipCenterInfo: WelfareCachedPart<VipCenterInfo>? = null,
    val vipPlans: WelfareCachedPart<VipPlansResult>? = null,
    val watchProgress: WelfareCachedPart<WatchDurationProgress>? = null,
) {
    val taskCenter: WelfareCachedPart<TaskCenterInfo>? get() = taskList
}

private val WelfareBusinessZone = TimeZone.of("Asia/Shanghai")

/** The welfare business date (Asia/Shanghai) of an epoch-millisecond time. */
fun welfareBusinessDateOfEpochMs(epochMs: Long): LocalDate =
    Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(WelfareBusinessZone).date
