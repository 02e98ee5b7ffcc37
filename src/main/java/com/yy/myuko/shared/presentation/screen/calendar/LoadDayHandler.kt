/*
 * Handles a LoadDay action for one day index: it reads that day's state from the current snapshot
 * and leaves state unchanged while the day is loading more.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CalendarViewModel.loadDay(
    state: ChangeableState<CalendarState>,
    day: CalendarAction.LoadDay,
): ChangedState<CalendarState> {
    val dayState = dayStateAt(state.snapshot, day.index)

    if (dayState.isLoadingMore) {
        return state.noChange()
    }
    // A day not yet loaded goes through showCachedDayOrFetch, while a loaded day goes straight to
    // fetchDay.
    return if (!dayState.loaded) {
        showCachedDayOrFetch(state, day.index)
    } else {
        fetchDay(state, day.index)
    }
}
