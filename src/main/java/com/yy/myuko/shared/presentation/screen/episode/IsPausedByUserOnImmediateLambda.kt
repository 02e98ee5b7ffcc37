package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.isPausedByUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "Is the user paused?" read of the current player, taken on the `immediate`
 * Main dispatcher.
 */
private class IsPausedByUserOnImmediateLambda internal constructor(private val viewModel: EpisodeViewModel) {
    /**
     * A caller already on Main runs the read without re-dispatching. Other callers switch to Main
     * first.
     */
    suspend operator fun invoke(): Boolean = withContext(Dispatchers.Main.immediate) {
        isPausedByUser(viewModel._activePlayerSession.value.player)
    }
}
