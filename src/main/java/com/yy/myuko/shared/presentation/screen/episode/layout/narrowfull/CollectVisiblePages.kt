package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem

/**
 * Collect `(currentPage, currentPageOffset)` into the visible-pages tag
 * set via [VisiblePagesCollector].
 *
 * @param pagerState Pager state whose page indices drive the visible-pages computation.
 * @param episodes Episode list used to map page indices to tags.
 * @param latestOnPagerVisiblePagesChanged Reads the latest visible-pages callback each emission.
 */
internal suspend fun collectVisiblePages(
    pagerState: PagerState,
    episodes: List<EpisodeUiItem>,
    latestOnPagerVisiblePagesChanged: State<(Set<String>, Float) -> Unit>,
) {
    // Pairs are compared by equals, so this emits whenever either the page or the offset fraction
    // changes, which can happen on most frames during a drag.
    snapshotFlow { pagerState.currentPage to pagerState.currentPageOffsetFraction }
        .collect(VisiblePagesCollector(episodes, latestOnPagerVisiblePagesChanged))
}
