package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * Observe [PagerState.isScrollInProgress] via `snapshotFlow` and
 * forward each emission to [latestOnPagerScrollChanged].
 *
 * @param pagerState Pager state whose scroll progress should be watched.
 * @param latestOnPagerScrollChanged Reads the latest scroll callback
 *        each emission.
 */
internal suspend fun watchPagerScroll(
    pagerState: PagerState,
    latestOnPagerScrollChanged: State<(Boolean) -> Unit>,
) {
    // snapshotFlow emits only when the flag changes, so the callback sees alternating true/false.
    // collect never returns normally; it ends only when the calling coroutine is cancelled.
    snapshotFlow { pagerState.isScrollInProgress }
        .collect(PagerScrollCollector(latestOnPagerScrollChanged))
}
