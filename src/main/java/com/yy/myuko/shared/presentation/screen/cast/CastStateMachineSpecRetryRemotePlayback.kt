/*
 * Turns a retry-remote-playback action into a session retryRemotePlayback call run through the
 * command helper.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * The action's own fields are not read, and the state is not edited here.
 */
internal suspend fun CastStateMachineSpec.handleRetryRemotePlayback(
    state: ChangeableState<CastState>,
    action: CastAction.RetryRemotePlayback,
): ChangedState<CastState> = state.command { session.retryRemotePlayback() }
