/*
 * On the main dispatcher, stops the episode's pooled player if one is present, then clears its
 * loaded playable from the pool.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActiveBusinessStopLauncher(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        anime: String,
        episode: Int,
    ) {
        withContext(Dispatchers.Main.immediate) {
            val tag = EpisodeViewModel.episodeTag(anime, episode)
            viewModel.playerPool.get(tag)?.stopPlayback()
            // This runs even when no player exists for the tag.
            viewModel.playerPool.clearLoadedPlayable(tag)
        }
    }
}
