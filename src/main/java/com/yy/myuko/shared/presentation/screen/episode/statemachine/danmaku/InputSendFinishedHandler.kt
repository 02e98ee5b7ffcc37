/*
 * Ends a danmaku send by passing the sent content and its success flag to the input draft's
 * finishSending. This runs as a pure reducer inside mutate.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class InputSendFinishedHandler {
    suspend operator fun invoke(state: ChangeableState<DanmakuState>, finished: DanmakuAction.InputSendFinished): ChangedState<DanmakuState> = state.mutate { withSendFinished(finished, this) }

    companion object {
        /**
         * Only inputDraft changes here; danmakuList is left as it is.
         */
        fun withSendFinished(finished: DanmakuAction.InputSendFinished, state: DanmakuState): DanmakuState = state.copy(inputDraft = state.inputDraft.finishSending(finished.content, finished.sent))
    }
}
