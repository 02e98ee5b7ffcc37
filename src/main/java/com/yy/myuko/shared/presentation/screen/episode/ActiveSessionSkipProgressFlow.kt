/*
 * combine emits nothing until all three sources have emitted once, then recomputes on every change
 * of any of them. emitAll keeps this suspended for as long as the combined flow runs.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

// Emits the skip progress of the given session, built from its decision positions,
// media properties and the episode state.
internal suspend fun FlowCollector<SkipPlaybackUiState>.emitSkipProgress(
    viewModel: EpisodeViewModel,
    session: ActivePlayerSession,
) {
    // When the player has no first-frame feature, rendered reaches skipDecisionPositions as null.
    val frame = session.player.features[PlaybackFirstFrame]
    emitAll(
        combine(
            skipDecisionPositions(
                rendered = frame?.rendered,
                currentPositionMillis = session.player.currentPositionMillis,
                playbackState = session.player.playbackState
            ),
            session.player.mediaProperties,
            viewModel.state,
        ) { positions, properties, currentState ->
            viewModel.skipPlaybackProgress(
                session = session,
                episodeState = currentState,
                positions = positions,
                mediaProperties = properties
            )
        }
    )
}
