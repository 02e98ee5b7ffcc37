/*
 * Handles LeaveCastRecovery by giving castRecoveryLeaveGate the current cast session state and two
 * callbacks, one that emits NavigateBack and one that sets a local flag. The state itself is never
 * changed.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 离开 Cast 恢复：由 castRecoveryLeaveGate 决定返回上一页，或断开 Cast 并将播放交回手机端 */
internal class LeaveCastRecoverySpec(
    private val viewModel: EpisodeViewModel,
) : suspend (ChangeableState<EpisodeState>, EpisodeAction.LeaveCastRecovery) -> ChangedState<EpisodeState> {
    override suspend fun invoke(
        state: ChangeableState<EpisodeState>,
        action: EpisodeAction.LeaveCastRecovery,
    ): ChangedState<EpisodeState> {
        val active = state.snapshot as? EpisodeState.Active
        var proceed = false
        viewModel.castRecoveryLeaveGate.leave(
            viewModel.castPlaybackSession.snapshot.value.state,
            { viewModel.poseEffect(EpisodeEffect.NavigateBack) },
            { proceed = true },
        )
        // The flag is checked after leave returns, so the disconnect and hand-off run only if the
        // gate called the second callback before returning.
        if (proceed) {
            viewModel.disconnectCastAndHandOffToPhone(active)
        }
        return state.noChange()
    }
}
