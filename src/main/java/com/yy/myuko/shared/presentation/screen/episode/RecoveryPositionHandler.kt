/*
 * Forwards each position sample to the recovery position tracker, tagged with the session's player
 * as owner and its playback generation.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

internal class RecoveryPositionHandler(
    private val viewModel: EpisodeViewModel,
) {
    /**
     * The triple holds the session, position in milliseconds, and playing flag.
     */
    suspend operator fun invoke(state: State<EpisodeState.Active>, keyed: Triple<ActivePlayerSession, Long, Boolean>) {
        val (session, positionMs, isPlaying) = keyed
        viewModel.recoveryPositions.onPosition(
            owner = session.player,
            generation = session.playbackGeneration,
            positionMs = positionMs,
            isPlaying = isPlaying,
        )
    }
}
