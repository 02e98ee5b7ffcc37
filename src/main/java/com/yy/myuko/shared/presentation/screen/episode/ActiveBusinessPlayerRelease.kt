/*
 * Releases every player in the view model's pool, called directly from the caller's coroutine.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class ActiveBusinessPlayerRelease {
    suspend operator fun invoke(viewModel: EpisodeViewModel) {
        viewModel.playerPool.releaseAll()
    }
}
