/*
 * Changes the selected channel only when the requested id is among the current day's visible
 * channel tabs. Any other id leaves the state untouched.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private class SelectChannelReducer {
    suspend operator fun invoke(
        state: ChangeableState<CalendarState>,
        action: CalendarAction.SelectChannel,
    ): ChangedState<CalendarState> =
        if (state.snapshot.currentDayState().visibleChannelTabs().any { it.id == action.channelId }) {
            state.mutate { applySelectedChannel(action, this) }
        } else {
            state.noChange()
        }

    private fun applySelectedChannel(
        action: CalendarAction.SelectChannel,
        state: CalendarState,
    ): CalendarState =
        state.copy(
            selectedChannelId = action.channelId,
        )
}
