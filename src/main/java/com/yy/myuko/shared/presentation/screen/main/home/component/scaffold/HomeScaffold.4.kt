package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.widget.SlowLoadingTip
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.rememberStaleBarGate
import kotlinx.coroutines.delay

@Composable
internal fun HomeCategoryPage(
    categoryId: String,
    isVisible: Boolean,
    contentState: CategoryContentState,
    topInset: Dp = 0.dp,
    renderer: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    onEvent: (HomeAction) -> Unit,
    immersivePageInsets: HomeImmersivePageInsets = HomeImmersivePageInsets.Zero,
    enableStaleContentBar: Boolean = true,
) {
    val categoryContent = contentState.contentOrNull()
    val isContentRefreshing = contentState is CategoryContentState.Content.Refreshing
    // Keyed on categoryId, so switching category starts again from Idle.
    var pullPhase by remember(categoryId) { mutableStateOf(HomePullRefreshPhase.Idle) }
    // Feeds each start and end of a content refresh into the pull phase, whatever triggered it.
    LaunchedEffect(isContentRefreshing) {
        pullPhase = pullPhase.onContentRefreshingChanged(isRefreshing = isContentRefreshing)
    }
    // Restarts on every phase change, so leaving AwaitingStart within the 1 s grace cancels the
    // delay; only a phase still awaiting start after 1 s gets onStartGraceExpired.
    LaunchedEffect(pullPhase) {
        if (pullPhase == HomePullRefreshPhase.AwaitingStart) {
            delay(1_000L)
            pullPhase = pullPhase.onStartGraceExpired()
        }
    }
    val isLoadingMore = contentState is CategoryContentState.Content.LoadingMore
    val contentSettled = contentState is CategoryContentState.Content.Loaded ||
        contentState is CategoryContentState.Content
    val loadedContent = contentState as? CategoryContentState.Content
    // The sleep watermark needs a visible page with a guess module and more pages to come.
    val showSleepWatermark = isVisible &&
        loadedContent != null &&
        loadedContent.hasGuessModule &&
        loadedContent.hasMore
    val canLoadMore = isVisible &&
        loadedContent != null &&
        loadedContent.canLoadMore
    val loadLayoutState = rememberLoadLayoutState(
        showSleep = showSleepWatermark,
    )
    val isSkinsApplied = isSkinsApplicable(LocalSkinsConfig.current)
    // Only positive insets add padding, since Compose padding rejects negative values; zero leaves
    // the modifier unchanged.
    val overlayModifier = if (immersivePageInsets.overlay > 0.dp) {
        Modifier.padding(top = immersivePageInsets.overlay)
    } else {
        Modifier
    }
    val contentInsetModifier = if (immersivePageInsets.content > 0.dp) {
        Modifier.padding(top = immersivePageInsets.content)
    } else {
        Modifier
    }
    // The background starts below the content inset; the overlay inset only shifts the header
    // spacer and the top bars.
    val backgroundModifier = Modifier
        .fillMaxSize()
        .then(contentInsetModifier)
        .testTag("home-category-background-layer")
        .homeRefreshLoadBackground(
            isSkinsApplicable = isSkinsApplied,
            state = contentState,
            loadLayoutState = loadLayoutState,
        )
    val visualContentModifier = Modifier
        .fillMaxSize()
        .testTag("home-category-visual-content-layer")
    Box(
        modifier = backgroundModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        VerticalPullTLoadLayout(
            isRefreshing = pullPhase.showsRefreshing,
            onPull = {
                if (!isVisible) return@VerticalPullTLoadLayout false
                pullPhase = pullPhase.onPullAccepted(isContentRefreshing)
                if (!isContentRefreshing) {
                    onEvent(HomeAction.Content.Refresh(categoryId, userPull = true))
                }
                true
            },
            modifier = visualContentModifier,
            isLoadingMore = isLoadingMore,
            onLoadMore = if (canLoadMore) {
                {
                    // After a failed load-more the layout gets false and nothing is sent; retrying
                    // goes through LoadMoreErrorView below.
                    if (contentState.isLoadMoreFailed()) {
                        false
                    } else {
                        onEvent(HomeAction.Content.LoadMore(categoryId))
                        true
                    }
                }
            } else {
                // Null turns load-more off while the page is hidden or the state cannot load more.
                null
            },
            enableLoadMore = contentSettled,
            loadLayoutState = loadLayoutState,
            headerContent = { _, _, _ ->
                Spacer(modifier = overlayModifier.height(topInset))
            },
        ) {
            if (categoryContent != null) {
                // Null banners reach the renderer as an empty list.
                renderer(categoryContent, categoryContent.banners.orEmpty())
            }
            when (contentState) {
                is CategoryContentState.Content.LoadMoreFailed -> LoadMoreErrorView(
                    isLoading = isLoadingMore,
                    isRetryable = contentState.isRetryable,
                    onRetry = { onEvent(HomeAction.Content.LoadMore(categoryId)) },
                )
                else -> Unit
            }
        }

        // 保鲜条/首次加载提示：layout 内浮层，顶部居中。
        val showStaleBar = isVisible &&
            enableStaleContentBar &&
            contentState.isShowingStaleContent()
        StaleContentBar(
            visible = showStaleBar,
            onRetry = { onEvent(HomeAction.Content.Refresh(categoryId, userPull = true)) },
            modifier = Modifier
                .align(Alignment.TopCenter)
                .then(overlayModifier)
                .testTag("home_stale_content_bar"),
            gate = rememberStaleBarGate(categoryId),
        )
        // Shares the stale-bar switch and overlay offset, so disabling the bar hides this tip too.
        SlowLoadingTip(
            visible = isVisible && enableStaleContentBar && contentState.isFirstLoading(),
            modifier = Modifier
                .align(Alignment.TopCenter)
                .then(overlayModifier)
                .testTag("home_slow_loading_tip"),
        )
    }
}
