/*
 * Reports the loaded quality code when the first frame renders, but only while playing and the
 * player still owns that playback.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import org.tallator.mediamp.MediampPlayer

internal class FirstFrameRenderedHandler(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(state: State<EpisodeState.Active>, player: MediampPlayer) {
        val playing = state.snapshot.playback as? PlaybackState.Playing ?: return
        if (!viewModel.isPlayerBoundToPlayback(player, playing)) return
        // Nothing is dispatched when no quality has been loaded.
        viewModel.dispatchAction(EpisodeAction.ReportFirstFrameRendered(playing.loadedQuality?.code ?: return))
    }
}
