/*
 * Forwards each speed-clamp signal to a downstream collector as a pair with the player given at
 * construction; the signal itself passes through untouched.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.SpeedClampSignal
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelSpeedClampCollector(
    private val collector: FlowCollector<Pair<MediampPlayer, SpeedClampSignal>>,
    private val player: MediampPlayer,
) : FlowCollector<SpeedClampSignal> {
    override suspend fun emit(value: SpeedClampSignal) {
        collector.emit(player to value)
    }
}
