/*
 * Lifts a flow of decode-lag signals into a flow of player-signal pairs, with no work done until
 * collect is called.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.DecodeLagSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelDecodeLagFlow(
    private val flow: Flow<DecodeLagSignal>,
    private val player: MediampPlayer,
) : Flow<Pair<MediampPlayer, DecodeLagSignal>> {
    override suspend fun collect(collector: FlowCollector<Pair<MediampPlayer, DecodeLagSignal>>) {
        // Each collect call collects the source anew through a fresh
        // EpisodeViewModelDecodeLagCollector.
        flow.collect(
            EpisodeViewModelDecodeLagCollector(
                collector = collector,
                player = player,
            ),
        )
    }
}
