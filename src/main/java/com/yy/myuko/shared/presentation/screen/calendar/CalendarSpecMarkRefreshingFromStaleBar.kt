/*
 * Starts a refresh requested from the stale bar by setting both isPullToRefresh and
 * isRefreshFromStaleBar, so later code can tell it apart from a plain pull-to-refresh. It is
 * ignored while the current day is loading more.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private fun markRefreshingFromStaleBar(state: CalendarState): CalendarState =
    state.copy(isPullToRefresh = true, isRefreshFromStaleBar = true)

internal suspend fun handleRefreshFromStaleBar(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.RefreshFromStaleBar
): ChangedState<CalendarState> = when {
    currentDayState(stateSnapshot.snapshot).isLoadingMore -> stateSnapshot.noChange()
    else -> stateSnapshot.mutate { markRefreshingFromStaleBar(this) }
}
