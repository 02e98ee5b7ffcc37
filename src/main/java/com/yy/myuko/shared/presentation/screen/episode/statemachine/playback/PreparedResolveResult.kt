/*
 * Runs resolvePreparedRefreshingExchangeToken on the Preparing snapshot inside
 * playbackDiagnosticSessionStore.withActiveSessionBinding. It returns the PreparedResolveOutcome
 * wrapped in a session-bound result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionBoundResult
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal suspend fun PlaybackStateMachine.preparedResolveResult(
    state: ChangeableState<PlaybackState.Preparing>,
): PlaybackDiagnosticSessionBoundResult<PlaybackStateMachine.PreparedResolveOutcome> =
    playbackDiagnosticSessionStore.withActiveSessionBinding {
        // The snapshot is read when the binding runs this block.
        resolvePreparedRefreshingExchangeToken(state.snapshot)
    }
