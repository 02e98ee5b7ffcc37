/*
 * Toggles the blocked-words setting. When the requested value differs from the snapshot, the
 * machine is asked to persist the config mutation and the new value is stored in state. Repeating
 * the current value does nothing, so no persist effect is sent.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation

internal class SetBlockedWordsEnabledHandler(
    private val machine: DanmakuStateMachine,
) {
    suspend operator fun invoke(state: ChangeableState<DanmakuState>, enabled: DanmakuAction.SetBlockedWordsEnabled): ChangedState<DanmakuState> = if (enabled.enabled != state.snapshot.blockedWordsEnabled) {
        machine.onEffect(DanmakuEffect.PersistMutation(DanmakuConfigMutation.SetBlockedWordsEnabled(enabled.enabled)))
        state.mutate { reduceSetBlockedWordsEnabled(enabled, this) }
    } else {
        state.noChange()
    }

    companion object {
        /**
         * blockedWordsChanged is set to true on each accepted toggle and is never reset by this
         * reducer.
         */
        fun reduceSetBlockedWordsEnabled(enabled: DanmakuAction.SetBlockedWordsEnabled, state: DanmakuState): DanmakuState = state.copy(blockedWordsEnabled = enabled.enabled, blockedWordsChanged = true)
    }
}
