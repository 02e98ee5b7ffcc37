/*
 * Switches the selected day index and always hides the video filters in the same mutation.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private class SelectDayReducer {
    suspend operator fun invoke(
        state: ChangeableState<CalendarState>,
        action: CalendarAction.SelectDay,
    ): ChangedState<CalendarState> =
        state.mutate {
            applySelectedDay(action, this)
        }

    private fun applySelectedDay(
        action: CalendarAction.SelectDay,
        state: CalendarState,
    ): CalendarState {
        // For a loaded day, the current channel is passed to resolveSelectedChannelId to choose
        // the selection. For an unloaded day, the previous selection is carried over unchanged.
        val dayState = state.dayStateAt(action.index)
        return state.copy(
            dayIndex = action.index,
            selectedChannelId =
                if (dayState.loaded) {
                    dayState.resolveSelectedChannelId(state.selectedChannelId)
                } else {
                    state.selectedChannelId
                },
            isVideoFiltersVisible = false,
        )
    }
}
