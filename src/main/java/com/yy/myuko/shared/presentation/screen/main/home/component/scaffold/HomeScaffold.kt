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
import androidx.compose.foundation.layout.windowInsetsPadding
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.LocalLoadingAnimationsEnabled
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.core.ui.foundation.widgets.SkeletonShimmerBandWidth
import com.yy.myuko.core.ui.foundation.widgets.SkeletonShimmerEasing
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.shared.presentation.screen.main.home.CategoriesLoadState
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.platform.testTag
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.shared.presentation.widget.SlowLoadingTip
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.rememberStaleBarGate
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import com.yy.myuko.core.ui.foundation.effect.OnPagerSettledEffect
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.shared.presentation.screen.main.home.HomeState
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.layout.width
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.yy.myuko.core.ui.foundation.widgets.LoadLayoutState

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
                    val latestState = latestContents.value[categories[targetPage].id]
                    latestState?.onTabFocused(redispatch = !latestState.isLoading)
                }
            }
        }
}

private val SkeletonNeutralBase = SkeletonColors.blockLight

/**
 * Null outside CategoryLoadingContent. Being static, a new value recomposes the whole provided
 * subtree.
 */
internal val LocalHomeSkeletonShimmer =
    staticCompositionLocalOf<HomeSkeletonShimmer?> { null }

internal val LocalHomeLoadMoreFooter =
    compositionLocalOf<HomeLoadMoreFooter?> { null }

/**
 * Without a provider, the splash overlay counts as completed.
 */
val LocalHomeSplashOverlayCompleted =
    compositionLocalOf { true }

@Composable
internal fun CategoryContentAnimated(
    state: CategoryContentState,
    model: CategoryContentUiModel?,
    content: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    onRetry: () -> Unit,
) {
    DebugSkeletonHold {
        // States with equal getContentKey results share one content slot, so switching between
        // them does not animate.
        AnimatedContent(
            targetState = state,
            transitionSpec = MyukoTheme.motionScheme.animatedContent.standard,
            label = "CategoryContent",
            contentKey = { contentState -> getContentKey(contentState) },
        ) { contentState ->
            when (contentState) {
                is CategoryContentState.Idle, is CategoryContentState.Loading -> CategoryLoadingContent()
                is CategoryContentState.Error -> CategoryErrorContent(contentState.message, onRetry)
                is CategoryContentState.Content -> {
                    // A Content state with a null model renders nothing.
                    if (model != null) {
                        content(model, model.banners)
                    }
                }
            }
        }
    }
}

@Composable
private fun CategoryErrorContent(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // An empty message falls back to the placeholder's default text.
        StatusPlaceholder(StatusState.Error(onRetry, if (message.isEmpty()) null else message))
    }
}

@Composable
private fun CategoryLoadingContent(modifier: Modifier = Modifier) {
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    val blockColor = SkeletonColors.block(isDark)
    val shimmerColor = SkeletonColors.shimmerOverBlock(isDark)
    // One cycle waits 200 ms, then runs 1500 ms. Restart jumps back to 0 with no reverse pass.
    val progress: State<Float> = if (LocalLoadingAnimationsEnabled.current) {
        rememberInfiniteTransition(label = "HomeSkeleton").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, 200, SkeletonShimmerEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "HomeSkeletonProgress",
        )
    } else {
        // Remembered so that the same State instance survives recomposition and keeps the shimmer
        // key above stable; with animations off, progress stays at 0f.
        remember { mutableFloatStateOf(0f) }
    }
    val density = LocalDensity.current
    val rootOffset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }
    val topPadding = MyukoTheme.paddings.huge
    val bottomPadding = MyukoTheme.paddings.huge
    val itemSpacing = MyukoTheme.paddings.medium
    val horizontalPadding = MyukoTheme.paddings.large
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // For a 400 px wide, 800 px tall box, diagonal = 800 * 0.5736 + 400 * 0.8192 = 786.56 px.
        val width = with(density) { maxWidth.toPx() }
        // Length of the shimmer sweep along the tilted diagonal of the box.
        val diagonal = with(density) { maxHeight.toPx() } * 0.5736f + width * 0.8192f
        val halfBand = with(density) { SkeletonShimmerBandWidth.toPx() } / 2f
        // Keyed on the progress State object, not its value, so the shimmer is rebuilt only on
        // size, band or color changes. rootOffset is the same remembered instance each time, so
        // position updates never rebuild it.
        val shimmer = remember(diagonal, halfBand, blockColor, shimmerColor, progress) {
            HomeSkeletonShimmer(blockColor, shimmerColor, halfBand, diagonal, progress, rootOffset)
        }
        CompositionLocalProvider(LocalHomeSkeletonShimmer provides shimmer) {
            // rootOffset is written from the Column's onGloballyPositioned, which comes before
            // padding, so it holds the unpadded top-left in root coordinates.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { rootOffset.value = it.positionInRoot() }
                    .padding(
                        start = horizontalPadding,
                        top = topPadding,
                        end = horizontalPadding,
                        bottom = bottomPadding,
                    ),
                verticalArrangement = Arrangement.spacedBy(itemSpacing),
            ) {}
        }
    }
}

