package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.LoadLayoutState
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import com.yy.myuko.shared.presentation.screen.main.home.HomeState
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel

internal val LocalHomeSplashOverlayCompleted: ProvidableCompositionLocal<Boolean> = compositionLocalOf {
    true
}

internal val LocalHomeLoadMoreFooter: ProvidableCompositionLocal<HomeLoadMoreFooter?> = compositionLocalOf {
    null
}

// Falls back to a position-based key when the page has no category id.
fun homePagerKey(categories: List<CategoryUiModel>, page: Int): Any =
    (categories.getOrNull(page)?.id) ?: "home-page-$page"

/**
 * Idle counts as a first load too.
 */
fun CategoryContentState.isFirstLoading(): Boolean =
    this is CategoryContentState.Loading || this is CategoryContentState.Idle

/**
 * The failure shows only while more pages can still load.
 */
fun CategoryContentState.isLoadMoreFailed(): Boolean =
    this is CategoryContentState.Content.Loaded && loadMoreFailed && canLoadMore

fun CategoryContentState.isShowingStaleContent(): Boolean = when (this) {
    is CategoryContentState.Content.Loaded -> refreshFailed
    is CategoryContentState.Content.LoadingMore -> refreshFailed
    is CategoryContentState.Content.Refreshing -> refreshFailed
    else -> false
}

/**
 * Only the first guide is passed on.
 */
fun HomeState.toHomeScaffoldState(): HomeScaffoldState = HomeScaffoldState(
    categoriesLoadState,
    categoryIndex,
    categoryContents,
    guides.firstOrNull(),
)

@Composable
private fun homeRefreshLoadBackground(
    modifier: Modifier,
    topBarCollapsing: Boolean,
    state: CategoryContentState,
    loadState: LoadLayoutState,
): Modifier {
    // While the top bar is collapsing, no background is drawn.
    if (topBarCollapsing) return modifier
    // Any Content state counts as loaded here, so LoadingMore and Refreshing also fade the loading
    // background out.
    val isLoadedState = state is CategoryContentState.Content.Loaded || state is CategoryContentState.Content
    // The value is 0 once content is shown and 1 otherwise. At 0.5 the page colour is solid to 30%
    // of the height and fades to transparent by 50%. At 1 it fills the whole height.
    val contentProgress by animateFloatAsState(
        targetValue = if (isLoadedState) 0f else 1f,
        animationSpec = MyukoTheme.motionScheme.feedItemFadeOutSpec,
        label = "loadingBgAlpha",
    )
    // While fading out, the solid part of the gradient shrinks along with the alpha.
    val baseBrush = Brush.verticalGradient(
        (if (contentProgress < 1f) contentProgress * 0.6f else 1f) to MyukoTheme.colorScheme.bgColorSecondaryPage,
        contentProgress to Color.Transparent,
    )

    val top = loadState.top
    // This gradient is drawn only while pulled. At full progress it fades out by 20% of the
    // height.
    val pullBrush: Brush? = if (top != null && top.distanceFraction > 0f) {
        Brush.verticalGradient(
            0f to MyukoTheme.colorScheme.bgColorSecondaryPage,
            top.progress * 0.2f to Color.Transparent,
        )
    } else null

    // The pull gradient is layered over the base gradient.
    return modifier
        .background(brush = baseBrush)
        .then(pullBrush?.let { Modifier.background(it) } ?: Modifier)
}

@Composable
private fun rememberUserScrollObserver(onEvent: (HomeAction) -> Unit): NestedScrollConnection {
    // The connection stays remembered but always calls the latest callback.
    val currentOnEvent by rememberUpdatedState(onEvent)
    return remember {
        object : NestedScrollConnection {
            /**
             * This is reset only when the connection is recreated, so the event fires once per
             * connection.
             */
            private var reported = false

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Reports only the first scroll driven by user input; consumes nothing.
                if (!reported && source == NestedScrollSource.UserInput) {
                    reported = true
                    currentOnEvent(HomeAction.UserInteracted)
                }
                return Offset.Zero
            }
        }
    }
}
