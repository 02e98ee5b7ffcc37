/*
 * Handles the back action by posting a NavigateBack effect and returns the calendar state
 * unchanged.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CalendarViewModel.handleNavigateBack(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.NavigateBack
): ChangedState<CalendarState> {
    // The effect is posted before the handler returns.
    poseEffect(CalendarEffect.NavigateBack)
    return stateSnapshot.noChange()
}
