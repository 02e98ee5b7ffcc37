/*
 * The calendar day list's form of the pull layout: pull down to refresh, pull up to load the next
 * page while there is one.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.widgets.DefaultEdgeIndicator
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LoadLayoutState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState

/** Top edge always; the bottom (load-more) edge only while [hasMore]. */
@Composable
internal fun rememberLoadLayoutState(hasMore: Boolean): LoadLayoutState =
    rememberLoadLayoutState(topEnabled = true, bottomEnabled = hasMore)

/**
 * [refresh] keeps the top indicator up; [onRefresh] and [onLoadMore] say whether they started
 * anything. Without [hasRefresh] a pull down starts nothing; a null [onLoadMore] turns pull-up
 * off. [loadMoreIndicator] draws the bottom edge.
 */
@Composable
internal fun VerticalPullTLoadLayout(
    refresh: Boolean,
    onRefresh: () -> Boolean,
    modifier: Modifier = Modifier,
    hasRefresh: Boolean = true,
    onLoadMore: (() -> Boolean)? = null,
    loadLayoutState: LoadLayoutState,
    loadMoreIndicator: @Composable (displayState: EdgeDisplayState, progress: Float) -> Unit =
        { displayState, _ -> DefaultEdgeIndicator(LodeEdge.Bottom, displayState) },
    content: @Composable BoxScope.() -> Unit,
) = VerticalPullTLoadLayout(
    topEnabled = refresh,
    onRefresh = { hasRefresh && onRefresh() },
    modifier = modifier,
    onRefreshEnabled = onLoadMore,
    state = loadLayoutState,
    indicator = { edge, displayState, progress ->
        if (edge == LodeEdge.Bottom) loadMoreIndicator(displayState, progress)
        else DefaultEdgeIndicator(edge, displayState)
    },
    content = content,
)
