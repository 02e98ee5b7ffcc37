/*
 * Turns plain buffering flags into player-tagged triples for a downstream collector, attaching a
 * network snapshot when diagnostics are available.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkDiagnostics
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelBufferingDiagnosticsCollector(
    private val collector: FlowCollector<Triple<MediampPlayer, Boolean, PlaybackNetworkSnapshot?>>,
    private val player: MediampPlayer,
    private val diagnostics: PlaybackNetworkDiagnostics?,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The snapshot is read at each emit, so it is the value current when the flag arrives;
        // missing diagnostics or snapshot yield null.
        collector.emit(Triple(player, value, diagnostics?.snapshot?.value))
    }
}
