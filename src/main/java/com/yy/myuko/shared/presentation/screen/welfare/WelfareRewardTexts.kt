package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.presentation.util.formatExactMembershipDuration
import com.yy.myuko.shared.presentation.util.membershipRewardMinutes
import com.yy.myuko.shared.presentation.widget.RewardOverlayItem

/** A whole amount without its decimal part: 2.0 gives "2", 1.5 gives "1.5". */
private fun rewardAmountText(amount: Float): String {
    val whole = amount.toInt()
    return if (amount == whole.toFloat()) "$whole" else "$amount"
}

/**
 * A reward as a ladder step shows it, with a leading "+": coins, membership time as a duration,
 * free episodes, download unlocks or cast minutes.
 */
internal fun ladderStepRewardText(reward: TaskReward): String = when (reward.type) {
    TaskRewardType.Coin -> "+${rewardAmountText(reward.amount)}金币"
    TaskRewardType.VipHours, TaskRewardType.SvipHours ->
        "+" + formatExactMembershipDuration(membershipRewardMinutes(reward))
    TaskRewardType.FreeView -> "+${rewardAmountText(reward.amount)}集"
    TaskRewardType.DownloadUnlock -> "+${rewardAmountText(reward.amount)}次下载"
    TaskRewardType.CastingMinutes -> "+${rewardAmountText(reward.amount)}分钟投屏"
    TaskRewardType.Unknown -> "+${rewardAmountText(reward.amount)}"
}

/** A sign-in milestone's membership time, with a leading "+"; empty when it grants no time. */
internal fun signInMilestoneTrackRewardText(reward: TaskReward): String {
    val minutes = membershipRewardMinutes(reward)
    return if (minutes > 0) "+" + formatExactMembershipDuration(minutes) else ""
}

/** A reward card with [coinMinutes] as its amount and [sub] as its subtitles. */
internal fun RewardOverlayItem(
    title: String,
    coinMinutes: Long?,
    sub: List<String> = emptyList(),
) = RewardOverlayItem(title = title, coins = coinMinutes, subtitles = sub)
