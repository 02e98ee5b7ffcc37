/*
 * Stores new input text by passing it to the draft's withText inside mutate. Unlike the toggle
 * handlers, no equality check against the current text is made first.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class UpdateInputDraftHandler {
    suspend operator fun invoke(state: ChangeableState<DanmakuState>, draft: DanmakuAction.UpdateInputDraft): ChangedState<DanmakuState> = state.mutate { withUpdatedDraft(draft, this) }

    companion object {
        fun withUpdatedDraft(draft: DanmakuAction.UpdateInputDraft, state: DanmakuState): DanmakuState = state.copy(inputDraft = state.inputDraft.withText(draft.text))
    }
}
