/*
 * Sends each non-null recommendations offset to a RecommendationsScrollCollector; the collection
 * runs until the caller's coroutine is cancelled.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.filterNotNull

private suspend fun collectRecommendationsTopPx(state: EpisodeContentState) {
    snapshotFlow { state.recommendationsTopPx }
        .filterNotNull()
        .collect(RecommendationsScrollCollector(state))
}
