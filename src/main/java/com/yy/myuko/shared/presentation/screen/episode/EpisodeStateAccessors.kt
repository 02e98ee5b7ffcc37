package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel

// Function forms of the episode state's read-only properties, under the names their callers use.

fun EpisodeState.getSelection(): EpisodeSelection? = selection

fun EpisodeState.getActivePlayerCode(): String? = activePlayerCode

fun EpisodeState.getVideoDetailData(): VideoDetailUiModel? = videoDetailData

fun EpisodeState.getCurrentCatalog(): PlayCatalogUiModel? = currentCatalog
