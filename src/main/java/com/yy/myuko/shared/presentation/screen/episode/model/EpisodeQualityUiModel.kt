package com.yy.myuko.shared.presentation.screen.episode.model

/** One quality an episode offers, with the URL that plays it. */
data class EpisodeQualityUiModel(
    val quality: VideoQualityUi,
    val playUrl: String,
)
