/*
 * Passes a decode-lag signal to the hint logic only while playback is Playing and the signalling
 * player is still bound to it. All other signals are dropped.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.data.DecodeLagSignal
import org.tallator.mediamp.MediampPlayer

internal suspend fun EpisodeViewModel.handleDecodeLag(
    state: State<EpisodeState.Active>,
    pair: Pair<MediampPlayer, DecodeLagSignal>,
) {
    val (player, signal) = pair
    val activeState = state.snapshot
    val playback = activeState.playback as? PlaybackState.Playing ?: return
    if (!isPlayerBoundToPlayback(player, playback)) {
        return
    }
    maybeShowDecodeLagHint(playback, signal)
}
