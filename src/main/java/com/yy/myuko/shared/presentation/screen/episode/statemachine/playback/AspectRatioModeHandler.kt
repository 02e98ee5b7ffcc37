/*
 * Applies a new aspect-ratio mode while playing by pushing it to the player through the host, then
 * storing it in state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class AspectRatioModeHandler(
    private val host: PlaybackStateMachine
) {
    suspend fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        mode: PlaybackAction.SetAspectRatioMode
    ): ChangedState<out PlaybackState> {
        val playing = state.snapshot
        // Passes the snapshot's speed unchanged, because only the mode changes here.
        host.onApplyPlayerSettings(playing.playbackSpeed, mode.mode)
        return state.mutate {
            copy(aspectRatioMode = mode.mode)
        }
    }
}
