/*
 * Handles StopForBrowse while access is pending. It logs the episode and resolve attempt, reports
 * any outstanding login retry as finished, and replaces the state with the error built from
 * stopForBrowseError.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

class StopForBrowseHandler(private val stateMachine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AccessPending>,
        action: PlaybackAction.StopForBrowse,
    ): ChangedState<PlaybackState> {
        val access = state.snapshot
        PlaybackStateMachine.Logger.i { "AccessPending.StopForBrowse episode=${access.selection.episodeName} attempt=${access.resolveAttempt}" }
        // This runs before override, while the AccessPending snapshot that holds the login retry
        // request is still available.
        access.loginRetryRequest?.let { stateMachine.onLoginRetryFinished(it) }
        return state.override {
            access.stopForBrowseErrorState()
        }
    }
    companion object {
        internal fun PlaybackState.AccessPending.stopForBrowseErrorState(): PlaybackState.Error =
            stopForBrowseError().toErrorState(this)
    }
}
