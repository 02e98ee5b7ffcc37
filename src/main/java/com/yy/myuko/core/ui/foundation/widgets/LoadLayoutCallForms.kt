package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Pull-to-refresh on the top edge and load-more on the bottom edge, each switched on or off. */
@Composable
fun rememberLoadLayoutState(enableRefresh: Boolean, enableLoadMore: Boolean): LoadLayoutState =
    rememberLoadLayoutState(topEnabled = enableRefresh, bottomEnabled = enableLoadMore)

/**
 * Pull-to-refresh over [content]: the top edge shows its indicator while [isRefreshing];
 * [onRefresh] says whether a refresh started. With [isPullUpEnabled] false a pull starts nothing.
 */
@Composable
fun VerticalPullTLoadLayout(
    loadLayoutState: LoadLayoutState,
    isRefreshing: Boolean,
    onRefresh: () -> Boolean,
    modifier: Modifier = Modifier,
    isPullUpEnabled: Boolean = true,
    edgeContent: @Composable (edge: LodeEdge, displayState: EdgeDisplayState, progress: Float) -> Unit =
        { edge, displayState, _ -> DefaultEdgeIndicator(edge, displayState) },
    content: @Composable BoxScope.() -> Unit,
) = VerticalPullTLoadLayout(
    topEnabled = isRefreshing,
    onRefresh = { isPullUpEnabled && onRefresh() },
    modifier = modifier,
    state = loadLayoutState,
    indicator = edgeContent,
    content = content,
)

/**
 * The history list's form: [isLoading] keeps the top indicator up, [onLoad] starts a refresh and
 * says whether it did; [footer] draws the bottom edge, which this list leaves empty.
 */
@Composable
fun VerticalPullTLoadLayout(
    isLoading: Boolean,
    onLoad: () -> Boolean,
    modifier: Modifier = Modifier,
    state: LoadLayoutState,
    footer: @Composable () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) = VerticalPullTLoadLayout(
    topEnabled = isLoading,
    onRefresh = onLoad,
    modifier = modifier,
    state = state,
    indicator = { edge, displayState, _ ->
        if (edge == LodeEdge.Bottom) footer() else DefaultEdgeIndicator(edge, displayState)
    },
    content = content,
)
