/*
 * Removes one danmaku by id by telling the host to drop it first, then filtering it out of the
 * state list with the pure removeDanmaku.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 处理 [DanmakuAction.RemoveDanmaku] —— 同时从 [DanmakuState.danmakuList]
 * 和前端展示条目中移除单条弹幕。
 */
internal class DanmakuRemoveReducer(
    private val machine: DanmakuStateMachine
) {
    suspend fun ChangeableState<DanmakuState>.invoke(
        action: DanmakuAction.RemoveDanmaku
    ): ChangedState<DanmakuState> {
        machine.onEffect(DanmakuEffect.RemoveDanmakuFromHost(action.danmakuId))
        return mutate { removeDanmaku(action, this) }
    }

    companion object {
        fun removeDanmaku(
            action: DanmakuAction.RemoveDanmaku,
            state: DanmakuState
        ): DanmakuState {
            // An unknown id yields an equal list, and if the id occurs more than once every match
            // is removed, because filterNot tests every item.
            return state.copy(
                danmakuList = state.danmakuList.filterNot { it.id == action.danmakuId }
            )
        }
    }
}
