/*
 * Handles end of content for the Playing state. Full playback notifies the host and keeps the
 * state; a trial stores its episode key, reads the position, drops preloaded data, requests login,
 * then swaps the state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause

/**
 * End-of-content dispatcher: full playback reports completion; a finished
 * trial moves to [PlaybackState.AwaitingLogin] at the trial position.
 */

internal class PlaybackFinishedHandler(
    private val host: PlaybackStateMachine
) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        finished: PlaybackAction.PlaybackFinished
    ): ChangedState<out PlaybackState> {
        val playing = state.snapshot
        // For non-trial playback only the host callback runs, and noChange keeps the Playing state
        // as it is.
        if (!playing.isTrial) {
            host.onFullPlaybackFinished()
            return state.noChange()
        }
        // Remember which episode the trial ended on.
        host.lastTrialEpisodeKey.value = playing.selection.toEpisodeKey(host.videoId)
        // Clamped so a negative position from the host becomes 0 ms; for example, -1 gives 0.
        val trialPositionMs = host.onGetCurrentPosition().coerceAtLeast(0L)
        host.onDiscardStalePreloaded(playing.selection.episodeName, playing.selection.episodeNum)
        host.onLoginRequired(PlaybackLoginRetry.TrialPlayback)
        // override replaces the state type rather than copying Playing; speed, aspect mode and
        // recovery checkpoint carry over, and the retry target matches the one passed to
        // onLoginRequired.
        return state.override {
            PlaybackState.AwaitingLogin(
                playing.selection,
                playing.selectedQuality.quality,
                trialPositionMs,
                playing.playbackSpeed,
                playing.aspectRatioMode,
                true,
                true,
                true,
                playing.sourceRecoveryCheckpointMs,
                loginRetry = PlaybackLoginRetry.TrialPlayback,
                resolveCause = ResolveCause.Retry
            )
        }
    }

}
