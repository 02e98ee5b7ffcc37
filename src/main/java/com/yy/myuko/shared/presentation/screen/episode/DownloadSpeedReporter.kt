/*
 * Forwards a player's download speed to the diagnostic coordinator, keyed by attempt epoch and
 * playback session, only while playback is Playing.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPlaybackDiagnosticSessionKey
import org.tallator.mediamp.MediampPlayer

internal suspend fun EpisodeViewModel.reportDownloadSpeed(
    state: State<EpisodeState.Active>,
    pair: Pair<MediampPlayer, Long>,
) {
    val (player, speedBytesPerSecond) = pair
    val activeState = state.snapshot
    val playing = activeState.playback as? PlaybackState.Playing ?: return
    // Drops readings from a player not bound to the current playback.
    if (!isPlayerBoundToPlayback(player, playing)) return
    playbackDiagnosticCoordinator.downloadSpeedChanged(
        activeState.playbackAttemptEpoch,
        playing.toPlaybackDiagnosticSessionKey(),
        speedBytesPerSecond,
    )
}
