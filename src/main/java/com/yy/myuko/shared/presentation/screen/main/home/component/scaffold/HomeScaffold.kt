/*
 * Drives the home channel-switch trace and pre-focuses categories from the pager's snapshot state.
 * Two suspend collectors read the same pager independently. One streams frame times to the trace
 * while a scroll is in progress. The other watches the scroll flag together with the target page.
 * It notifies the trace once per new target and calls onTabFocused on that category's latest
 * content state at most once per target.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameMillis
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.HomeChannelSwitchTrace
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import kotlinx.coroutines.flow.collectLatest

/**
 * Reading both values in one snapshot block makes the flow emit again whenever either of them
 * changes.
 */
private fun scrollStateAndTargetPage(pagerState: PagerState): Pair<Boolean, Int> {
    return pagerState.isScrollInProgress to pagerState.targetPage
}

private fun isPagerScrolling(pagerState: PagerState): Boolean {
    return pagerState.isScrollInProgress
}

private fun forwardFrameTime(frameTimeMillis: Long) {
    HomeChannelSwitchTrace.process.onTransitionFrame(frameTimeMillis)
}

// Once the category content has finished loading more items, a pending retry is cleared.
private fun clearRetryPending(
    isContentLoadingMore: Boolean,
    retryPending: MutableState<Boolean>,
) {
    if (!isContentLoadingMore) {
        retryPending.value = false
    }
}

// While the pager scrolls, every frame time is reported to the channel switch trace.
private suspend fun collectPagerScrollFrames(pagerState: PagerState) {
    snapshotFlow { isPagerScrolling(pagerState) }
        .collectLatest { isScrolling ->
            if (!isScrolling) return@collectLatest
            while (true) {
                // This loop never exits by itself; collectLatest cancels it when a false value
                // arrives, ending frame reporting as the scroll stops.
                withFrameMillis(::forwardFrameTime)
            }
        }
}

private suspend fun collectCategoryLatestContents(
    pagerState: PagerState,
    categories: List<CategoryUiModel>,
    latestContents: State<Map<String, CategoryContentState>>,
) {
    // Starting at -1 matches no page, so the first scrolling emission always counts as a new
    // target.
    var lastTracePageIndex = -1L
    var focusDispatched = false

    snapshotFlow { scrollStateAndTargetPage(pagerState) }
        .collect { (isScrollInProgress, targetPage) ->
            val targetCategory = categories.getOrNull(targetPage)?.code
            // Idle emissions leave both flags untouched, so resuming a scroll toward the same page
            // neither re-traces nor re-focuses.
            if (!targetCategory.isNullOrBlank() && isScrollInProgress) {
                if (lastTracePageIndex != targetPage.toLong()) {
                    lastTracePageIndex = targetPage.toLong()
                    focusDispatched = false
                    if (HomeChannelSwitchTrace.isActive) {
                        HomeChannelSwitchTrace.onTargetPageChanged(targetCategory)
                        HomeChannelSwitchTrace.onOracleSwitched(categoryCode = targetCategory)
                    }
                }
                // Focus waits while the target still equals the current page; redispatch is false
                // while that category is loading.
                if (!focusDispatched && pagerState.currentPage != targetPage) {
                    focusDispatched = true
                    val latestState = latestContents.value[targetCategory]
                    latestState?.onTabFocused(redispatch = !latestState.isLoading)
                }
            }
        }
}
