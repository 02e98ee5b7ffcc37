/*
 * Builds the reward overlay cards for sign-in, doubled sign-in, make-up sign-in and task claims.
 * Coin amounts go into coinMinutes; other reward types become card sub lines. Sign-in milestone
 * details become a single "另得" line through signInMilestoneLine. taskRewardOverlay switches on
 * TaskRewardType and returns null for amounts or types that yield no card.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInMilestoneRewardDetail
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.presentation.util.formatExactMembershipDuration
import com.yy.myuko.shared.presentation.util.membershipRewardMinutes
import com.yy.myuko.shared.presentation.util.signInMembershipExactMinutes
import com.yy.myuko.shared.presentation.widget.RewardOverlayItem
import kotlin.math.roundToLong

/** 与卡片标题同义的服务端提示，不作为副文案展示。 */
private val REDUNDANT_SERVER_MESSAGES = setOf(
    "签到成功", "翻倍成功", "补签成功", "任务完成", "分享成功", "奖励已到账", "领取成功"
)

/** 签到里程碑非会员档的奖励文案（去掉开头的「+」）。 */
private fun signInMilestoneRewardText(reward: TaskReward): String = when (reward.type) {
    // Unknown is rendered here like Coin, whereas taskRewardOverlay returns null for Unknown.
    TaskRewardType.Coin, TaskRewardType.DownloadUnlock, TaskRewardType.CastingMinutes, TaskRewardType.Unknown ->
        ladderStepRewardText(reward).removePrefix("+")
    TaskRewardType.VipHours, TaskRewardType.SvipHours ->
        ("会员时长 " + signInMilestoneTrackRewardText(reward).removePrefix("+")).trimEnd()
    TaskRewardType.FreeView ->
        "免费观看 ${ladderStepRewardText(reward).removePrefix("+")}"
}

/**
 * 签到里程碑奖励文案：会员档为「档位名 + 时长」，排队生效时追加「（X 到期后生效）」；
 * 其它档位按 [signInMilestoneRewardText] 生成。
 */
internal fun signInMilestoneDetailRewardText(detail: SignInMilestoneRewardDetail): String {
    if (detail.isMembership) {
        // When exact minutes are unavailable the amount is empty. For example, a queued detail
        // with no level names gives "会员（当前会员到期后生效）".
        val amount = signInMembershipExactMinutes(detail.reward)
            ?.let { " ${formatExactMembershipDuration(it)}" }.orEmpty()
        val seat = if (detail.queued) "（${detail.queuedBehindLevelName ?: "当前会员"}到期后生效）" else ""
        return (detail.levelName ?: "会员") + amount + seat
    }
    return signInMilestoneRewardText(detail.reward)
}

/** 「另得 …」里程碑行；[detail] 为 null 时没有这一行。 */
internal fun signInMilestoneLine(
    detail: SignInMilestoneRewardDetail?,
): String? = detail?.let { "另得 ${signInMilestoneDetailRewardText(it)}" }

/** 签到成功卡；数值不大于 0 时不显示。 */
internal fun signInRewardOverlay(milestoneMinutes: Long, milestone: SignInMilestoneRewardDetail?): RewardOverlayItem {
    // Zero or negative minutes become null, so the card shows no amount but still has its title
    // and any milestone line.
    val coinMinutes = milestoneMinutes.takeIf { it > 0 }
    return RewardOverlayItem(
        title = "签到成功",
        coinMinutes = coinMinutes,
        sub = listOfNotNull(signInMilestoneLine(milestone)),
    )
}

/** 签到翻倍成功卡；数值为空或不大于 0 时不显示。 */
internal fun signInDoubleRewardOverlay(coinMinutes: Long?): RewardOverlayItem {
    return RewardOverlayItem(title = "翻倍成功", coinMinutes = coinMinutes?.takeIf { it > 0 })
}

/** 补签成功卡，另得行为对应的里程碑奖励。 */
internal fun signInMakeupRewardOverlay(milestoneMinutes: Long?, milestone: SignInMilestoneRewardDetail?): RewardOverlayItem {
    return RewardOverlayItem(
        title = "补签成功",
        coinMinutes = milestoneMinutes?.takeIf { it > 0 },
        sub = listOfNotNull(signInMilestoneLine(milestone)),
    )
}

/**
 * 任务领取成功卡。奖励值不大于 0、金币取整后不大于 0 或类型未知时返回 null。
 * 副文案优先用 [subOverride]，否则用去掉首尾空白、且不属于 [REDUNDANT_SERVER_MESSAGES] 的 [serverMsg]。
 */
internal fun taskRewardOverlay(
    title: String,
    rewardType: TaskRewardType,
    d: Double,
    levelName: String? = null,
    serverMsg: String? = null,
    subOverride: String? = null,
    note: String? = null,
): RewardOverlayItem? {
    // Checked before the type switch, so a non-positive amount yields null for every type.
    if (d <= 0) return null
    // Converted to Float only for building TaskReward values in the non-coin branches; the coin
    // branch rounds the original Double.
    val realD = d.toFloat()
    val coinMinutes: Long?
    val cardSub: String?
    when (rewardType) {
        TaskRewardType.Coin -> {
            // Example: d=0.4 rounds to 0 and gives no card, while d=2.6 rounds to 3 coins.
            coinMinutes = d.roundToLong().takeIf { it > 0 } ?: return null
            cardSub = null
        }
        TaskRewardType.VipHours, TaskRewardType.SvipHours -> {
            val minutes = membershipRewardMinutes(TaskReward(rewardType, realD))
            // The membership line joins the level name and the exact duration computed from the
            // reward minutes.
            cardSub = "${membershipRewardLevelName(rewardType, levelName)} ${formatExactMembershipDuration(minutes)}"
            coinMinutes = null
        }
        TaskRewardType.FreeView -> {
            cardSub = "免费观看 ${ladderStepRewardText(TaskReward(rewardType, realD)).removePrefix("+")}"
            coinMinutes = null
        }
        TaskRewardType.DownloadUnlock, TaskRewardType.CastingMinutes -> {
            cardSub = ladderStepRewardText(TaskReward(rewardType, realD)).removePrefix("+")
            coinMinutes = null
        }
        TaskRewardType.Unknown -> return null
    }
    // A non-null subOverride wins even when blank. A server message is trimmed first, so " 签到成功 "
    // matches the redundant set and is dropped.
    val sub = subOverride
        ?: serverMsg?.trim()?.takeIf { it.isNotEmpty() && it !in REDUNDANT_SERVER_MESSAGES }
    // cardSub and sub travel as separate lists, each empty when its value is null.
    return RewardOverlayItem(title, coinMinutes, listOfNotNull(cardSub), listOfNotNull(sub), note)
}
