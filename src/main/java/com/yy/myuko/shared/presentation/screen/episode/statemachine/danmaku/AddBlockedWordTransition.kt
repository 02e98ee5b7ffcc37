/*
 * Handles the add-blocked-word action by wrapping the raw input in an Add mutation and handing the
 * whole update to the machine's shared blocked-word updater.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordsMutation

internal class AddBlockedWordTransition(
    private val machine: DanmakuStateMachine,
) {

    /**
     * Returns the updater's result as is; this transition adds no checks of its own.
     */
    suspend operator fun invoke(
        state: ChangeableState<DanmakuState>,
        action: DanmakuAction.AddBlockedWord,
    ): ChangedState<DanmakuState> =
        machine.updateBlockedWords(
            state,
            DanmakuBlockedWordsMutation.Add(action.input),
        )
}
