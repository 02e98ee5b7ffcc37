/*
 * Members that HomeScaffold.kt reads on the home state, the category model, the channel-switch
 * trace and the page insets, and the call forms it uses for the pull layout and its load-more
 * error row.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.touchlab.kermit.Severity
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LoadLayoutState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.shared.domain.home.model.VideoModuleSource
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.HomeChannelSwitchTrace
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.ListFooterState

/** The category's domain code, which the category model carries as its alias. */
val CategoryUiModel.code: String
    get() = alias

/** The shown content, or null while nothing has loaded. */
fun CategoryContentState.contentOrNull(): CategoryContentUiModel? =
    (this as? CategoryContentState.Content)?.content

/** A first load, a refresh or a load-more is running. */
val CategoryContentState.isLoading: Boolean
    get() = this is CategoryContentState.Loading ||
        this is CategoryContentState.Content.Refreshing ||
        this is CategoryContentState.Content.LoadingMore

/** The content holds a "guess you like" module, the one that grows page by page. */
val CategoryContentState.Content.hasGuessModule: Boolean
    get() = content.videoModules.any { it.source == VideoModuleSource.Guess }

/**
 * The pager is about to land on this category: marks the focus on the navigation trace, noting
 * whether the page's content may be asked for again ([redispatch] is false while it loads).
 */
fun CategoryContentState.onTabFocused(redispatch: Boolean) {
    NavReentryTrace.process.mark(
        "home_tab_focused",
        "state=${this::class.simpleName} redispatch=$redispatch",
    )
}

/** Channel-switch lines are written at Info through the home trace's logger; off below that. */
val HomeChannelSwitchTrace.Companion.isActive: Boolean
    get() = logger("HomeFirstScreenTrace").config.minSeverity <= Severity.Info

/** A swipe now heads for [categoryCode]: starts timing a swipe switch unless one is still open. */
fun HomeChannelSwitchTrace.Companion.onTargetPageChanged(categoryCode: String) {
    process.onSwipeSwitchStart(
        from = null,
        toCategoryId = categoryCode,
        toState = "swipe",
        startMillis = process.monotonicMillis(),
    )
}

/** The page the pager predicts it will settle on changed to [categoryCode]. */
fun HomeChannelSwitchTrace.Companion.onOracleSwitched(categoryCode: String) {
    NavReentryTrace.process.mark("channel_oracle_switched", "to=$categoryCode")
}

/** No inset on either layer. */
val HomeImmersivePageInsets.Companion.Zero: HomeImmersivePageInsets
    get() = zero

/**
 * The home page form of the pull layout: the top edge refreshes through [onPull], the bottom edge
 * loads more through [onLoadMore] (null or [enableLoadMore] false turn it off), and
 * [headerContent] stands above [content] with the top edge's display state and pull progress.
 */
@Composable
internal fun VerticalPullTLoadLayout(
    isRefreshing: Boolean,
    onPull: () -> Boolean,
    modifier: Modifier = Modifier,
    isLoadingMore: Boolean,
    onLoadMore: (() -> Boolean)?,
    enableLoadMore: Boolean,
    loadLayoutState: LoadLayoutState,
    headerContent: @Composable (edge: LodeEdge, displayState: EdgeDisplayState, progress: Float) -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    val loadMore = onLoadMore?.takeIf { enableLoadMore }
    com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout(
        topEnabled = isRefreshing,
        onRefresh = onPull,
        modifier = modifier,
        bottomEnabled = isLoadingMore,
        onRefreshEnabled = loadMore,
        state = loadLayoutState,
    ) {
        val top = loadLayoutState.top
        Column(Modifier.fillMaxSize()) {
            headerContent(
                LodeEdge.Top,
                top?.getDisplayState(isRefreshing) ?: EdgeDisplayState.Idle,
                top?.progress ?: 0f,
            )
            Box(Modifier.fillMaxWidth().weight(1f), content = content)
        }
    }
}

/**
 * A home page's load-layout state: the top edge always pulls to refresh; the bottom edge, which
 * shows the resting watermark under the list, exists only while [showSleep].
 */
@Composable
internal fun rememberLoadLayoutState(showSleep: Boolean): LoadLayoutState =
    com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState(
        topEnabled = true,
        bottomEnabled = showSleep,
    )

/**
 * The row under the list after a load-more failed: a spinner while the retry runs, a tap-to-retry
 * line when the failure can be retried, nothing otherwise.
 */
@Composable
internal fun LoadMoreErrorView(
    isLoading: Boolean,
    isRetryable: Boolean,
    onRetry: () -> Unit,
) {
    val state = when {
        isLoading -> ListFooterState.Loading
        isRetryable -> ListFooterState.Failed
        else -> return
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        ListFooterRow(state, onRetry = onRetry)
    }
}
