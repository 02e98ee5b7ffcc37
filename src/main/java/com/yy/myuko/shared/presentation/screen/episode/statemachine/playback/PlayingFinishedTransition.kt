/*
 * Handles PlaybackLeftFinished while Playing by clearing finishedWithoutNextEpisode when it is
 * set.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PlayingFinishedTransition : suspend (ChangeableState<PlaybackState.Playing>, PlaybackAction.PlaybackLeftFinished) -> ChangedState<out PlaybackState> {

    override suspend fun invoke(state: ChangeableState<PlaybackState.Playing>, value: PlaybackAction.PlaybackLeftFinished): ChangedState<out PlaybackState> {
        // Only a playback that ended without a next episode has a finished flag to clear.
        if (state.snapshot.finishedWithoutNextEpisode) {
            return state.mutate { copy(finishedWithoutNextEpisode = false) }
        }
        // When the flag is already false, noChange keeps the current state, so no identical copy
        // is emitted and the machine is not told anything.
        return state.noChange()
    }
}
