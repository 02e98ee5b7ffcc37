/*
 * Handles an account session change for danmaku. If the incoming session equals the one in the
 * snapshot, nothing happens. Otherwise the machine first gets a ClearDanmakuHost effect. State is
 * then rebuilt by invalidateForAccountSession with the new session.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class AccountSessionChangedHandler(
    private val machine: DanmakuStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<DanmakuState>,
        changed: DanmakuAction.AccountSessionChanged,
    ): ChangedState<DanmakuState> = if (changed.accountSession == state.snapshot.accountSession) {
        state.noChange()
    } else {
        // The clear effect is sent before the state mutation, so only a real session change
        // reaches the host.
        machine.onEffect(DanmakuEffect.ClearDanmakuHost)
        state.mutate { withAccountSessionChanged(changed, this) }
    }

    companion object {
        fun withAccountSessionChanged(
            changed: DanmakuAction.AccountSessionChanged,
            state: DanmakuState,
        ): DanmakuState = invalidateForAccountSession(state, changed.accountSession)
    }
}