/**
 * 首页内容区骨架屏调试用：[holdMillis] 大于 0 时先展示骨架屏，停留指定毫秒后再展示 [content]；
 * 小于等于 0 时直接展示 [content]。
 */
@Composable
fun DebugSkeletonHold(
    holdMillis: Long = HomeSkeletonDebug.INSTANCE.holdMillis,
    content: @Composable () -> Unit,
) {
    // Zero or negative skips the remembered state and the effect entirely, so content is shown on
    // the first frame.
    if (holdMillis <= 0L) {
        content()
        return
    }

    var holding by remember { mutableStateOf(true) }
    // Keyed on Unit, so the delay starts once per entry into composition; a later change to
    // holdMillis does not restart or shorten it, and once holding turns false it stays false until
    // this leaves composition.
    LaunchedEffect(Unit) {
        delay(holdMillis)
        holding = false
    }

    if (holding) {
        // Called without a modifier, so this skeleton gets no immersive top inset, unlike the
        // Loading branch in HomeCategoriesArea.
        CategoryLoadingContent()
    } else {
        content()
    }
}

@Composable
internal fun HomeCategoriesArea(
    categoriesState: CategoriesLoadState,
    categoryPager: PagerState,
    visibleCategories: List<CategoryUiModel>,
    selectedTabIndex: Int,
    layoutCoordinates: BindsValue,
    layoutRecomposeKey: Dp,
    maxPageOffset: Dp,
    scaffoldState: HomeScaffoldState,
    categoryHeaderContent: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    renderCategoryContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    bannerHeightPx: Dp,
    onAction: (HomeAction) -> Unit,
    layout: HomeImmersiveLayout = HomeImmersiveLayout.None,
    topBannerImageHeightPx: Dp = 0.dp,
) {
    val contentInsetTop =
        homeImmersivePageInsets(
            layout,
            null,
            false,
            topBannerImageHeightPx,
        ).content
    // Padding is applied only for a positive inset; Compose padding rejects negative values, and
    // zero would add a no-op modifier.
    val immersiveTopModifier =
        if (contentInsetTop > 0.dp) Modifier.padding(top = contentInsetTop) else Modifier

    // Loading and Error take the inset as top padding, while Loaded receives layout and
    // topBannerImageHeightPx and handles the inset itself.
    when (categoriesState) {
        is CategoriesLoadState.Loading ->
            CategoryLoadingContent(modifier = immersiveTopModifier)
        is CategoriesLoadState.Error ->
            CategoryErrorContent(
                categoriesState.message,
                { onAction(HomeAction.RetryLoadCategories) },
                immersiveTopModifier,
            )
        is CategoriesLoadState.Loaded ->
            HomeLoadedContent(
                categoryPager,
                visibleCategories,
                selectedTabIndex,
                layoutCoordinates,
                layoutRecomposeKey,
                maxPageOffset,
                scaffoldState.categoryContents,
                scaffoldState.guide,
                categoryHeaderContent,
                renderCategoryContent,
                bannerHeightPx,
                onAction,
                layout,
                topBannerImageHeightPx,
            )
    }
}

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

