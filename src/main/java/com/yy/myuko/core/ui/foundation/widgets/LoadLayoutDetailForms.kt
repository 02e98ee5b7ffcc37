package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Pull-to-refresh on the top edge, with load-more on the bottom edge only when [loadMoreEnabled]. */
@Composable
fun rememberLoadLayoutState(loadMoreEnabled: Boolean): LoadLayoutState =
    rememberLoadLayoutState(topEnabled = true, bottomEnabled = loadMoreEnabled)

/**
 * The detail page's pull-to-refresh: the top indicator stays up while [isRefreshing], [onRefresh]
 * says whether a refresh started, and [hasMore] keeps the bottom edge active; [indicator] draws
 * each edge.
 */
@Composable
fun VerticalPullTLoadLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Boolean,
    modifier: Modifier = Modifier,
    hasMore: Boolean = false,
    loadLayoutState: LoadLayoutState,
    indicator: @Composable (edge: LodeEdge, displayState: EdgeDisplayState, progress: Float) -> Unit,
    content: @Composable BoxScope.() -> Unit,
): Unit = VerticalPullTLoadLayout(
    topEnabled = isRefreshing,
    onRefresh = onRefresh,
    modifier = modifier,
    bottomEnabled = hasMore,
    state = loadLayoutState,
    indicator = indicator,
    content = content,
)
