/*
 * Pauses or resumes danmaku. An unchanged request returns noChange with no effect; otherwise the
 * host gets PauseDanmakuHost with the new flag before the pure setPaused stores it.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 处理 [DanmakuAction.SetPaused] —— 在 [DanmakuState.isPaused] 变化时更新暂停状态，
 * 并让宿主同步暂停其播放。
 */
internal class DanmakuSetPausedReducer(
    private val machine: DanmakuStateMachine
) {
    suspend fun ChangeableState<DanmakuState>.invoke(
        action: DanmakuAction.SetPaused
    ): ChangedState<DanmakuState> {
        if (action.paused == snapshot.isPaused) return noChange()
        // One effect type covers both directions, and it carries false when the request unpauses.
        machine.onEffect(DanmakuEffect.PauseDanmakuHost(action.paused))
        return mutate { setPaused(action, this) }
    }

    companion object {
        fun setPaused(
            action: DanmakuAction.SetPaused,
            state: DanmakuState
        ): DanmakuState {
            return state.copy(isPaused = action.paused)
        }
    }
}
