/*
 * Handles a user resume by cancelling any running pause-ad job, leaving state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * `PlaybackResumedByUser` 在 Active 态 → cancel [EpisodeViewModel.pauseAdJob]。
 */
internal class PlaybackResumedSpec(private val viewModel: EpisodeViewModel) {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        user: EpisodeAction.PlaybackResumedByUser,
    ): ChangedState<EpisodeState> {
        // When pauseAdJob is null, this does nothing.
        viewModel.pauseAdJob?.cancel()
        return state.noChange()
    }
}
