/*
 * Forwards a blocked-words refresh request to the machine as an effect. State is returned
 * unchanged, so this handler itself updates nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class RefreshBlockedWordsHandler(
    private val machine: DanmakuStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<DanmakuState>,
        words: DanmakuAction.RefreshBlockedWords,
    ): ChangedState<DanmakuState> {
        machine.onEffect(DanmakuEffect.RefreshBlockedWords)
        return state.noChange()
    }
}
