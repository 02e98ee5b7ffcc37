/*
 * Bundles the season tabs with the callback run when a tab is chosen.
 */
package com.yy.myuko.shared.presentation.screen.episode.season

import androidx.compose.runtime.Immutable

@Immutable
class EpisodeSeasonsHost(
    val tabs: List<SeasonTabUiModel>,
    val onSelectSeason: (String) -> Unit,
) {
    companion object {
        val None = EpisodeSeasonsHost(tabs = emptyList(), onSelectSeason = {})
    }

    /**
     * Needs two or more tabs, the same threshold seasonTabs uses.
     */
    val isVisible: Boolean
        get() = tabs.size >= 2
}
