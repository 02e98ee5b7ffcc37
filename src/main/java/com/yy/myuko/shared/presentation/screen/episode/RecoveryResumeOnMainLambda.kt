package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delegates to [EpisodeViewModel.recoveryResumePositionMs] for the current player,
 * hopping `withContext(Main)` for the player reads, with the "stuck" tag.
 */
private class RecoveryResumeOnMainLambda internal constructor(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(): Long = withContext(Dispatchers.Main) {
        // The session's player is read inside the Main block, not when invoke is first called.
        viewModel.recoveryResumePositionMs(viewModel._activePlayerSession.value.player, null, "stuck")
    }
}
