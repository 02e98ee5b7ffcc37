/*
 * Marks the input draft as sending when a send starts. The action carries no data that is used, so
 * the reducer only calls startSending on the current draft.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class InputSendStartedHandler {
    suspend operator fun invoke(state: ChangeableState<DanmakuState>, started: DanmakuAction.InputSendStarted): ChangedState<DanmakuState> = state.mutate { withSendStarted(this) }

    companion object {
        fun withSendStarted(state: DanmakuState): DanmakuState = state.copy(inputDraft = state.inputDraft.startSending())
    }
}
