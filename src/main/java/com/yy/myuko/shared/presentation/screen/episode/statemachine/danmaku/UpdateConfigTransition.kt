/*
 * Applies a new danmaku render config in three steps: an effect to apply it, an effect to persist
 * it as a render-config mutation, then storing it in state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.mapper.toRenderConfigMutation

internal class UpdateConfigTransition(
    private val machine: DanmakuStateMachine,
) {

    suspend operator fun invoke(
        state: ChangeableState<DanmakuState>,
        action: DanmakuAction.UpdateConfig,
    ): ChangedState<DanmakuState> {
        // Both effects are emitted before the mutation, in apply-then-persist order; the state
        // copy then replaces only config.
        machine.onEffect(DanmakuEffect.ApplyConfig(action.config))
        machine.onEffect(DanmakuEffect.PersistMutation(action.config.toRenderConfigMutation()))
        return state.mutate { updateConfig(action) }
    }

    companion object {
        private fun DanmakuState.updateConfig(action: DanmakuAction.UpdateConfig): DanmakuState =
            copy(config = action.config)
    }
}
