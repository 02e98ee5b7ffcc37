/*
 * Marks one calendar day as loading more when a load-more action is allowed, and otherwise leaves
 * the state unchanged. handleLoadMore checks the snapshot, then applyLoadMore builds the new
 * state.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private fun applyLoadMore(action: CalendarAction.LoadMore, state: CalendarState): CalendarState {
    val dayStates = state.dayStates
    // A day with no entry in the map starts from a default CalendarDayState, so the first
    // load-more for that day still records the flag.
    val current = dayStates[action.index] ?: CalendarDayState()
    return state.copy(dayStates = dayStates + (action.index to current.copy(isLoadingMore = true)))
}

internal suspend fun handleLoadMore(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.LoadMore
): ChangedState<CalendarState> {
    val currentDay = dayStateAt(stateSnapshot.snapshot, action.index)
    // True only while a pull-to-refresh is running and the action targets the selected day index;
    // canLoadMore receives this flag.
    val isCurrentDay = stateSnapshot.snapshot.isPullToRefresh && action.index == stateSnapshot.snapshot.dayIndex
    return when {
        // Only one day may load more at a time.
        stateSnapshot.snapshot.dayStates.values.any { it.isLoadingMore } ->
            stateSnapshot.noChange()
        // Reached only when no day is already loading more.
        canLoadMore(currentDay, isCurrentDay) ->
            stateSnapshot.mutate { applyLoadMore(action, this) }
        else ->
            stateSnapshot.noChange()
    }
}