// Fills the area behind the header with the given color, faded by the backdrop alpha.
private fun homeImmersiveScaffoldBodyDrawBehind(
    color: Color,
    headerBackdropAlpha: State<Float>,
    drawScope: DrawScope,
) {
    val originalAlpha: Float = color.alpha
    // Scales the color's own alpha rather than replacing it, so a color at 0.5 alpha with backdrop
    // 0.4 draws at 0.2.
    drawScope.drawRect(color = color.copy(alpha = headerBackdropAlpha.value * originalAlpha))
}

// Records the header's bottom edge in root coordinates.
private fun homeImmersiveScaffoldBodyMeasureHeader(
    state: HomeImmersiveScaffoldState,
    it: LayoutCoordinates,
) {
    // Bottom edge is top plus height: a header at y 24 with height 56 records 80.
    state.setHeaderBottomPx(it.positionInRoot().y + it.size.height)
}

// Places both groups of placeables at the origin, the first group below the second.
private fun homeImmersiveScaffoldBodyPlace(
    firstPlaceables: List<Placeable>,
    secondPlaceables: List<Placeable>,
    placementScope: Placeable.PlacementScope,
) {
    // The second group is placed after the first, so it draws on top when they overlap.
    with(placementScope) {
        firstPlaceables.forEach { placeable ->
            placeable.placeRelative(0, 0)
        }
        secondPlaceables.forEach { placeable ->
            placeable.placeRelative(0, 0)
        }
    }
}

@Composable
private fun HomeLoadedContent(
    pagerState: PagerState,
    categories: List<CategoryUiModel>,
    categoryIndex: Int,
    bindsValue: BindsValue,
    topReserve: Dp,
    bottomReserve: Dp,
    categoryContents: Map<String, CategoryContentState>,
    guide: GuideUiModel?,
    contentContent: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    defaultContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    pagerSpacing: Dp,
    onEvent: (HomeAction) -> Unit,
    immersiveContentLayout: HomeImmersiveLayout = HomeImmersiveLayout.None,
    contentReserveTop: Dp = 0.dp,
) {
    OnPagerSettledEffect(pagerState, categoryIndex) { index ->
        onEvent(HomeAction.SelectCategory(index))
    }
    UpdateHomeScaffoldBinds(
        bindsValue,
        bottomReserve,
        topReserve,
        categories,
        categoryContents,
        guide,
        pagerState.currentPage,
    )
    // Requests the selected category's content if it has not been loaded yet.
    LaunchedEffect(categoryIndex) {
        // An out-of-range index, including any index into an empty list, loads nothing.
        val category = categories.getOrNull(categoryIndex) ?: return@LaunchedEffect
        // A category with no entry yet counts as Idle, so it gets its first load request.
        val state = categoryContents[category.id] ?: CategoryContentState.Idle
        if (state is CategoryContentState.Idle) {
            onEvent(HomeAction.Content.Load(category.id))
        }
    }
    HomeCategoryPager(
        pagerState,
        categories,
        categoryIndex,
        categoryContents,
        contentContent,
        defaultContent,
        pagerSpacing,
        onEvent,
        immersiveContentLayout,
        contentReserveTop,
    )
}

@Composable
public fun HomeScaffold(
    backgroundBox: @Composable () -> Unit,
    header: @Composable (List<String>, (Int) -> Unit) -> Unit,
    contents: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    defaultContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    contentPadding: PaddingValues = PaddingValues(),
    onEvent: (HomeAction) -> Unit,
) {
    val bindsValue = LocalBindsValue.current
    // qualifiedName is null for local or anonymous classes, hence the toString fallback.
    val key = HomeState::class.qualifiedName ?: HomeState::class.toString()
    // The lookup is remembered per key, so a missing binding fails on first composition with the
    // key in the message.
    val flow = remember(key) { bindsValue.valueStates[key] as MutableStateFlow<*>? }
        ?: error("No value found for key: $key")
    val flowState = flow.collectAsState()
    // A bound value that is not a HomeState becomes null, which leaves the screen empty.
    val homeState = remember(key) { derivedStateOf { flowState.value as? HomeState } }
    val scaffoldState by remember(homeState) {
        derivedStateOf { homeState.value?.toHomeScaffoldState() }
    }
    // Nothing is shown until a HomeState has been bound.
    val state = scaffoldState ?: return
    HomeScaffoldContent(
        state,
        bindsValue,
        contentPadding.calculateBottomPadding(),
        backgroundBox,
        header,
        contents,
        defaultContent,
        onEvent,
    )
}

