package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class LineSwitchFallbackFailedHandler(
    private val host: PlaybackStateMachine
) {
    /**
     * Stops the player and moves to a source error carrying a retry context
     * at the failed position.
     */
    suspend fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        failed: PlaybackAction.LineSwitchFallbackFailed
    ): ChangedState<out PlaybackState> {
        // The pending resolve failure is cleared first, so none carries into the error state.
        host.pendingResolveLineSwitchFailure.value = null
        val playing = state.snapshot
        PlaybackStateMachine.Logger.w {
            "event=line_switch_fallback_failed episode=" +
                "${playing.selection.episodeName} state=playing"
        }

        // Revert-restart bookkeeping for this selection is dropped, so a retry starts without it.
        host.slowStartStepLedger.clearRevertRestart(decodeRetryKey(playing.selection))

        val (epName, epNum) = playing.selection.episodeName to playing.selection.episodeNum
        // The player stops before the override, so it does not keep playing behind the error.
        host.onStopPlayer(epName, epNum)
        return state.override {
            // A missing resume position becomes 0, so a retry starts from the beginning.
            PlaybackState.Error.Source(
                playing.selection,
                failed.message,
                retryContext = PlaybackRetryContext(
                    playing.selectedQuality.quality,
                    failed.resumePositionMs ?: 0L,
                    playing.playbackSpeed,
                    playing.aspectRatioMode,
                    true,
                    playing.skipLocal,
                    playing.allowServerPlaylist
                )
            )
        }
    }

}
