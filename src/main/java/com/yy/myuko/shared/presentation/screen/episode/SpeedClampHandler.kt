package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.data.SpeedClampSignal
import org.tallator.mediamp.MediampPlayer

/**
 * Speed-clamp signal handling. The signal is forwarded to [onSpeedClamped] while the
 * playback is preparing or playing.
 *
 * Stale-rate guard: a clamp signal from a player that is no longer bound to this view
 * model's current PlaybackState (mid-transition between Player A and B) is dropped.
 */
internal suspend fun EpisodeViewModel.handleSpeedClamp(
    state: State<EpisodeState.Active>,
    pair: Pair<MediampPlayer, SpeedClampSignal>,
) {
    val (player, signal) = pair
    val activeState = state.snapshot
    val playback = activeState.playback
    // Clamp signals are dropped unless playback is preparing or playing.
    if (playback !is PlaybackState.Playing && playback !is PlaybackState.Preparing) return
    // Only a Playing state is checked against the player. While Preparing, the signal is forwarded
    // without the binding check.
    if (playback is PlaybackState.Playing && !isPlayerBoundToPlayback(player, playback)) {
        return
    }
    onSpeedClamped(signal)
}
