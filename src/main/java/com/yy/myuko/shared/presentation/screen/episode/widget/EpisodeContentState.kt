/*
 * Groups the episode screen's pager, scroll and list states with its visible tabs, and keeps the
 * recommendations offset as observable Compose state.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

import com.yy.myuko.shared.presentation.screen.episode.EpisodeTab

@Stable
class EpisodeContentState(
    val pagerState: PagerState,
    val detailScrollState: ScrollState,
    val commentsListState: LazyListState,
    val reviewsListState: LazyListState,
    val visibleTabs: MutableState<List<EpisodeTab>>,
) {
    /**
     * Starts null, so observers that filter out nulls keep waiting until a value is assigned.
     */
    private val recommendationsTopPxState = mutableStateOf<Int?>(null)

    /**
     * Reads and writes go through Compose state, so snapshotFlow readers see each change.
     */
    var recommendationsTopPx: Int?
        get() = recommendationsTopPxState.value
        set(value) {
            recommendationsTopPxState.value = value
        }
}
