/*
 * Suspending callable that forwards recommendation loading for one video id to its bound view
 * model.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class ActiveBusinessLoadRecommendations(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(videoId: String) {
        viewModel.loadRecommendations(videoId)
    }
}
