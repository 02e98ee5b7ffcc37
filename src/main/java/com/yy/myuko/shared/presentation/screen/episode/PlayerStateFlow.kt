/*
 * Pairs each playback state with the fixed player given at construction, so downstream can tell
 * which player a state came from.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

internal class PlayerStateFlow(
    private val source: Flow<PlaybackState>,
    private val player: MediampPlayer,
) : Flow<Pair<MediampPlayer, PlaybackState>> {
    override suspend fun collect(downstream: FlowCollector<Pair<MediampPlayer, PlaybackState>>) {
        // Nothing is deduplicated here: equal consecutive states are forwarded as separate pairs.
        source.collect { state ->
            downstream.emit(player to state)
        }
    }
}
