/*
 * Adds a danmaku the user sent to the state's danmaku list. The invoke operator runs a pure
 * companion reducer inside mutate.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class AddSentDanmakuHandler {
    suspend operator fun invoke(state: ChangeableState<DanmakuState>, danmaku: DanmakuAction.AddSentDanmaku): ChangedState<DanmakuState> = state.mutate { withSentDanmaku(danmaku, this) }

    companion object {
        /**
         * The item is placed at the end of the list, with no id or duplicate check.
         */
        fun withSentDanmaku(danmaku: DanmakuAction.AddSentDanmaku, state: DanmakuState): DanmakuState = state.copy(danmakuList = state.danmakuList + danmaku.danmaku)
    }
}
