/*
 * Turns the BrowseRecommendations action into a one-shot BrowseRecommendations effect on the view
 * model, without reading or changing the state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

internal class BrowseRecommendationsSpec(
    private val viewModel: EpisodeViewModel,
) : suspend (State<EpisodeState>, EpisodeAction.BrowseRecommendations) -> Unit {
    override suspend fun invoke(
        state: State<EpisodeState>,
        action: EpisodeAction.BrowseRecommendations,
    ) {
        viewModel.poseEffect(EpisodeEffect.BrowseRecommendations)
    }
}
