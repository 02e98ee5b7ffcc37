package com.yy.myuko.shared.presentation.screen.episode.widget

import kotlinx.coroutines.flow.FlowCollector

/**
 * Scrolls the detail page so that each reported recommendations offset comes to the top, the same
 * step that scrollToRecommendations takes once.
 */
internal class RecommendationsScrollCollector(
    private val state: EpisodeContentState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        state.detailScrollState.animateScrollTo(state.detailScrollState.value + value)
    }
}
