/*
 * After a successful sign-in, re-fetches the calendar, merges it, and forces today's entry to
 * signed whatever the fetched data reports.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import kotlinx.datetime.LocalDate

internal suspend fun WelfareViewModel.runRefreshSignInCalendarAfterSuccess(ownerKey: String, date: LocalDate) {
    getSignInRewardPreviewUseCase().getOrNull()?.let { calendar ->
        if (isCurrentSignInCalendarRequest(ownerKey, date)) {
            updateState { it.mergeCalendarWithTodayMarked(calendar) }
        }
    }
}

/** 合入签到成功后拉取的日历，并把今天标记为已签到。 */
private fun WelfareState.mergeCalendarWithTodayMarked(calendar: SignInCalendar): WelfareState {
    val merged = mergeWithSignInState(calendar, this.calendar, todaySigned, continuousSignDays)
    // Unlike the make-up path, todaySigned and continuousSignDays in state stay unchanged, and
    // only the calendar copy carries the patch. For example, a fetched today entry with isSigned
    // false becomes true.
    val patchedDays = merged.days.map { day ->
        if (day.isToday) day.copy(isSigned = true) else day
    }
    return copy(
        calendar = merged.copy(days = patchedDays),
    )
}
