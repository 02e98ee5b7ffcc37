/*
 * Turns the episode-play action into a NavigateToEpisodePlay effect that carries the action's
 * video id. The calendar state is left as it is.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CalendarViewModel.handleNavigateToEpisodePlay(
    stateSnapshot: ChangeableState<CalendarState>,
    action: CalendarAction.NavigateToEpisodePlay
): ChangedState<CalendarState> {
    poseEffect(CalendarEffect.NavigateToEpisodePlay(action.videoId))
    return stateSnapshot.noChange()
}
