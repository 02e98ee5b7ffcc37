/*
 * Leaves Preparing when StopForBrowse arrives: it logs the episode, passes any pending login retry
 * request to the machine, and replaces the state with an error state built from the
 * stop-for-browse error.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PreparingStopForBrowseTransition(
    private val machine: PlaybackStateMachine
) : suspend (ChangeableState<PlaybackState.Preparing>, PlaybackAction.StopForBrowse) -> ChangedState<out PlaybackState> {

    override suspend fun invoke(state: ChangeableState<PlaybackState.Preparing>, value: PlaybackAction.StopForBrowse): ChangedState<out PlaybackState> {
        // The snapshot is read once, so the log, the retry check and the error state all use the
        // same value.
        val snapshot = state.snapshot
        PlaybackStateMachine.Logger.i { "Preparing.StopForBrowse episode=${snapshot.selection.episodeName}" }
        val loginRetryRequest = snapshot.loginRetryRequest
        if (loginRetryRequest != null) {
            machine.onLoginRetryFinished(loginRetryRequest)
        }
        // Unlike mutate, override lets the result be a PlaybackState subtype other than Preparing.
        return state.override { stopForBrowseError().toErrorState(snapshot) }
    }
}
