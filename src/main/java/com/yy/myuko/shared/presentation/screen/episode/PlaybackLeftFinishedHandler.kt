/*
 * Forwards a player leaving the finished state as InternalPlaybackLeftFinished, but only while the
 * active episode is Playing and the player is bound to that playback.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import org.tallator.mediamp.MediampPlayer

internal class PlaybackLeftFinishedHandler(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(state: State<EpisodeState.Active>, player: MediampPlayer) {
        val playing = state.snapshot.playback as? PlaybackState.Playing ?: return
        if (!viewModel.isPlayerBoundToPlayback(player, playing)) {
            return
        }
        viewModel.dispatchAction(EpisodeAction.InternalPlaybackLeftFinished)
    }
}
