/*
 * Handles the navigate-to-main action by posting a NavigateToMain effect and returns the calendar
 * state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CalendarViewModel.handleNavigateToMain(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.NavigateToMain
): ChangedState<CalendarState> {
    poseEffect(CalendarEffect.NavigateToMain)
    return stateSnapshot.noChange()
}
