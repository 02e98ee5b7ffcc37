package com.yy.myuko.shared.presentation.screen.episode.season

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState

/**
 * The season tabs of the episode on screen and what a tap on one does. Outside the episode screen
 * there are no seasons, so nothing is shown.
 */
val LocalEpisodeSeasons: ProvidableCompositionLocal<EpisodeSeasonsHost> =
    staticCompositionLocalOf { EpisodeSeasonsHost.None }

/**
 * The call form of [EpisodeState.seasonTabs] that the screen uses.
 */
internal fun getSeasonTabs(state: EpisodeState): List<SeasonTabUiModel> = state.seasonTabs
