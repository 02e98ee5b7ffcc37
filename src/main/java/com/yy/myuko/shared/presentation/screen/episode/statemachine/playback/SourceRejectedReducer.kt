/*
 * Decides how a Playing state reacts when its source is rejected, with three outcomes: resolve
 * again through AccessPending, mark the state as rejected after renew, or leave it unchanged. The
 * renew decision combines the playable type, the autoReopened flag and shouldRenewRejectedSource.
 * That check receives the machine's live recovery checkpoint and the clamped resume position. On
 * the renew path, the machine also decides whether recovery may skip the ad gate, and the builder
 * stamps a new recovery checkpoint through the machine. Once the rejected-after-renew flag is set,
 * a later rejection that cannot renew changes nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause

/**
 * `Playing.SourceRejected` 的纯逻辑 reducer。
 *
 * 它处理 remote source 被拒绝后的恢复策略：
 * - 当前 playable 为 remote、尚未 auto-reopen 且恢复策略允许续期时，把 state 转为 [PlaybackState.AccessPending] 重新解析；
 * - 不能续期、当前为 remote 且尚未标记时，把当前 state 标记为 `sourceRejectedAfterRenew`；
 * - 已经标记 rejected after renew 后不再改变状态。
 */
class SourceRejectedReducer(
    private val machine: PlaybackStateMachine,
) {
    /** 折叠 `SourceRejected` 事件。 */
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        action: PlaybackAction.SourceRejected,
    ): ChangedState<PlaybackState> {
        val snap = state.snapshot
        // Negative reported positions become 0. This clamped value feeds both the renew check and
        // the resume position of the new state.
        val resumePositionMs = action.resumePositionMs.coerceAtLeast(0L)
        // 只有当前 playable 为 remote、本次尚未 auto-reopen 过且恢复策略允许时才重新解析。
        val shouldRenewForRemote = snap.currentPlayable is Playable.Remote &&
            !snap.autoReopened &&
            shouldRenewRejectedSource(
                rejectionCheckpointPositionMs = machine.liveRecoveryCheckpoint(snap.sourceRecoveryCheckpointMs),
                currentPositionMs = resumePositionMs,
            )
        PlaybackStateMachine.Logger.i {
            "Playing.SourceRejected status=${action.httpStatusCode} renew=$shouldRenewForRemote " +
                "autoReopened=${snap.autoReopened}"
        }

        if (!shouldRenewForRemote) {
            // The flag is set only once. A Remote playable that is not yet marked gets the flag,
            // while a non-Remote playable or an already marked state gives noChange.
            val canAttemptRemoteFallback =
                snap.currentPlayable is Playable.Remote && !snap.sourceRejectedAfterRenew
            return if (canAttemptRemoteFallback) {
                state.mutate { markSourceRejectedAfterRenew() }
            } else {
                state.noChange()
            }
        }

        // This is queried only on the renew path, and its result is stored as
        // skipLocalGateResolved.
        val allowSkipLocal = machine.canRecoverySkipAdGate(snap.selection)
        return state.override {
            toAccessPending(
                snap = snap,
                resumePositionMs = resumePositionMs,
                machine = machine,
                allowSkipLocal = allowSkipLocal,
            )
        }
    }

    /**
     * In the builder, server playlists stay allowed only if they were allowed before and the parse
     * mode is not ServerSide. previousSourcesExhausted is reset to false.
     */
    private companion object {
        /**
         * 构造源被拒绝后的重新解析状态，沿用当前的 skipLocal 设置，并写入新的恢复检查点。
         */
        fun toAccessPending(
            snap: PlaybackState.Playing,
            resumePositionMs: Long,
            machine: PlaybackStateMachine,
            allowSkipLocal: Boolean,
        ): PlaybackState.AccessPending =
            PlaybackState.AccessPending(
                selection = snap.selection,
                quality = snap.selectedQuality.quality,
                resumePositionMs = resumePositionMs,
                playbackSpeed = snap.playbackSpeed,
                aspectRatioMode = snap.aspectRatioMode,
                authorizeMembership = true,
                skipLocalResolution = snap.skipLocal,
                allowServerPlaylist = snap.allowServerPlaylist && snap.parseMode != ResolvedParseMode.ServerSide,
                previousSourcesExhausted = false,
                sourceRecoveryCheckpointMs = machine.stampRecoveryCheckpoint(resumePositionMs),
                resolveCause = ResolveCause.Retry,
                skipLocalGateResolved = allowSkipLocal,
            )

        /** 标记续期后源仍被拒绝，避免再次重试。 */
        fun PlaybackState.Playing.markSourceRejectedAfterRenew(): PlaybackState.Playing =
            copy(
                sourceRejectedAfterRenew = true,
            )
    }
}
