/*
 * Replays a trial from the login wait. When the pending retry is TrialPlayback, AwaitingLogin is
 * replaced by a fresh AccessPending built from the snapshot. Any other retry kind leaves the state
 * untouched.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause

internal class ReplayTrialEffect {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AwaitingLogin>,
        action: PlaybackAction.ReplayTrial,
    ): ChangedState<PlaybackState> {
        val snapshot = state.snapshot
        // ReplayTrial is ignored unless the login wait was caused by trial playback.
        if (snapshot.retry != PlaybackLoginRetry.TrialPlayback) return state.noChange()
        return state.override {
            toAccessPending(this, snapshot)
        }
    }

    private companion object {
        /**
         * The receiver and login arguments are not read, and every field comes from snapshot. The
         * recovery checkpoint and the retry request are not passed to the new state.
         */
        fun PlaybackState.AwaitingLogin.toAccessPending(
            login: PlaybackState.AwaitingLogin,
            snapshot: PlaybackState.AwaitingLogin,
        ): PlaybackState.AccessPending {
            // The trial is replayed from the start with a forced re-resolve.
            return PlaybackState.AccessPending(
                selection = snapshot.selection,
                targetQuality = snapshot.targetQuality,
                startWith = 0L,
                playbackSpeed = snapshot.playbackSpeed,
                aspectRatioMode = snapshot.aspectRatioMode,
                forceResolve = true,
                skipLocal = snapshot.skipLocal,
                allowServerPlaylist = snapshot.allowServerPlaylist,
                resolveCause = ResolveCause.Retry,
            )
        }
    }
}
