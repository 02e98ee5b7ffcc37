/*
 * Suspending callable that calls releaseAll on the given view model's player pool.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class ActiveBusinessReleaseAllPlayers {
    suspend operator fun invoke(viewModel: EpisodeViewModel) { viewModel.playerPool.releaseAll() }
}
