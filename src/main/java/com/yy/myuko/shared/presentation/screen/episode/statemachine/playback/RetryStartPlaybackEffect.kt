/*
 * Retries playback after login by turning AwaitingLogin into AccessPending. It copies each carried
 * field of the snapshot and attaches the retry request taken from the action.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class RetryStartPlaybackEffect {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AwaitingLogin>,
        action: PlaybackAction.RetryStartPlayback,
    ): ChangedState<PlaybackState> {
        val snapshot = state.snapshot
        return state.override {
            toRetriedAccessPending(snapshot, action)
        }
    }

    private companion object {
        fun PlaybackState.AwaitingLogin.toRetriedAccessPending(
            snapshot: PlaybackState.AwaitingLogin,
            action: PlaybackAction.RetryStartPlayback,
        ): PlaybackState.AccessPending {
            // The action's request becomes the new state's retry, in place of the one the login
            // wait held.
            val retryRequest = action.request
            // Unlike ReplayTrialEffect, startWith, forceResolve and the recovery checkpoint are
            // kept, so the start position is not reset to 0. The resolve cause is the one stored
            // on the waiting state.
            return PlaybackState.AccessPending(
                selection = snapshot.selection,
                targetQuality = snapshot.targetQuality,
                startWith = snapshot.startWith,
                playbackSpeed = snapshot.playbackSpeed,
                aspectRatioMode = snapshot.aspectRatioMode,
                forceResolve = snapshot.forceResolve,
                skipLocal = snapshot.skipLocal,
                allowServerPlaylist = snapshot.allowServerPlaylist,
                sourceRecoveryCheckpointMs = snapshot.sourceRecoveryCheckpointMs,
                retry = retryRequest,
                resolveCause = snapshot.cause,
            )
        }
    }
}
