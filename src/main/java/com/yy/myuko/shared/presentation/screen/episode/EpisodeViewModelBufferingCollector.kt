/*
 * Tags each buffering event with a fixed player and passes it on as a triple to a downstream
 * collector.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackBufferingEvent
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelBufferingCollector(
    private val collector: FlowCollector<Triple<MediampPlayer, Boolean, PlaybackNetworkSnapshot>>,
    private val player: MediampPlayer,
) : FlowCollector<PlaybackBufferingEvent> {
    override suspend fun emit(value: PlaybackBufferingEvent) {
        // The player comes from this collector, not the event, so every triple repeats the same
        // one.
        collector.emit(Triple(player, value.buffering, value.snapshot))
    }
}
