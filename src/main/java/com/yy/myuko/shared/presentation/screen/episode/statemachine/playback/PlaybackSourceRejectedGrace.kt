/*
 * Handles a Playing state flagged sourceRejectedAfterRenew by waiting three seconds and checking
 * whether the playback position advanced. If the player is stuck and not paused,
 * decidePlaybackRecovery is asked to decide on a synthetic remote I/O failure, and a per-key
 * record makes sure each rejection is settled only once. A line-switch decision requests the new
 * line and clears qualityBeforeSwitch. A fail decision stops the player and replaces the state
 * with an error that carries a retry context. Any other decision leaves the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import kotlinx.coroutines.delay

private fun PlaybackState.Playing.resetPlaying(): PlaybackState.Playing =
    copy(qualityBeforeSwitch = null)

private suspend fun PlaybackStateMachine.playingSourceRejected(
    state: ChangeableState<PlaybackState.Playing>,
): ChangedState<out PlaybackState> {
    if (!state.snapshot.sourceRejectedAfterRenew) return state.noChange()

    val gracePosition = onGetCurrentPosition().coerceAtLeast(0L)
    // Both position reads are clamped to zero, and the delay holds this handler for the full three
    // seconds between them.
    delay(3000L)
    val positionNow = onGetCurrentPosition().coerceAtLeast(0L)
    // Progress must exceed 500 ms to count as moving: from 10000, a reading of 10400 counts as
    // stuck and 10600 counts as moving.
    if (positionNow > gracePosition + 500L) {
        PlaybackStateMachine.Logger.i { "Playing.SourceRejected grace: moved $gracePosition -> $positionNow, keep playing" }
        return state.noChange()
    }
    // grace 期间已被暂停则不接管。
    if (isPlayerPaused()) return state.noChange()
    // 同一 key 只处理一次。
    val rejectedKey = sourceRejectedKey(state.snapshot)
    if (sourceRejectedDecidedFor.value == rejectedKey) return state.noChange()
    val decision = decidePlaybackRecovery(
        PlaybackFailure.RemotePlayer(
            PlayerErrorKind.Io,
            "当前播放源暂时无法播放，请换个播放源试试",
            null,
        ),
        recoveryContextOf(state.snapshot, positionNow),
    )
    PlaybackStateMachine.Logger.i {
        "Playing.SourceRejected grace: stuck at $positionNow, decision=${decision::class.simpleName}"
    }

    // 需要结算的决定先占用该 key，已被占用则忽略。
    if (decision.settlesSourceRejection()) {
        // The claim is taken with a freshly computed key, and a false result means another path
        // settled this rejection first.
        if (!claimSourceRejectedDecision(sourceRejectedKey(state.snapshot))) {
            PlaybackStateMachine.Logger.i { "Playing.SourceRejected grace: player error already decided, ignored" }
            return state.noChange()
        }
    }

    return when (decision) {
        is RecoveryDecision.SwitchLine -> {
            PlaybackStateMachine.Logger.w {
                "event=source_rejected_line_switch trigger=grace " +
                    "episode=${state.snapshot.selection.episodeName} " +
                    "from=${state.snapshot.selection.playerCode} to=${decision.playerCode} " +
                    "position=$positionNow"
            }
            // A recovery position that is not positive is passed as null.
            onRequestLineSwitchAt(decision.playerCode, onGetRecoveryPosition().takeIf { it > 0L })
            // A mutation is emitted only when there is a qualityBeforeSwitch to clear.
            if (state.snapshot.qualityBeforeSwitch != null) {
                state.mutate { resetPlaying() }
            } else {
                state.noChange()
            }
        }
        is RecoveryDecision.Fail -> {
            slowStartStepLedger.clearRevertRestart(decodeRetryKey(state.snapshot.selection))
            val recoveryPosition = onGetRecoveryPosition().coerceAtLeast(0L)
            onStopPlayer(state.snapshot.selection.episodeName, state.snapshot.selection.episodeNum)
            // The retry context keeps server playlists allowed only when the parse mode was not
            // already ServerSide.
            state.override {
                decision.toErrorState(
                    selection,
                    PlaybackRetryContext(
                        selectedQuality.quality,
                        recoveryPosition,
                        playbackSpeed,
                        aspectRatioMode,
                        true,
                        skipLocal,
                        allowServerPlaylist && parseMode != ResolvedParseMode.ServerSide,
                    ),
                )
            }
        }
        else -> state.noChange()
    }
}
