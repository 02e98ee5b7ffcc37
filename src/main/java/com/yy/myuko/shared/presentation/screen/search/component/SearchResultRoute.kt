package com.yy.myuko.shared.presentation.screen.search.component

import com.yy.myuko.shared.presentation.navigation.EpisodeRouter

/**
 * A search card's open of [videoId]: the shared-element [transformToken], and the cover, title and
 * score that the episode page shows while it loads.
 */
internal fun EpisodeRouter(
    videoId: String,
    transformToken: String?,
    previewCover: String?,
    previewTitle: String? = null,
    previewScore: String? = null,
): EpisodeRouter = EpisodeRouter(
    videoId = videoId,
    transitionKey = transformToken,
    coverUrl = previewCover,
    title = previewTitle,
    score = previewScore,
)
