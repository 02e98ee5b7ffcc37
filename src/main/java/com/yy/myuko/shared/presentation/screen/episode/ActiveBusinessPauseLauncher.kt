/*
 * Pauses every pooled player except the given episode's, running on the main dispatcher without a
 * redispatch when already on it.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActiveBusinessPauseLauncher(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        anime: String,
        episode: Int,
    ) {
        withContext(Dispatchers.Main.immediate) {
            viewModel.playerPool.pauseAllExcept(EpisodeViewModel.episodeTag(anime, episode))
        }
    }
}
