/*
 * Handles the favorite action by passing its video id and targetFavorited flag to toggleFavorite,
 * whose state change becomes the result.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CalendarViewModel.handleFavorite(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.Favorite
): ChangedState<CalendarState> = toggleFavorite(
    stateSnapshot,
    action.videoId,
    action.targetFavorited
)
