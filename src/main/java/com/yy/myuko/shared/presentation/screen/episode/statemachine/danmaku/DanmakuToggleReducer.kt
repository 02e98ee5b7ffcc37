/*
 * Flips the enabled flag inside mutate, so both effects are sent from within the mutation and are
 * based on the state it sees, not on an earlier snapshot.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation

/**
 * 处理 [DanmakuAction.Toggle] —— 翻转 isEnabled 开关并持久化；关闭时同步清理前端弹幕。
 */
internal class DanmakuToggleReducer(
    private val machine: DanmakuStateMachine
) {
    suspend fun ChangeableState<DanmakuState>.invoke(
        action: DanmakuAction.Toggle
    ): ChangedState<DanmakuState> {
        return mutate {
            val newEnabled = !isEnabled
            // isEnabled still holds the old value here, so true means this call is switching
            // danmaku off.
            if (isEnabled) {
                // 关闭弹幕时清掉宿主里所有正在飞的弹幕条目。
                machine.onEffect(DanmakuEffect.ClearDanmakuHost)
            }
            // The new value is persisted on every toggle, in both directions.
            machine.onEffect(
                DanmakuEffect.PersistMutation(
                    DanmakuConfigMutation.SetEnabled(newEnabled)
                )
            )
            copy(isEnabled = newEnabled)
        }
    }
}
