/*
 * Pairs every network snapshot from the upstream flow with one fixed player. Nothing runs until
 * the flow is collected, and each collector re-collects the upstream.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import kotlinx.coroutines.flow.Flow
import org.tallator.mediamp.MediampPlayer

private class PlayerWithSnapshotFlow(
    private val upstream: Flow<PlaybackNetworkSnapshot>,
    private val player: MediampPlayer,
) : Flow<Pair<MediampPlayer, PlaybackNetworkSnapshot>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Pair<MediampPlayer, PlaybackNetworkSnapshot>>) {
        // Each snapshot is emitted before the next one is taken, so a slow collector slows the
        // upstream.
        upstream.collect { snapshot ->
            collector.emit(player to snapshot)
        }
    }
}
