/*
 * Lifts a flow of buffering events into a flow of player-tagged triples; unlike the diagnostics
 * variant, the snapshot comes from each event and is never null.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackBufferingEvent
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelBufferingFlow(
    private val flow: Flow<PlaybackBufferingEvent>,
    private val player: MediampPlayer,
) : Flow<Triple<MediampPlayer, Boolean, PlaybackNetworkSnapshot>> {
    override suspend fun collect(collector: FlowCollector<Triple<MediampPlayer, Boolean, PlaybackNetworkSnapshot>>) {
        // Collection stays lazy: each collect call runs the source through a fresh wrapper.
        flow.collect(
            EpisodeViewModelBufferingCollector(
                collector = collector,
                player = player,
            ),
        )
    }
}
