/*
 * Wraps a flow of load failures so that each one comes out paired with the player given at
 * construction. The flow is cold, so each collection starts a fresh upstream collection.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.PlayerLoadFailure
import kotlinx.coroutines.flow.Flow
import org.tallator.mediamp.MediampPlayer

private class PlayerWithLoadFailureFlow(
    private val upstream: Flow<PlayerLoadFailure>,
    private val player: MediampPlayer,
) : Flow<Pair<MediampPlayer, PlayerLoadFailure>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Pair<MediampPlayer, PlayerLoadFailure>>) {
        // Emitting suspends the upstream until the downstream accepts the pair, so no failures are
        // buffered here.
        upstream.collect { failure ->
            collector.emit(player to failure)
        }
    }
}
