/*
 * Starts loading an Episode's data once per route videoId during composition, and decides whether
 * a route's video is already loaded. The composable takes both the check and the load as lambdas,
 * and isEpisodeRouteLoaded is the kind of predicate meant for that check.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Dispatches the Episode load once for each videoId remembered by the
 * current composition, unless that videoId is already loaded.
 */
@Composable
fun DispatchEpisodeLoadOnFirstComposition(
    videoId: String,
    isAlreadyLoaded: (String) -> Boolean,
    dispatchLoad: (String) -> Unit
) {
    // The block runs on first composition and again only when videoId changes, so recompositions
    // with the same id never dispatch again.
    remember(videoId) {
        if (!isAlreadyLoaded(videoId)) {
            dispatchLoad(videoId)
        }
        videoId
    }
}

internal fun isEpisodeRouteLoaded(
    state: EpisodeState,
    routeVideoId: String,
    currentVideoId: String?
): Boolean {
    // An Active state matches on either its own videoId or its seriesRouteVideoId. Any other state
    // falls back to currentVideoId, and a null there never matches.
    return when (state) {
        is EpisodeState.Active -> state.videoId == routeVideoId || state.seriesRouteVideoId == routeVideoId
        else -> currentVideoId == routeVideoId
    }
}
