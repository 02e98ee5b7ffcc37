package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

/**
 * Reads the snapshot only and never mutates state itself.
 */
internal suspend fun EpisodeViewModel.loadRecommendationsIfEmpty(
    state: State<EpisodeState.Active>,
) {
    // Load recommendations only when none are present yet
    if (state.snapshot.recommendations.isEmpty()) {
        loadRecommendations(state.snapshot.videoId)
    }
}
