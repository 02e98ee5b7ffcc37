package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel

// Function forms of the episode state's read-only properties, under the names their callers use.

fun EpisodeState.getSelection(): EpisodeSelection? = selection

fun EpisodeState.getActivePlayerCode(): String? = activePlayerCode

fun EpisodeState.getVideoDetailData(): VideoDetailUiModel? = videoDetailData

fun EpisodeState.getCurrentCatalog(): PlayCatalogUiModel? = currentCatalog

// The same reads in argument form, as the screen's layout selection calls them.

@JvmName("selectionOf")
internal fun getSelection(state: EpisodeState): EpisodeSelection? = state.selection

internal fun isPlaybackStarted(state: EpisodeState): Boolean = state.isPlaybackStarted()

internal fun getVideoDetail(state: EpisodeState): VideoDetailState = state.videoDetail

internal fun PlaybackState?.menuQualityOptions(): List<com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel> =
    menuQualityOptions(this)

internal fun PlaybackState?.menuSelectedQualityIndex(): Int = menuSelectedQualityIndex(this)
