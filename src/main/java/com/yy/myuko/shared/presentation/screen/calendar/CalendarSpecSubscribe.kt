/*
 * Handles the subscribe action by passing its video id and subscribe flag to toggleSubscription,
 * whose state change becomes the result.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CalendarViewModel.handleSubscribe(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.Subscribe
): ChangedState<CalendarState> = toggleSubscription(
    stateSnapshot,
    action.videoId,
    action.subscribe
)
