/*
 * Lifts a flow of speed-clamp signals into a flow of player-signal pairs; building it starts
 * nothing, and collection begins only when collect is called.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.SpeedClampSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelSpeedClampFlow(
    private val flow: Flow<SpeedClampSignal>,
    private val player: MediampPlayer,
) : Flow<Pair<MediampPlayer, SpeedClampSignal>> {
    override suspend fun collect(collector: FlowCollector<Pair<MediampPlayer, SpeedClampSignal>>) {
        // Every collect call wraps its collector in a new EpisodeViewModelSpeedClampCollector.
        flow.collect(
            EpisodeViewModelSpeedClampCollector(
                collector = collector,
                player = player,
            ),
        )
    }
}
