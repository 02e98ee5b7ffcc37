/*
 * Handles a network-restored trigger for the selected day, and does nothing unless that day's
 * content is stale. A visible screen dispatches RevalidateDay right away. A hidden screen only
 * sets revalidateWhenActive, and ScreenActiveReducer dispatches the revalidation when the screen
 * becomes active.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private class ReconnectRefreshReducer(
    private val model: CalendarViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<CalendarState>,
        trigger: Unit,
    ): ChangedState<CalendarState> {
        val snapshot = state.snapshot
        val index = snapshot.dayIndex
        if (!snapshot.dayStateAt(index).isStaleContent()) {
            return state.noChange()
        }
        return if (snapshot.isScreenActive) {
            model.traceReconnect("reconnect_refresh page=calendar trigger=network_restored day=$index")
            model.dispatchAction(CalendarAction.RevalidateDay(index))
            // The refresh runs as a separate dispatched action, so this reducer leaves the state
            // unchanged.
            state.noChange()
        } else {
            model.traceReconnect("reconnect_refresh page=calendar trigger=network_restored result=pending reason=invisible")
            state.mutate { resetForReconnect(this) }
        }
    }

    // The screen is not visible: revalidate once it becomes active again.
    private fun resetForReconnect(state: CalendarState): CalendarState =
        state.copy(
            revalidateWhenActive = true,
        )
}
