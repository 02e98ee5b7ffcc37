/*
 * Records whether the calendar screen is active. When the screen becomes active while
 * revalidateWhenActive is pending and the current day's content is stale, it first dispatches
 * RevalidateDay for the selected day.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private class ScreenActiveReducer(
    private val model: CalendarViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<CalendarState>,
        action: CalendarAction.ChangeScreenActive,
    ): ChangedState<CalendarState> {
        // The check reads the snapshot before the mutation, so the flag that was set while the
        // screen was hidden is still seen here.
        if (action.active &&
            state.snapshot.revalidateWhenActive &&
            state.snapshot.currentDayState().isStaleContent()
        ) {
            model.traceReconnect("reconnect_refresh page=calendar trigger=visible day=${state.snapshot.dayIndex}")
            model.dispatchAction(CalendarAction.RevalidateDay(state.snapshot.dayIndex))
        }
        return state.mutate {
            applyScreenActive(action, this)
        }
    }

    /**
     * Activation always clears the pending flag, even when no revalidation was dispatched.
     * Deactivation leaves the flag as it was.
     */
    private fun applyScreenActive(
        action: CalendarAction.ChangeScreenActive,
        state: CalendarState,
    ): CalendarState =
        state.copy(
            isScreenActive = action.active,
            revalidateWhenActive = if (action.active) false else state.revalidateWhenActive,
        )
}
