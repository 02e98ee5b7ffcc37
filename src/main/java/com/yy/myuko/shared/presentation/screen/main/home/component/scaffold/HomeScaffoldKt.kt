/*
 * Renders the home screen's category area as a horizontal pager with one page per category, plus
 * the header tab wiring, an edge indicator and a per-page load-more footer. HomeScaffoldContent
 * reads the categories from HomeScaffoldState, treating anything not yet loaded as an empty list,
 * and creates the pager state that the tabs and pages share. Tab clicks become pager scrolls run
 * through one MonoTasker. The layout is then either the immersive body or a status-bar-padded
 * column with header binds, tabs and the category area. HomeCategoryPager keeps the current page
 * in range and renders each page, and HomeCategoryPageContent supplies its footer through a
 * composition local.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicator
import com.yy.myuko.shared.presentation.widget.ListFooterState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.state.LocalSaverStateManager
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.shared.presentation.screen.main.home.CategoriesLoadState

/**
 * Each page looks up its state by category id and falls back to Idle when none is stored. It uses
 * the renderer registered for that id, or defaultContent if there is none. Immersive insets also
 * depend on whether the page's state is Content.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeCategoryPager(
    state: PagerState,
    categories: List<CategoryUiModel>,
    selectedCategoryIndex: Int,
    categoryContents: Map<String, CategoryContentState>,
    contents: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    defaultContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    listEdgePadding: Dp,
    onEvent: (HomeAction) -> Unit,
    immersiveLayout: HomeImmersiveLayout = HomeImmersiveLayout.None,
    immersiveTopPadding: Dp = 0.dp,
) {
    // The observer is attached with nestedScroll below, so scrolls in any page's nested lists
    // reach it and are reported through onEvent.
    val userScrollObserver = rememberUserScrollObserver(onEvent)
    val splashOverlayCompleted = LocalHomeSplashOverlayCompleted.current
    val latestCategoryContents by rememberUpdatedState(categoryContents)
    // Keyed on categories, so this reruns whenever the list changes. For example, if the current
    // page is 5 and the list shrinks to 3 items, lastIndex is 2 and the pager jumps to page 2. An
    // empty list gives -1 and is skipped.
    LaunchedEffect(state, categories) {
        // 分类列表变化后，当前页超出范围时回到最后一页
        val lastIndex = categories.lastIndex
        if (lastIndex >= 0 && state.currentPage > lastIndex) {
            state.scrollToPage(lastIndex)
        }
    }
    // Runs for as long as this pager state lives. Each time scrolling stops with a fraction such
    // as 0.3 left over, the pager animates back to currentPage.
    LaunchedEffect(state) {
        // 滚动结束后若停在两页之间，回到当前页
        snapshotFlow { state.isScrollInProgress }
            .collect { inProgress ->
                if (!inProgress && state.currentPageOffsetFraction != 0f) {
                    state.animateScrollToPage(state.currentPage)
                }
            }
    }

    HorizontalPager(
        state = state,
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(userScrollObserver),
        pageSpacing = MyukoTheme.paddings.mediumLarge,
        key = { index -> categories.homePagerKey(index) },
    ) { page ->
        val category = categories.getOrNull(page) ?: return@HorizontalPager
        val contentState = categoryContents[category.id] ?: CategoryContentState.Idle
        // Selection is taken from selectedCategoryIndex passed in by the caller, not from the
        // pager's own currentPage.
        HomeCategoryPage(
            category.id,
            page == selectedCategoryIndex,
            contentState,
            listEdgePadding,
            contents[category.id] ?: defaultContent,
            onEvent,
            homeImmersivePageInsets(
                immersiveLayout,
                category.id,
                contentState is CategoryContentState.Content,
                immersiveTopPadding,
            ),
            splashOverlayCompleted,
        )
    }
}

/**
 * For the Bottom edge the caller's modifier is replaced entirely. Any other edge uses the given
 * modifier unchanged.
 */
@Composable
fun HomeCategoryPageEdgeIndicator(
    edgeOffset: Dp,
    modifier: Modifier,
    lodeEdge: LodeEdge,
    displayState: EdgeDisplayState,
    listEdgePadding: Dp,
) {
    // 底部指示器向上偏移 edgeOffset，其它边使用传入的 modifier
    Box(
        if (lodeEdge == LodeEdge.Bottom) {
            // A negative y offset lifts the bottom indicator by edgeOffset, and the test tag lets
            // UI tests locate it.
            Modifier
                .offset(y = -edgeOffset)
                .testTag("home-bottom-edge-indicator")
        } else {
            modifier
        },
    ) {
        AppEdgeIndicator(
            lodeEdge = lodeEdge,
            displayState = displayState,
        )
    }
}

