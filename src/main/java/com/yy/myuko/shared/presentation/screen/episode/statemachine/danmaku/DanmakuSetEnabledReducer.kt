/*
 * Sets the enabled flag to an explicit value. Equal requests are skipped, the host is cleared only
 * when switching off, and the flag is written by the pure setEnabled.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 处理 [DanmakuAction.SetEnabled] —— 设置显式的是否启用值；
 * 请求值无变化时不做改动，禁用时清理宿主中的弹幕。
 */
internal class DanmakuSetEnabledReducer(
    private val machine: DanmakuStateMachine
) {
    suspend fun ChangeableState<DanmakuState>.invoke(
        action: DanmakuAction.SetEnabled
    ): ChangedState<DanmakuState> {
        // This early return means a repeated disable sends no second clear effect, and unlike the
        // toggle reducer no persist effect is sent here.
        if (action.enabled == snapshot.isEnabled) return noChange()
        if (!action.enabled) {
            machine.onEffect(DanmakuEffect.ClearDanmakuHost)
        }
        return mutate { setEnabled(action, this) }
    }

    companion object {
        fun setEnabled(
            action: DanmakuAction.SetEnabled,
            state: DanmakuState
        ): DanmakuState {
            return state.copy(isEnabled = action.enabled)
        }
    }
}
