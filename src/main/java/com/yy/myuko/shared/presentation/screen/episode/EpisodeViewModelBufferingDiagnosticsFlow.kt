/*
 * Lifts a flow of buffering flags into a flow of triples with a fixed player and the diagnostics'
 * snapshot, doing no work until it is collected.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkDiagnostics
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

class EpisodeViewModelBufferingDiagnosticsFlow(
    private val flow: Flow<Boolean>,
    private val player: MediampPlayer,
    private val diagnostics: PlaybackNetworkDiagnostics?,
) : Flow<Triple<MediampPlayer, Boolean, PlaybackNetworkSnapshot?>> {
    override suspend fun collect(collector: FlowCollector<Triple<MediampPlayer, Boolean, PlaybackNetworkSnapshot?>>) {
        // Each collect call collects the source anew through a fresh wrapper, so separate
        // collectors share no state.
        flow.collect(
            EpisodeViewModelBufferingDiagnosticsCollector(
                collector = collector,
                player = player,
                diagnostics = diagnostics,
            ),
        )
    }
}
