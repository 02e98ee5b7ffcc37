/*
 * Clears all danmaku by first sending a host clear effect through the machine, then resetting the
 * list, loading stage and pending ids with the pure companion function clearDanmaku, which takes
 * and returns a plain DanmakuState.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 处理 [DanmakuAction.ClearDanmaku] —— 重置全局弹幕列表、加载阶段以及 pendingIds，
 * 同时让宿主清掉其正在飞行的弹幕项。
 */
internal class DanmakuClearReducer(
    private val machine: DanmakuStateMachine
) {
    suspend fun ChangeableState<DanmakuState>.invoke(
        action: DanmakuAction.ClearDanmaku
    ): ChangedState<DanmakuState> {
        machine.onEffect(DanmakuEffect.ClearDanmakuHost)
        return mutate { clearDanmaku(this) }
    }

    companion object {
        /**
         * Fields other than these three, such as the episode tag, loaded segments and the enabled
         * and paused flags, are carried over unchanged by copy.
         */
        fun clearDanmaku(state: DanmakuState): DanmakuState {
            return state.copy(
                danmakuList = emptyList(),
                loadingState = DanmakuLoadingState.Idle,
                pendingIds = emptySet()
            )
        }
    }
}
