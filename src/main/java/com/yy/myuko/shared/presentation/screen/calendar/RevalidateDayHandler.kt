/*
 * Handles a RevalidateDay action: unless the day at that index is loading more, it calls fetchDay
 * whether or not the day is loaded, skipping the showCachedDayOrFetch path that loadDay takes.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CalendarViewModel.revalidateDay(
    state: ChangeableState<CalendarState>,
    day: CalendarAction.RevalidateDay,
): ChangedState<CalendarState> {
    if (dayStateAt(state.snapshot, day.index).isLoadingMore) {
        return state.noChange()
    }
    return fetchDay(state, day.index)
}
