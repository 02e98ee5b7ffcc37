/*
 * Starts a pull-to-refresh by setting isPullToRefresh, unless the current day is already loading
 * more. In that case the refresh action is dropped.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private fun markRefreshing(state: CalendarState): CalendarState =
    state.copy(isPullToRefresh = true)

internal suspend fun handleRefresh(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.Refresh
): ChangedState<CalendarState> = when {
    // This keeps a refresh from overlapping a load-more on the same day.
    currentDayState(stateSnapshot.snapshot).isLoadingMore -> stateSnapshot.noChange()
    else -> stateSnapshot.mutate { markRefreshing(this) }
}
