/*
 * Handles the player's first-frame report for a Playing state. The rendered quality code is always
 * handed to the machine first. After that, the state changes only if an auto-reopen has not yet
 * rendered or a quality switch is still marked. The mutation runs through the companion extension,
 * which can also call back into the machine.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * `Playing.ReportFirstFrameRendered` 的纯逻辑 reducer。
 *
 * 处理 player 首帧渲染汇报：
 * - 记录实际渲染的质量；
 * - auto-reopen 后首次渲染首帧时，记录 `autoReopenRendered`；
 * - 质量切换后首帧渲染时，使当前质量的预加载失效并清除 `qualityBeforeSwitch`。
 */
class ReportFirstFrameRenderedReducer(
    private val machine: PlaybackStateMachine,
) {
    /** 先记录质量采样，再处理首帧对应的状态迁移。 */
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        action: PlaybackAction.ReportFirstFrameRendered,
    ): ChangedState<PlaybackState> {
        // 先把 Player 实际渲染的质量码交给状态机记录。
        machine.recordRenderedQuality(state.snapshot, action.qualityCode)
        val snap = state.snapshot
        // Because && binds tighter than ||, this reads as (autoReopened and not yet rendered) or a
        // switch is pending. For example, autoReopened=true, autoReopenRendered=true and no switch
        // gives noChange.
        if (snap.autoReopened && !snap.autoReopenRendered || snap.qualityBeforeSwitch != null) {
            PlaybackStateMachine.Logger.i {
                "event=auto_reopen_first_frame autoReopened=${snap.autoReopened} " +
                    "beforeSwitch=${snap.qualityBeforeSwitch != null}"
            }
            return state.mutate { markFirstFrameRendered(machine) }
        }
        return state.noChange()
    }

    companion object {
        /**
         * 记录 auto-reopen 已渲染首帧；若处于质量切换中，额外使当前质量的预加载失效。
         */
        fun PlaybackState.Playing.markFirstFrameRendered(
            machine: PlaybackStateMachine,
        ): PlaybackState.Playing {
            if (qualityBeforeSwitch != null) {
                machine.onInvalidatePreloadForQuality(selectedQuality.quality, selection, "full_restart_first_frame")
            }
            // autoReopenRendered only moves from false to true, and only when autoReopened is set,
            // so a repeated report afterwards ends in noChange.
            return copy(
                autoReopenRendered = autoReopenRendered || autoReopened,
                qualityBeforeSwitch = null,
            )
        }
    }
}
