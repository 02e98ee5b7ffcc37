/*
 * Tags each position from the upstream flow with the given player, player first, as a cold flow.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.Flow
import org.tallator.mediamp.MediampPlayer

private class PlayerWithPositionFlow(
    private val upstream: Flow<Long>,
    private val player: MediampPlayer,
) : Flow<Pair<MediampPlayer, Long>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Pair<MediampPlayer, Long>>) {
        // Positions pass through unchanged and in order. Upstream completion or exceptions end
        // this flow the same way.
        upstream.collect { positionMs ->
            collector.emit(player to positionMs)
        }
    }
}
