/*
 * Like the finish_missing variant, returns the view model's recovery resume position for this
 * player, passing null and the label "finish_not_near_end".
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.MediampPlayer

internal class ResumePositionFinishNotNearEnd(
    private val viewModel: EpisodeViewModel,
    private val player: MediampPlayer,
) {
    suspend operator fun CoroutineScope.invoke(): Long = viewModel.recoveryResumePositionMs(
        player,
        null,
        "finish_not_near_end",
    )
}
