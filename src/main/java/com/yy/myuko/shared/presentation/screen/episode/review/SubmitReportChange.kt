/*
 * Handles report submission by delegating straight to submitReport with the current changeable
 * state.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun ReviewStateMachineSpec.submitReportChange(
    state: ChangeableState<ReviewState>
): ChangedState<ReviewState> = submitReport(state)
