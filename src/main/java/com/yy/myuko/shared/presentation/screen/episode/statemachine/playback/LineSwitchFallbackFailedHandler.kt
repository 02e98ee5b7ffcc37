/*
 * Handles a failed line-switch fallback, with one handler for AccessPending and one for Playing.
 * Both first clear the stored line-switch failure, log the event, and clear the revert-restart
 * entry in the slow-start ledger for the selection's decode retry key. They then replace the state
 * with a source error. From AccessPending, any login retry is reported finished and the error is
 * built from RecoveryDecision.Fail.Source. From Playing, the player is stopped and the error
 * carries a retry context for resuming.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

class LineSwitchFallbackFailedHandler(private val stateMachine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AccessPending>,
        action: PlaybackAction.LineSwitchFallbackFailed,
    ): ChangedState<PlaybackState> {
        // Once this is null, a later ResolveLineSwitchRejected in LineSwitchRejectedHandler gets
        // null back and returns noChange.
        stateMachine.pendingResolveLineSwitchFailure.value = null

        val access = state.snapshot
        PlaybackStateMachine.Logger.w { "event=line_switch_fallback_failed episode=${access.selection.episodeName} state=access_pending" }
        stateMachine.slowStartStepLedger.clearRevertRestart(access.selection.decodeRetryKey())
        // The request belongs to the AccessPending state that override discards, so it is reported
        // finished here before the state is replaced.
        access.loginRetryRequest?.let { stateMachine.onLoginRetryFinished(it) }
        return state.override {
            action.lineSwitchFallbackErrorState(accessSnapshot = access)
        }
    }
    /**
     * Stops the player and moves to a source error carrying a retry context
     * at the failed position.
     */
    @JvmName("invokePlaying")
    suspend fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        failed: PlaybackAction.LineSwitchFallbackFailed
    ): ChangedState<out PlaybackState> {
        stateMachine.pendingResolveLineSwitchFailure.value = null
        val playing = state.snapshot
        PlaybackStateMachine.Logger.w {
            "event=line_switch_fallback_failed episode=" +
                "${playing.selection.episodeName} state=playing"
        }

        stateMachine.slowStartStepLedger.clearRevertRestart(decodeRetryKey(playing.selection))

        val (epName, epNum) = playing.selection.episodeName to playing.selection.episodeNum
        // The stop call finishes before override, so the player is already halted when
        // Error.Source is emitted.
        stateMachine.onStopPlayer(epName, epNum)
        return state.override {
            // A null resumePositionMs becomes 0L. The quality, speed, aspect-ratio mode, skipLocal
            // and allowServerPlaylist come from the Playing snapshot.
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

    companion object {
        /**
         * Wraps the action's message in RecoveryDecision.Fail.Source and builds the error through
         * toErrorState, which takes the pending access snapshot.
         */
        internal fun PlaybackAction.LineSwitchFallbackFailed.lineSwitchFallbackErrorState(
            accessSnapshot: PlaybackState.AccessPending,
        ): PlaybackState.Error = RecoveryDecision.Fail.Source(message).toErrorState(accessSnapshot)
    }
}
