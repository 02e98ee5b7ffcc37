/*
 * Forwards each decode-lag signal unchanged to a downstream collector, paired with the player
 * given at construction so the receiver knows its source.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.DecodeLagSignal
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelDecodeLagCollector(
    private val collector: FlowCollector<Pair<MediampPlayer, DecodeLagSignal>>,
    private val player: MediampPlayer,
) : FlowCollector<DecodeLagSignal> {
    override suspend fun emit(value: DecodeLagSignal) {
        collector.emit(player to value)
    }
}
