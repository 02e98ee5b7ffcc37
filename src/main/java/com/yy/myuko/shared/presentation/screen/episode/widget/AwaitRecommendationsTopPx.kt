/*
 * Suspends until the recommendations offset in EpisodeContentState turns non-null and returns that
 * first value; first() then stops observing.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

private suspend fun awaitRecommendationsTopPx(state: EpisodeContentState): Int {
    return snapshotFlow { state.recommendationsTopPx }
        .filterNotNull()
        .first()
}
