/*
 * Switches the calendar's time style. When the requested style already matches the current one, it
 * returns noChange and no new state is produced.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private fun applyTimeStyle(style: CalendarTimeStyle, state: CalendarState): CalendarState {
    return state.copy(timeStyle = style)
}

internal suspend fun handleTimeStyle(
    stateSnapshot: ChangeableState<CalendarState>,
    style: CalendarTimeStyle
): ChangedState<CalendarState> {
    // Picking the active style again compares equal here, so it does nothing.
    return if (style == stateSnapshot.snapshot.timeStyle) {
        stateSnapshot.noChange()
    } else {
        stateSnapshot.mutate { applyTimeStyle(style, this) }
    }
}