/**
 * Shared shimmer snapshot. The band's base/highlight colors and geometry are provided through
 * [LocalHomeSkeletonShimmer], so every block only does its own offset math in the draw phase
 * (see [SkeletonBlock]'s `drawBehind`). [progress] and [rootPositionInWindow] are read while
 * drawing, so the sweep animates without recomposition.
 */
@Immutable
internal class HomeSkeletonShimmer(
    val base: Color,
    val highlight: Color,
    val bandPx: Float,
    val spanPx: Float,
    val progress: State<Float>,
    val rootPositionInWindow: State<Offset>,
)

/**
 * Loading placeholder for the home banner: a rounded block filling the banner area with a row of
 * carousel indicator dots aligned at its bottom.
 */
@Composable
private fun SkeletonBanner() {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(2.2222223f),
        contentAlignment = Alignment.BottomCenter,
    ) {
        SkeletonBlock(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(HomeSkeletonRadius.banner),
        )
        // Carousel indicator: 4 small dots.
        Row(
            modifier = Modifier.padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            repeat(4) {
                SkeletonBlock(
                    modifier = Modifier.size(6.dp),
                    shape = CircleShape,
                )
            }
        }
    }
}

/**
 * One loading placeholder with the moving light "shine". [shape] defaults to a small
 * 8dp corner for line/bar blocks; pass [CircleShape] for round blocks and a large corner for the
 * banner so the skeleton matches the real (rounded) card.
 *
 * The shimmer band's colors/geometry come from [LocalHomeSkeletonShimmer]. The block records its
 * own window position via `onGloballyPositioned` (`localToWindow(Offset.Zero)`) and offsets the
 * gradient by its distance to [HomeSkeletonShimmer.rootPositionInWindow], so the band stays
 * continuous across blocks. Without a shimmer the block is drawn in the plain neutral color.
 */
@Composable
private fun SkeletonBlock(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
) {
    val shimmer = LocalHomeSkeletonShimmer.current
    // Kept across recompositions. It is written in the layout callback and read only while
    // drawing, so a position change causes a redraw, not a recomposition.
    val state = remember { mutableStateOf(Offset.Zero) }
    Box(
        modifier =
            modifier
                .clip(shape)
                .onGloballyPositioned { coordinates ->
                    // Window position of this block's own top-left.
                    state.value = coordinates.localToWindow(Offset.Zero)
                }.drawBehind {
                    // With no shimmer provided above this block, it draws a flat placeholder with
                    // no animation.
                    if (shimmer == null) {
                        drawRect(SkeletonNeutralBase)
                        return@drawBehind
                    }
                    drawRect(shimmer.base)
                    // Offset of this block from the shimmer root, projected onto the band's direction.
                    val d = state.value - shimmer.rootPositionInWindow.value
                    // Uses the same coefficients as the gradient's start/end, so o is this block's
                    // distance from the root measured along the band's axis.
                    val o = 0.8192f * d.x + 0.5736f * d.y
                    // Runs from -bandPx at progress 0 to spanPx + bandPx at progress 1, so the
                    // band starts and ends fully outside the span. With bandPx 100 and spanPx
                    // 1000, progress 0.5 gives 500.
                    val speed = -shimmer.bandPx + (shimmer.spanPx + 2f * shimmer.bandPx) * shimmer.progress.value
                    // Subtracting o turns the shared sweep position into this block's local
                    // coordinates, which keeps the band continuous across blocks. With speed 500
                    // and o 300, the gradient runs from 100 to 300 along the axis, with the
                    // highlight at 200.
                    val start = speed - shimmer.bandPx - o
                    val end = speed + shimmer.bandPx - o
                    drawRect(
                        brush =
                            Brush.linearGradient(
                                0.0f to shimmer.base,
                                0.5f to shimmer.highlight,
                                1.0f to shimmer.base,
                                start = Offset(0.8192f * start, 0.5736f * start),
                                end = Offset(0.8192f * end, 0.5736f * end),
                            ),
                    )
                },
    )
}

