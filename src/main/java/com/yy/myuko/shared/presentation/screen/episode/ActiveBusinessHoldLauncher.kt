/*
 * Pauses one episode's pooled player on the main dispatcher, first cancelling any
 * foreground-resume hold for the same tag.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActiveBusinessHoldLauncher(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        anime: String,
        episode: Int,
    ) {
        withContext(Dispatchers.Main.immediate) {
            val tag = EpisodeViewModel.episodeTag(anime, episode)
            viewModel.cancelForegroundResumeHold(tag)
            // With no player for the tag, the hold is still cancelled and nothing else happens.
            val mediampPlayer = viewModel.playerPool.get(tag) ?: return@withContext
            mediampPlayer.pause()
        }
    }
}
