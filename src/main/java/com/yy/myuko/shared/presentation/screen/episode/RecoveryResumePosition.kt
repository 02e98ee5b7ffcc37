/*
 * A suspend function that ignores its scope and asks the view model for a recovery resume
 * position, passing the failed session's playback generation and the reason "error".
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.MediampPlayer

private class RecoveryResumePosition(
    private val viewModel: EpisodeViewModel,
    private val player: MediampPlayer,
    private val failedSession: ActivePlayerSession,
) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(scope: CoroutineScope): Long =
        viewModel.recoveryResumePositionMs(
            player,
            failedSession.playbackGeneration,
            "error",
        )
}