@Composable
private fun SkeletonVideoModule(
    variant: Int,
    lateralPaddingDp: Dp,
    itemSpacingDp: Dp,
    moduleSpacingDp: Dp
) {
    // Three fixed width patterns, picked by variant so neighbouring modules look different
    val normalizedVariant = variant.rem(3)
    // Each list here has exactly three entries to match the 0..2 range of normalizedVariant.
    val titleFractions = listOf(0.30f, 0.24f, 0.34f)

    // Inner lists also hold three entries, one per poster column from repeat(3) below.
    val liveTitleFractions = listOf(
        listOf(0.82f, 0.70f, 0.90f),
        listOf(0.90f, 0.82f, 0.68f),
        listOf(0.75f, 0.88f, 0.80f)
    )
    val liveWidthFractions = listOf(
        listOf(0.50f, 0.42f, 0.60f),
        listOf(0.60f, 0.50f, 0.42f),
        listOf(0.44f, 0.58f, 0.50f)
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = lateralPaddingDp),
        verticalArrangement = Arrangement.spacedBy(moduleSpacingDp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            SkeletonBlock(
                modifier = Modifier
                    .fillMaxWidth(titleFractions[normalizedVariant])
                    .height(18.dp),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(
                    HomeSkeletonRadius.title
                )
            )
            SkeletonBlock(
                modifier = Modifier
                    .width(40.dp)
                    .height(14.dp),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(
                    HomeSkeletonRadius.title
                )
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(itemSpacingDp),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row into three columns of the same width after itemSpacingDp
            // gaps.
            repeat(3) { index ->
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    SkeletonBlock(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.76086956f),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(
                            HomeSkeletonRadius.poster
                        )
                    )
                    SkeletonBlock(
                        modifier = Modifier
                            .fillMaxWidth(liveTitleFractions[normalizedVariant][index])
                            .height(13.dp),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(
                            HomeSkeletonRadius.nameLine
                        )
                    )
                    SkeletonBlock(
                        modifier = Modifier
                            .fillMaxWidth(liveWidthFractions[normalizedVariant][index])
                            .height(11.dp),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(
                            HomeSkeletonRadius.nameLine
                        )
                    )
                }
            }
        }
    }
}

@Composable
internal fun UpdateHomeHeaderBinds(
    binds: BindsValue,
    active: Boolean,
    pagerState: PagerState,
    categories: List<CategoryUiModel>
) {
    // When inactive, page 0 is published and the category id is null, whatever the pager holds.
    val currentPage = if (active) pagerState.currentPage else 0
    binds.set("currentPage", currentPage)
    binds.set(
        "currentCategoryId",
        if (active) categories.getOrNull(currentPage)?.id else null
    )
}

@Composable
private fun UpdateHomeScaffoldBinds(
    binds: BindsValue,
    maxHeight: Dp,
    maxWidth: Dp,
    categories: List<CategoryUiModel>,
    contentByCategoryId: Map<String, CategoryContentState>,
    guide: GuideUiModel?,
    currentPage: Int
) {
    binds.set("maxHeightDp", maxHeight)
    binds.set("maxWidthDp", maxWidth)
    binds.set("guide", guide)
    // getOrNull yields null for an empty list or an out-of-range page, which then leaves content
    // null.
    val categoryId = categories.getOrNull(currentPage)?.id
    val state = if (categoryId != null) contentByCategoryId[categoryId] else null
    val content = state as? CategoryContentState.Content
    // Any state other than Content publishes generation 0.
    binds.set("guessPaginationGeneration", content?.automaticLoadGeneration ?: 0)
    // True only when the current category has loaded content with a guess module and more to
    // fetch.
    binds.set(
        "guessPaginationAvailable",
        content != null && content.hasGuessModule && content.hasMore
    )
}