@Composable
private fun HomeCategoryPageContent(
    onAction: (HomeAction) -> Unit,
    categoryId: String,
    isSelected: Boolean,
    showLoadMoreFooter: Boolean,
    state: CategoryContentState,
    content: CategoryContentUiModel,
    categoryContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
) {
    // The load-more lambda is remembered per category, so it reads onAction through this holder to
    // always call the latest callback.
    val currentOnAction by rememberUpdatedState(onAction)
    // Keyed on categoryId, so a page that switches to another category starts with no pending
    // request.
    var loadMoreRequested by remember(categoryId) { mutableStateOf(false) }
    // Reruns on every change of isSelected, clearing the flag only when the page is deselected.
    LaunchedEffect(isSelected) {
        // 离开当前页时清除加载更多请求
        if (!isSelected) {
            loadMoreRequested = false
        }
    }
    // The flag is set before LoadMore is dispatched, so the Loading footer shows from the next
    // composition.
    val onLoadMore = remember(categoryId) {
        {
            loadMoreRequested = true
            currentOnAction(HomeAction.Content.LoadMore(categoryId))
        }
    }
    // A failed load-more takes precedence and shows a Failed footer with retry. Loading shows only
    // after a request made while this page is selected. Otherwise null means no footer.
    val loadMoreFooter = if (showLoadMoreFooter) {
        when {
            isLoadMoreFailed(state) -> HomeLoadMoreFooter(ListFooterState.Failed, onLoadMore)

            loadMoreRequested && isSelected -> HomeLoadMoreFooter(ListFooterState.Loading, onLoadMore)

            else -> null
        }
    } else {
        null
    }
    // Descendant list content reads the footer from LocalHomeLoadMoreFooter instead of receiving
    // it as a parameter.
    CompositionLocalProvider(
        LocalHomeLoadMoreFooter provides loadMoreFooter,
    ) {
        // The last argument is a retry action that dispatches Load for this category. It is
        // remembered per onAction and categoryId.
        CategoryContentAnimated(
            state,
            content,
            categoryContent,
            remember(onAction, categoryId) {
                { onAction(HomeAction.Content.Load(categoryId)) }
            },
        )
    }
}

/**
 * Returns a deferred action that dispatches Refresh for the category with the flag set to true.
 */
private fun homeCategoryPageRefresh(
    onAction: (HomeAction) -> Unit,
    categoryId: String,
): () -> Unit = { onAction(HomeAction.Content.Refresh(categoryId, true)) }

@Composable
internal fun HomeScaffoldContent(
    state: HomeScaffoldState,
    value: BindsValue,
    scrollFraction: Dp,
    content: @Composable () -> Unit,
    categoryContent: @Composable (List<String>, (Int) -> Unit) -> Unit,
    categoryContents: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    bannerContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    onAction: (HomeAction) -> Unit,
) {
    val categoriesLoadState = state.categoriesLoadState
    // 未加载完成时按空分类列表处理。
    val categories by rememberUpdatedState(
        (categoriesLoadState as? CategoriesLoadState.Loaded)?.categories ?: emptyList()
    )
    val categoryIndex by rememberUpdatedState(state.categoryIndex)
    // initialPage applies only on first composition. The page count lambda reads categories, so
    // the count follows list changes.
    val pagerState = rememberPagerState(initialPage = categoryIndex) { categories.size }
    val scope = rememberCoroutineScope()
    // MonoTasker is created from the composition's coroutine scope and is recreated only if that
    // scope changes.
    val tasker = remember(scope) { MonoTasker(scope) }
    val manager = LocalSaverStateManager.current
    val layout = LocalHomeImmersiveLayout.current

    BoxWithConstraints(Modifier.fillMaxSize()) {
        content()
        // The container size is captured here and passed down to both layout paths of
        // HomeCategoriesArea.
        val containerWidth = maxWidth
        val containerHeight = maxHeight

        val onHeaderTabClicked: (Int) -> Unit = onHeaderTabClicked@{ index ->
            // 分类列表为空时忽略点击，避免 pager 越界。
            if (categories.isEmpty()) return@onHeaderTabClicked

            // 用户点击分类 tab 时，立即上报交互。
            onAction(HomeAction.UserInteracted)

            // 点击 tab 后由协程完成 pager 滚动。
            tasker.launch {
                // 避免 pager 越界。
                val target = index.coerceAtMost(categories.lastIndex).coerceAtLeast(0)
                // Worked clamp: tapping index 7 with 4 categories scrolls to page 3, and a
                // negative index scrolls to 0.
                pagerState.animateScrollToPage(target)
            }
        }

        // 沉浸式布局由专门的主体负责头部与分类区域的排布。
        if (layout.enabled) {
            // The immersive body supplies a topInset, which is forwarded to the area together with
            // layout.
            HomeImmersiveScaffoldBody(
                layout,
                value,
                categoriesLoadState,
                pagerState,
                categories,
                categoryContent,
                onHeaderTabClicked,
            ) { topInset ->
                HomeCategoriesArea(
                    categoriesLoadState,
                    pagerState,
                    categories,
                    categoryIndex,
                    value,
                    containerWidth,
                    containerHeight,
                    state,
                    categoryContents,
                    bannerContent,
                    scrollFraction,
                    onAction,
                    layout,
                    topInset,
                )
            }
            // Returning early keeps the non-immersive column from also being composed.
            return@BoxWithConstraints
        }

        // In the non-immersive path, header binds and the tab row come first, then the area takes
        // the remaining height through weight.
        Column(
            modifier = Modifier.fillMaxSize().windowInsetsPadding(MyukoWindowInsets.statusBars),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The loaded flag tells the header binds whether categories holds real data or only
            // the empty placeholder.
            UpdateHomeHeaderBinds(
                value,
                categoriesLoadState is CategoriesLoadState.Loaded,
                pagerState,
                categories,
            )
            // Names are remapped only when the categories list changes.
            val names = remember(categories) { categories.map { it.name } }
            categoryContent(names, onHeaderTabClicked)
            Box(Modifier.fillMaxWidth().weight(1f)) {
                HomeCategoriesArea(
                    categoriesLoadState,
                    pagerState,
                    categories,
                    categoryIndex,
                    value,
                    containerWidth,
                    containerHeight,
                    state,
                    categoryContents,
                    bannerContent,
                    scrollFraction,
                    onAction,
                )
            }
        }
    }
}
