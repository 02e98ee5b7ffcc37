/*
 * After a make-up sign-in, re-fetches the sign-in reward preview calendar and merges it into
 * WelfareState. The todaySigned and continuousSignDays values are taken from the merged result.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import kotlinx.datetime.LocalDate

internal suspend fun WelfareViewModel.runRefreshSignInCalendarAfterMakeup(ownerKey: String, date: LocalDate) {
    // A failed fetch is dropped through getOrNull. The ownerKey and date check discards a result
    // that arrives after the owner or date has changed.
    getSignInRewardPreviewUseCase().getOrNull()?.let { calendar ->
        if (isCurrentSignInCalendarRequest(ownerKey, date)) {
            updateState { it.mergeCalendarIntoState(calendar) }
        }
    }
}

/** 将补签后拉取的日历合入当前签到状态。 */
private fun WelfareState.mergeCalendarIntoState(calendar: SignInCalendar): WelfareState {
    val merged = mergeWithSignInState(calendar, this.calendar, todaySigned, continuousSignDays)
    return copy(
        calendar = merged,
        todaySigned = merged.todaySigned,
        continuousSignDays = merged.continuousSignDays,
    )
}
