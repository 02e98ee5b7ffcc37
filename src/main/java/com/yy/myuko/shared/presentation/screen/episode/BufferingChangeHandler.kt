/*
 * Sends a player's buffering change to playback diagnostics and, when buffering starts, may show a
 * network-insufficient hint. Events are dropped unless playback is Playing and the reporting
 * player is still bound to it.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPlaybackDiagnosticSessionKey
import org.tallator.mediamp.MediampPlayer

internal suspend fun EpisodeViewModel.handleBufferingChange(
    state: State<EpisodeState.Active>,
    triple: Triple<MediampPlayer, Boolean, PlaybackNetworkSnapshot>,
) {
    val (player, isBuffering, snapshot) = triple
    val activeState = state.snapshot
    val playback = activeState.playback as? PlaybackState.Playing ?: return
    // Drops late events from a player that no longer drives this playback, so they reach neither
    // diagnostics nor the hint.
    if (!isPlayerBoundToPlayback(player, playback)) {
        return
    }
    playbackDiagnosticCoordinator.bufferingChanged(
        attemptEpoch = activeState.playbackAttemptEpoch,
        sessionKey = playback.toPlaybackDiagnosticSessionKey(),
        isBuffering = isBuffering,
        snapshot = snapshot,
    )
    if (isBuffering) {
        maybeShowNetworkInsufficientHint(player, playback, snapshot)
    }
}
