/*
 * Turns a retry-auto-play action into a session retryAutoPlay call run through the command helper.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * The action's own fields are not read, and the state itself is not edited here.
 */
internal suspend fun CastStateMachineSpec.handleRetryAutoPlay(
    state: ChangeableState<CastState>,
    action: CastAction.RetryAutoPlay,
): ChangedState<CastState> = state.command { session.retryAutoPlay() }
