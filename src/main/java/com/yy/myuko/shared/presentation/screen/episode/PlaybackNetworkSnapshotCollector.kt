/*
 * Forwards network snapshots from the player bound to the current Playing playback to the
 * diagnostic coordinator, keyed by attempt epoch and session key. Snapshots from other players or
 * states are ignored.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPlaybackDiagnosticSessionKey
import org.tallator.mediamp.MediampPlayer

internal suspend fun EpisodeViewModel.handleNetworkSnapshot(
    state: State<EpisodeState.Active>,
    pair: Pair<MediampPlayer, PlaybackNetworkSnapshot>,
) {
    val (player, snapshot) = pair
    // The state is read once, so the epoch and the playback come from the same snapshot.
    val activeState = state.snapshot
    val playback = activeState.playback as? PlaybackState.Playing ?: return
    if (!isPlayerBoundToPlayback(player, playback)) {
        return
    }
    playbackDiagnosticCoordinator.networkSnapshotChanged(
        attemptEpoch = activeState.playbackAttemptEpoch,
        sessionKey = playback.toPlaybackDiagnosticSessionKey(),
        snapshot = snapshot,
    )
}