private fun contentOrNull(
    state: CategoryContentState
): CategoryContentUiModel? = when (state) {
    // Only Content yields a model; every other state maps to null.
    CategoryContentState.Idle,
    is CategoryContentState.Loading,
    is CategoryContentState.Error -> null

    is CategoryContentState.Content -> state.content
}

/**
 * Idle and Loading share the "loading" key, so moving from one to the other leaves the key
 * unchanged.
 */
private fun getContentKey(contentState: CategoryContentState): String = when (contentState) {
    is CategoryContentState.Idle,
    is CategoryContentState.Loading -> "loading"

    is CategoryContentState.Error -> "error"
    is CategoryContentState.Content -> "content"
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
internal fun rememberUserScrollObserver(onEvent: (HomeAction) -> Unit): NestedScrollConnection {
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

/**
 * Immersive home layout: [body] fills the screen and is pulled under the header, which is laid out
 * on top of it. The header's scrim fades in as the selected tab's banner scrolls up behind it.
 */
@Composable
internal fun HomeImmersiveScaffoldBody(
    layout: HomeImmersiveLayout,
    binds: BindsValue,
    categoriesLoadState: CategoriesLoadState,
    pagerState: PagerState,
    categories: List<CategoryUiModel>,
    header: @Composable (List<String>, (Int) -> Unit) -> Unit,
    onHeaderTabClicked: (Int) -> Unit,
    body: @Composable (topInset: Dp) -> Unit,
) {
    val state = remember { HomeImmersiveScaffoldState() }
    val density = LocalDensity.current
    val fadeRangePx = with(density) { HomeImmersiveHeaderFadeRange.toPx() }
    val headerBackdropAlpha = remember(state, layout, categories, pagerState) {
        derivedStateOf {
            val categoryId = categories.getOrNull(pagerState.currentPage)?.id
            homeImmersiveHeaderScrimAlpha(
                layout.enabled,
                categoryId?.let { state.bannerBottomPx(it) },
                state.headerBottomPx,
                fadeRangePx,
            )
        }
    }
    val scrimColor = MyukoTheme.colorScheme.bgColorPage
    CompositionLocalProvider(LocalHomeImmersiveScaffold provides state) {
        androidx.compose.ui.layout.Layout(
            contents = listOf(
                { body(state.headerHeight) },
                {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .drawBehind { homeImmersiveScaffoldBodyDrawBehind(scrimColor, headerBackdropAlpha, this) }
                            .windowInsetsPadding(MyukoWindowInsets.statusBars)
                            .onGloballyPositioned {
                                homeImmersiveScaffoldBodyMeasureHeader(state, it)
                                state.headerHeight = with(density) { it.size.height.toDp() }
                            },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        UpdateHomeHeaderBinds(
                            binds,
                            categoriesLoadState is CategoriesLoadState.Loaded,
                            pagerState,
                            categories,
                        )
                        val names = remember(categories) { categories.map { it.name } }
                        header(names, onHeaderTabClicked)
                    }
                },
            ),
            modifier = Modifier.fillMaxSize(),
        ) { (bodyMeasurables, headerMeasurables), constraints ->
            val bodyPlaceables = bodyMeasurables.map { it.measure(constraints) }
            val headerPlaceables = headerMeasurables.map { it.measure(constraints.copy(minHeight = 0)) }
            layout(constraints.maxWidth, constraints.maxHeight) {
                homeImmersiveScaffoldBodyPlace(bodyPlaceables, headerPlaceables, this)
            }
        }
    }
}

/**
 * The page background behind the pull layout. With a skin applied the skin shows through, so no
 * loading background is drawn.
 */
@Composable
@JvmName("homeRefreshLoadBackgroundOf")
internal fun Modifier.homeRefreshLoadBackground(
    isSkinsApplicable: Boolean,
    state: CategoryContentState,
    loadLayoutState: LoadLayoutState,
): Modifier = homeRefreshLoadBackground(this, isSkinsApplicable, state, loadLayoutState)
