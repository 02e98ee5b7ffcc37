/*
 * Moves a Playing state that holds a pending membership quality into an AccessPending state that
 * resolves that quality with cause SwitchQuality. The operator reads the pending quality and asks
 * the machine for the current position before entering override. The companion extension then
 * checks again against the state it is given.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * `Playing.SwitchToPendingQuality` 的 reducer。
 *
 * 该 action 把 pending membership quality 转换为 SwitchQuality 解析状态。
 * 转换时保存当前播放位置；若已存在 request/outcome 则保持当前状态。
 */
class SwitchToPendingQualityReducer(
    private val machine: PlaybackStateMachine,
) {
    /** 根据 pending quality 构造下一状态；没有 pending quality 时保持当前状态。 */
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
    ): ChangedState<PlaybackState> {
        val pendingQuality = state.snapshot.pendingMembershipQuality ?: return state.noChange()
        // The player position is fetched outside override and clamped to at least 0, so -1 becomes
        // 0.
        val resumePositionMs = machine.onGetCurrentPosition().coerceAtLeast(0L)

        return state.override {
            switchToPendingQuality(
                pendingQuality = pendingQuality,
                resumePositionMs = resumePositionMs,
            )
        }
    }

    private companion object {
        /**
         * pending quality 已变化或已存在 request/outcome 时不切换；否则进入 SwitchQuality 解析阶段。
         */
        fun PlaybackState.Playing.switchToPendingQuality(pendingQuality: VideoQualityUi, resumePositionMs: Long): PlaybackState {
            // The comparison uses the quality read before override against the state seen inside
            // it. Returning this keeps the Playing state as the PlaybackState result.
            if (pendingMembershipQuality != pendingQuality || qualitySelectionRequest != null || qualitySelectionOutcome != null) return this
            // Selection, speed and aspect ratio carry over, and omitted fields take their declared
            // defaults. This differs from the fallback and source-rejected paths, which set
            // authorizeMembership to true explicitly.
            return PlaybackState.AccessPending(
                selection = selection,
                quality = pendingMembershipQuality,
                resumePositionMs = resumePositionMs,
                playbackSpeed = playbackSpeed,
                aspectRatioMode = aspectRatioMode,
                skipLocalResolution = true,
                resolveCause = ResolveCause.SwitchQuality,
            )
        }
    }
}
