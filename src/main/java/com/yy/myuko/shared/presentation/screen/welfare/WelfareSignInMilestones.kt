package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.WelfareTask

/** Membership minutes per milestone day, as the sign-in task's own config gives them. */
val WelfareTask.signInConfigMilestoneMinutes: Map<Int, Long> get() = milestoneMinutesByDay

/**
 * The calendar with each milestone's membership minutes taken from [minutesByDay] where it names
 * the milestone's day; other milestones keep theirs.
 */
fun SignInCalendar.withConfirmedMilestoneMinutes(minutesByDay: Map<Int, Long>): SignInCalendar {
    if (minutesByDay.isEmpty()) return this
    return copy(
        milestones = milestones.map { milestone ->
            val minutes = minutesByDay[milestone.day] ?: return@map milestone
            milestone.copy(reward = milestone.reward.copy(durationMinutes = minutes))
        },
    )
}
