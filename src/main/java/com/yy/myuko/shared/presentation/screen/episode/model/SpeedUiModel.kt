package com.yy.myuko.shared.presentation.screen.episode.model

/** One playback-speed choice as the speed panels show it: its [label] and the speed [value]. */
data class SpeedUiModel(
    val label: String,
    val value: Float,
)
