/*
 * Handles DisconnectCast by passing the current state to the view model's disconnect-and-hand-off
 * routine, then leaves the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 主动断开 Cast：通过 [EpisodeViewModel.disconnectCastAndHandOffToPhone] 断开并将播放交回手机端。
 */
internal class DisconnectCastSpec(
    private val viewModel: EpisodeViewModel,
) : suspend (ChangeableState<EpisodeState>, EpisodeAction.DisconnectCast) -> ChangedState<EpisodeState> {
    override suspend fun invoke(
        state: ChangeableState<EpisodeState>,
        action: EpisodeAction.DisconnectCast,
    ): ChangedState<EpisodeState> {
        // Null when the screen is not in the Active state, and it is passed on as null in that
        // case.
        val active = state.snapshot as? EpisodeState.Active
        viewModel.disconnectCastAndHandOffToPhone(active)
        return state.noChange()
    }
}
