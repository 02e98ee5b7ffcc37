/*
 * Display model pairing a tag name with whether it can be navigated.
 */
package com.yy.myuko.shared.presentation.screen.episode.model

data class EpisodeTagUiModel(
    val name: String,
    val isNavigable: Boolean,
)
