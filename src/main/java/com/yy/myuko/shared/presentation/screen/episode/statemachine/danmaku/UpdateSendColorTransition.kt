/*
 * Persists a newly chosen send color through a mutation effect without changing the danmaku state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.mapper.toSendColorMutation

internal class UpdateSendColorTransition(
    private val machine: DanmakuStateMachine,
) {

    suspend operator fun invoke(
        state: ChangeableState<DanmakuState>,
        action: DanmakuAction.UpdateSendColor,
    ): ChangedState<DanmakuState> {
        machine.onEffect(DanmakuEffect.PersistMutation(action.color.toSendColorMutation()))
        // noChange keeps state as is; here the color is passed on only through the persist effect.
        return state.noChange()
    }
}
