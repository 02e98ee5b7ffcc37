/*
 * Turns membership rewards into minutes and minutes into Chinese duration text: a reward's
 * positive exact minutes win over its hour amount, which is rounded to whole minutes.
 * formatExactMembershipDuration spells out days, hours and minutes, while formatMembershipDuration
 * shows only the largest fitting unit and appends "+" when minutes are left over.
 */
package com.yy.myuko.shared.presentation.util

import com.yy.myuko.shared.domain.welfare.model.TaskReward
import kotlin.math.roundToLong

internal fun signInMembershipExactMinutes(reward: TaskReward): Long? = reward.exactMinutes?.takeIf { it > 0 }

fun formatExactMembershipDuration(minutes: Long): String {
    if (minutes <= 0) return "0分钟"
    val days = minutes / (24 * 60)
    val hours = minutes % (24 * 60) / 60
    val remainingMinutes = minutes % 60
    return buildString {
        if (days > 0) append("${days}天")
        if (hours > 0) append("${hours}小时")
        if (remainingMinutes > 0) append("${remainingMinutes}分钟")
    }
}

fun formatMembershipDuration(minutes: Long): String =
    formatMembershipDuration(minutes, withMonthUnit = false)

internal fun membershipHoursToMinutes(hours: Float): Long = (hours * 60L).roundToLong()

internal fun membershipRewardMinutes(reward: TaskReward): Long {
    return reward.exactMinutes?.takeIf { it > 0 } ?: membershipHoursToMinutes(reward.amount)
}

internal fun formatMembershipDuration(minutes: Long, withMonthUnit: Boolean): String {
    if (minutes <= 0) return "0分钟"

    val monthMinutes = 30L * 24 * 60
    val yearMinutes = 365L * 24 * 60
    // Picks the largest unit not above the total, with months and years only when withMonthUnit is
    // set; for example, 1500 minutes picks 1440, giving 1500 / 1440 = 1 with remainder 60, so
    // "1天+".
    val (unitMinutes, suffix) = when {
        withMonthUnit && minutes >= yearMinutes -> yearMinutes to "年"
        withMonthUnit && minutes >= monthMinutes -> monthMinutes to "个月"
        minutes >= 24 * 60 -> 24 * 60L to "天"
        minutes >= 60 -> 60L to "小时"
        else -> 1L to "分钟"
    }
    val hasRemainder = minutes % unitMinutes != 0L
    return "${minutes / unitMinutes}$suffix${if (hasRemainder) "+" else ""}"
}
