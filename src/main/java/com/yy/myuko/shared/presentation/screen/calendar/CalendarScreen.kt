/*
 * Renders a broadcast schedule screen with a day tab row, a channel filter row, a footer with
 * stale and slow-loading notices, and a horizontal pager holding one page per day. CalendarScreen
 * gets a CalendarViewModel and collects its state. It sends LoadDay when the current day is
 * unloaded or pull-to-refresh starts, and it routes side effects to navigation callbacks and a
 * toaster. CalendarScreenContent and everything below it only read a CalendarState and emit
 * CalendarAction values, so the fake states at the end can drive it directly. Tab clicks and pager
 * swipes both become SelectDay actions, and dayIndex is passed back to the pager. Each page then
 * picks a loading, error, empty, legacy list or grid view from its own CalendarDayState.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.SkinsLoadingType
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.effect.OnPagerSettledEffect
import com.yy.myuko.core.ui.foundation.effect.SyncPagerIndexEffect
import com.yy.myuko.core.ui.foundation.layout.currentAppWindowAdaptiveInfo
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.EmptyItem
import com.yy.myuko.shared.presentation.screen.calendar.component.DayTab
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGrid
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDebouncedLoadingVisibility
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SlowLoadingTip
import com.yy.myuko.shared.presentation.widget.SmallButton
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.TitleBar

/**
 * Minimum cell width for the adaptive grid. A width that fits two 320dp cells plus the horizontal
 * spacing gets two columns, and anything narrower gets one. The columns then stretch to share the
 * leftover width.
 */
private val FilmCardMinWidth = 320.dp

/**
 * isRoute chooses between a NavBar with a back action and a plain TitleBar, and it also sets the
 * trace entry label to "route" or "tab". topInset is later added to the bottom content padding of
 * the film lists.
 */
@Composable
fun CalendarScreen(
    toEpisodePlay: (filmId: String) -> Unit,
    onBack: () -> Unit = {},
    toMain: () -> Unit = {},
    isRoute: Boolean = true,
    topInset: Dp = 0.dp
) {
    // The factory lambda only runs when no CalendarViewModel is stored for the current owner, so
    // recompositions reuse the same instance.
    val viewModel = viewModel<CalendarViewModel> {
        CalendarViewModel()
    }
    val state by viewModel.stateCollectAsStateWithLifecycle()

    // Keyed on viewModel, so it runs once per instance. On dispose it first marks the screen
    // inactive and then asks the viewmodel to persist its visible range cache.
    DisposableEffect(viewModel) {
        viewModel(CalendarAction.ChangeScreenActive(true))
        onDispose {
            viewModel(CalendarAction.ChangeScreenActive(false))
            viewModel(CalendarAction.PersistVisibleRangeCache)
        }
    }

    // Both effects below read state.dayIndex at the moment they run, so loads always target the
    // day that is selected then.
    val currentDay = state.currentDayState()
    // 首次进入加载当前日期的列表
    LaunchedEffect(state.dayIndex, currentDay.loaded) {
        if (!currentDay.loaded && currentDay.errorMessage == null) {
            viewModel(CalendarAction.LoadDay(state.dayIndex))
        }
    }
    // 下拉刷新时重新加载当前日期
    LaunchedEffect(state.isPullToRefresh) {
        if (state.isPullToRefresh) {
            viewModel(CalendarAction.LoadDay(state.dayIndex))
        }
    }

    val toaster = LocalToaster.current
    // Keyed only on viewModel, so one collector runs for the whole composition lifetime and
    // handles each side effect in the order it arrives.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                CalendarEffect.NavigateBack -> onBack()
                is CalendarEffect.NavigateToEpisodePlay -> {
                    // The effect's videoId is what the caller receives as filmId.
                    toEpisodePlay.invoke(effect.videoId)
                }

                CalendarEffect.NavigateToMain -> toMain()
                is CalendarEffect.ShowMessage -> toaster.show(effect.message)
            }
        }
    }

    // Remembered without keys, so the entry label is fixed at first composition even if isRoute
    // later changes.
    val firstContentTrace = remember {
        CalendarFirstContentTrace(entry = if (isRoute) "route" else "tab")
    }

    CalendarScreenContent(
        state = state,
        onAction = viewModel.dispatchAction,
        showNavBar = isRoute,
        topInset = topInset,
        firstContentTrace = firstContentTrace
    )
}

/**
 * Holds no state of its own: all input comes from state and all output goes through onAction. This
 * lets the preview fixtures below drive it without a viewmodel.
 */
@Composable
fun CalendarScreenContent(
    state: CalendarState,
    onAction: (CalendarAction) -> Unit,
    showNavBar: Boolean = true,
    topInset: Dp = 0.dp,
    firstContentTrace: CalendarFirstContentTrace? = null
) {
    // 840dp is the Material expanded width boundary. Windows at least that wide show a time label
    // on each grid card.
    val isTwoPane = currentAppWindowAdaptiveInfo().windowSizeClass.isWidthAtLeastBreakpoint(840)
    // Slots stack top to bottom in the order nav bar, days, channels, footer, pager. The footer
    // shows the stale bar only when the current day already has data and its latest refresh
    // failed, and it hands dayIndex to SlowLoadingTip as its key.
    CalendarScaffold(
        navBar = {
            if (showNavBar) {
                NavBar(
                    title = "播出时间表",
                    onBack = { onAction(CalendarAction.NavigateBack) }
                )
            } else {
                TitleBar(
                    title = "播出时间表"
                )
            }
        },
        days = {
            CalendarDaysRow(state = state, onAction = onAction)
        },
        header = {
            CalendarChannelsRow(state = state, onAction = onAction)
        },
        footer = {
            val active = state.currentDayState()
            val failed = active.loaded && active.refreshFailed
            StaleContentBar(
                stale = failed,
                onRefresh = { onAction(CalendarAction.RefreshFromStaleBar) }
            )
            SlowLoadingTip(
                loading = active.isFirstLoading(),
                key = state.dayIndex
            )
        },
        content = {
            CalendarDayPager(
                state = state,
                onAction = onAction,
                topInset = topInset,
                showTimeLabel = isTwoPane,
                timeStyle = state.timeStyle,
                trace = firstContentTrace
            )
        }
    )
}

/**
 * Emits a full-size skinned background Box and then the content Column. Because the background
 * comes first, a stacking parent draws it behind the column.
 */
@Composable
fun CalendarScaffold(
    navBar: @Composable () -> Unit,
    days: @Composable () -> Unit,
    header: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .skinsBackground(MyukoTheme.colorScheme.bgColorPage, ContentScale.Crop) {
                it.secondaryPage?.background
            }
    )
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        navBar()
        days()
        header()
        footer()
        // weight(1f) gives the pager all height left after the fixed slots. Without it, the
        // pager's fillMaxSize would have no bounded height to fill.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

/**
 * A plain scrolling Row, not a lazy one, so every day tab is composed at once. This suits the
 * short day list.
 */
@Composable
private fun CalendarDaysRow(
    state: CalendarState,
    onAction: (CalendarAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState)
                .padding(
                    start = MyukoTheme.paddings.medium,
                    top = MyukoTheme.paddings.medium,
                    end = MyukoTheme.paddings.medium,
                    bottom = MyukoTheme.paddings.huge
                ),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            verticalAlignment = Alignment.Top
        ) {
            // Selection is matched by position, so the index sent with SelectDay must stay aligned
            // with state.days.
            state.days.forEachIndexed { index, date ->
                DayTab(
                    date = date,
                    selected = index == state.dayIndex,
                    onClick = { onAction(CalendarAction.SelectDay(index)) },
                )
            }
        }
        HorizontalDivider(
            color = MyukoTheme.colorScheme.componentStroke
        )
    }
}

/**
 * Returns before emitting anything when the current day has no visible channel tabs, so the header
 * slot then takes no height.
 */
@Composable
private fun CalendarChannelsRow(
    state: CalendarState,
    onAction: (CalendarAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val dayState = state.currentDayState()
    val tabs = dayState.visibleChannelTabs()
    if (tabs.isEmpty()) return
    // The screen-wide selectedChannelId is passed through this day's resolveSelectedChannelId. The
    // result is used for both highlighting and auto-scroll.
    val selectedId = dayState.resolveSelectedChannelId(state.selectedChannelId)
    val listState = rememberLazyListState()
    // Restarts whenever the tab list or resolved selection changes and animates the selected tab
    // into view. When no tab matches, indexOfFirst gives -1 and nothing scrolls.
    LaunchedEffect(tabs, selectedId) {
        val index = tabs.indexOfFirst { it.id == selectedId }
        if (index >= 0) listState.animateScrollToItem(index)
    }
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(
            horizontal = MyukoTheme.paddings.huge,
            vertical = MyukoTheme.paddings.large
        ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)
    ) {
        // Channel ids are the item keys, so they must be unique within a day, because LazyRow
        // rejects duplicate keys.
        itemsIndexed(tabs, key = { _, channel -> channel.id }) { _, channel ->
            CalendarChannelTab(
                model = channel,
                selected = channel.id == selectedId,
                onClick = { onAction(CalendarAction.SelectChannel(channel.id)) }
            )
        }
    }
}

/**
 * A pill tab whose background and text color switch on selected. The fresh interaction source with
 * a null indication gives clicks no ripple.
 */
@Composable
private fun CalendarChannelTab(
    model: CalendarChannelUiModel,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .background(
                color = if (selected) {
                    MyukoTheme.colorScheme.brandColorContainer
                } else {
                    MyukoTheme.colorScheme.bgColorSecondaryContainer
                },
                shape = MyukoTheme.shapes.full
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = onClick
            )
            .padding(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.extraSmall
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = model.name,
            style = MyukoTheme.typography.bodySmall.copy(
                color = if (selected) {
                    MyukoTheme.colorScheme.textAndIconColorWhite
                } else {
                    MyukoTheme.colorScheme.textAndIconColorSecondary
                }
            )
        )
    }
}

/**
 * Shown above a page whose day has loaded but whose channel data is not available. In
 * CalendarDayContent, onRetry reloads that page's day.
 */
@Composable
private fun CalendarChannelRetryPrompt(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
            .padding(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.huge
            ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "频道筛选暂不可用，当前展示全部排片",
            modifier = Modifier.weight(1f),
            style = MyukoTheme.typography.bodySmall.copy(
                color = MyukoTheme.colorScheme.textAndIconColorSecondary
            )
        )
        SmallButton(
            text = "重试",
            contentPadding = PaddingValues(
                horizontal = MyukoTheme.paddings.large,
                vertical = MyukoTheme.paddings.extraSmall
            ),
            onClick = onRetry
        )
    }
}

/**
 * Emits nothing while there are no days. initialPage only applies when the pager state is first
 * created, and later moves come through the two effects below.
 */
@Composable
private fun CalendarDayPager(
    state: CalendarState,
    onAction: (CalendarAction) -> Unit,
    topInset: Dp,
    showTimeLabel: Boolean,
    timeStyle: CalendarTimeStyle,
    trace: CalendarFirstContentTrace?,
    modifier: Modifier = Modifier
) {
    if (state.days.isEmpty()) return
    val pagerState = rememberPagerState(
        initialPage = state.dayIndex,
        pageCount = { state.days.size }
    )

    // Page changes from swiping reach the viewmodel as SelectDay with the page given to the
    // callback, while SyncPagerIndexEffect is handed dayIndex for the opposite direction.
    OnPagerSettledEffect(pagerState, state.dayIndex) { page ->
        onAction(CalendarAction.SelectDay(page))
    }

    SyncPagerIndexEffect(pagerState, state.dayIndex)

    // These helpers bind each action to a page index, so a page's retry or load-more always
    // targets its own day even if it is not the selected one.
    val loadDay: (Int) -> Unit = { day -> onAction(CalendarAction.LoadDay(day)) }
    val refresh: () -> Unit = { onAction(CalendarAction.Refresh) }
    val loadMore: (Int) -> Unit = { day -> onAction(CalendarAction.LoadMore(day)) }

    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize()
    ) { page ->
        val dayState = state.dayStateAt(page)
        // True when no other day has loaded, ignoring this page itself. For example, on a cold
        // start with nothing loaded, every page gets the large 120dp page spinner. Once day 2 has
        // loaded, swiping to day 3 gives false and the 50dp refresh spinner.
        val isFirstLoad = state.dayStates.none { (key, value) ->
            key != page && value.loaded
        }
        // Only the selected page shows the pull-to-refresh state. The channel filter is resolved
        // separately against each page's own channels.
        CalendarDayContent(
            state = dayState,
            isFirstLoad = isFirstLoad,
            selectedChannelId = resolveSelectedChannelId(dayState, state.selectedChannelId),
            isRefreshing = state.isPullToRefresh && page == state.dayIndex,
            onRetry = { loadDay(page) },
            onRefresh = refresh,
            onLoadMore = { loadMore(page) },
            onAction = onAction,
            topInset = topInset,
            showTimeLabel = showTimeLabel,
            timeStyle = timeStyle,
            trace = trace,
            dayIndex = page
        )
    }
}

/**
 * Renders one day's page: pull-to-refresh and load-more around a body chosen from loading, error,
 * empty and list states.
 */
@Composable
private fun CalendarDayContent(
    state: CalendarDayState,
    isFirstLoad: Boolean,
    selectedChannelId: String,
    isRefreshing: Boolean,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onAction: (CalendarAction) -> Unit,
    topInset: Dp,
    showTimeLabel: Boolean,
    timeStyle: CalendarTimeStyle = CalendarTimeStyle.None,
    trace: CalendarFirstContentTrace? = null,
    dayIndex: Int = 0,
    modifier: Modifier = Modifier
) {
    val canLoadMore = state.canLoadMore(isRefreshing)
    val refreshIndicatorActive = state.isRefreshIndicatorActive(isRefreshing)
    val loadLayoutState = rememberLoadLayoutState(
        hasMore = state.hasMore
    )
    val groups = state.filmGroups
    val channels = state.channels
    // Recomputed only when groups, channels or selectedChannelId change by equality, not on every
    // recomposition of this page.
    val displayedGroups = remember(groups, channels, selectedChannelId) {
        state.visibleFilmGroups(selectedChannelId)
    }
    // Counts films across the displayed groups for the trace. For example, groups of 3 and 2 films
    // give 5.
    val filmTotal = remember(displayedGroups) { displayedGroups.sumOf { it.films.size } }
    // 列表绘制时回调首屏内容追踪
    val traceModifier = if (trace == null) {
        Modifier
    } else {
        // Runs after the list draws and on every draw pass, not just the first. Each call passes
        // the page index, whether the data came from cache, and the film count.
        Modifier.drawWithContent {
            drawContent()
            trace.onFilmListDrawn(dayIndex, state.isFromCache, filmTotal)
        }
    }
    // A page counts as loading only before its first result and while no error is recorded.
    // rememberDebouncedLoadingVisibility turns this into the delayed showLoading flag.
    val isPageLoading = !state.loaded && state.errorMessage == null
    val showLoading = rememberDebouncedLoadingVisibility(isPageLoading)
    var layoutModifier = modifier.fillMaxSize()
    // 未应用皮肤时，下拉过程中给顶部铺一层渐变背景
    if (!isSkinsApplicable(LocalSkinsConfig.current)) {
        // A null top state counts as zero pull, so no gradient is drawn. The transparent stop sits
        // at progress times 0.2 of the height: progress 0.5 fades out at 10% and full progress at
        // 20%.
        if ((loadLayoutState.top?.distanceFraction ?: 0f) > 0f) {
            layoutModifier = layoutModifier.then(
                Modifier.background(
                    Brush.verticalGradient(
                        0f to MyukoTheme.colorScheme.bgColorSecondaryPage,
                        (loadLayoutState.top?.progress ?: 0f) * 0.2f to Color.Transparent
                    )
                )
            )
        }
    }
    // 仅在还有更多数据时提供上拉加载，返回是否触发了加载
    val loadMore: (() -> Boolean)? = if (state.hasMore) {
        {
            // Returns whether a load was actually started, so a page that cannot load more right
            // now reports false instead of claiming it did. Passing null when hasMore is false
            // turns load-more off entirely.
            if (canLoadMore) onLoadMore()
            canLoadMore
        }
    } else {
        null
    }
    // onRefresh declines and returns false while a load-more is running, so a refresh and a
    // load-more never start together from this layout. The empty loadMoreIndicator draws no footer
    // indicator.
    VerticalPullTLoadLayout(
        refresh = refreshIndicatorActive,
        onRefresh = {
            val loadingMore = state.isLoadingMore
            if (!loadingMore) onRefresh()
            !loadingMore
        },
        modifier = layoutModifier,
        hasRefresh = true,
        onLoadMore = loadMore,
        loadLayoutState = loadLayoutState,
        loadMoreIndicator = { _, _ -> }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Waits for the day to load so the retry prompt does not flash during the first fetch.
            if (state.loaded && !state.isChannelDataAvailable) {
                CalendarChannelRetryPrompt(onRetry = onRetry)
            }
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Branch order decides what wins. Loading comes first, and the area stays blank
                // while isPageLoading is true but the debounced spinner is not yet visible. Next
                // comes an error, but only when there are no groups, so an error with older groups
                // still shows the list. Then comes an empty result after channel filtering. Last,
                // timeStyle picks the legacy list or the grid.
                if (isPageLoading || showLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // 加载中只展示居中的加载指示
                        if (showLoading) {
                            // The spinner's type and size follow isFirstLoad, which the pager
                            // computes from the other days' loaded flags.
                            LoadingIndicatorRow(
                                type = if (isFirstLoad) {
                                    SkinsLoadingType.Page
                                } else {
                                    SkinsLoadingType.Refresh
                                },
                                spinnerSize = if (isFirstLoad) 120.dp else 50.dp
                            )
                        }
                    }
                } else if (state.errorMessage != null && state.filmGroups.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Retry here reloads this page's day through the same onRetry used by the
                        // channel prompt.
                        StatusPlaceholder(
                            StatusState.Error(onRetry, state.errorMessage)
                        )
                    }
                } else if (displayedGroups.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The 1 to 4 spacer weights place the placeholder and button about one
                            // fifth of the way down the free height.
                            Spacer(modifier = Modifier.weight(1f))
                            StatusPlaceholder(
                                StatusState.Empty(
                                    icon = AppIcons.EmptyItem,
                                    text = "这天暂无更新"
                                )
                            )
                            Spacer(modifier = Modifier.height(MyukoTheme.paddings.huge))
                            // 空态兜底操作：跳转首页
                            SmallButton(
                                text = "去首页逛逛",
                                contentPadding = PaddingValues(
                                    horizontal = MyukoTheme.paddings.large,
                                    vertical = MyukoTheme.paddings.medium
                                ),
                                onClick = { onAction(CalendarAction.NavigateToMain) }
                            )

                            Spacer(modifier = Modifier.weight(4f))
                        }
                    }
                } else if (timeStyle == CalendarTimeStyle.Legacy) {
                    // The legacy style ignores showTimeLabel, and each group's time label becomes
                    // the title of its FilmGrid.
                    LegacyCalendarFilmList(
                        list = displayedGroups,
                        onAction = onAction,
                        topInset = topInset,
                        modifier = Modifier.fillMaxSize().then(traceModifier)
                    )
                } else {
                    // Time headers appear only for the Header style. With the default None style,
                    // neither headers nor legacy titles are drawn.
                    CalendarFilmList(
                        list = displayedGroups,
                        onAction = onAction,
                        topInset = topInset,
                        showTimeLabel = showTimeLabel,
                        showTimeHeader = timeStyle == CalendarTimeStyle.Header,
                        modifier = Modifier.fillMaxSize().then(traceModifier)
                    )
                }
            }
        }
    }
}

/**
 * An adaptive grid of film cards in group order. The bottom padding includes topInset so the last
 * row can scroll clear of it.
 */
@Composable
private fun CalendarFilmList(
    list: List<CalendarScheduleGroupUiModel>,
    onAction: (CalendarAction) -> Unit,
    topInset: Dp,
    showTimeLabel: Boolean,
    showTimeHeader: Boolean = false,
    modifier: Modifier = Modifier
) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = FilmCardMinWidth),
        modifier = modifier
            .fillMaxSize()
            .testTag("calendar-film-grid"),
        contentPadding = PaddingValues(
            start = MyukoTheme.paddings.huge,
            top = MyukoTheme.paddings.huge,
            end = MyukoTheme.paddings.huge,
            bottom = MyukoTheme.paddings.huge + topInset
        ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)
    ) {
        list.forEach { group ->
            if (showTimeHeader && group.hasTimeLabel) {
                // Spanning maxLineSpan makes the header fill a whole row, so each group's films
                // start on a fresh row. Groups without a time label flow straight on from the
                // previous group.
                item(
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    CalendarTimeHeader(text = group.timeLabel)
                }
            }
            // No item keys are given, so grid items are tracked by position within the grid.
            items(group.films) { film ->
                CalendarFilmGridItem(
                    film = film,
                    onAction = onAction,
                    showTimeLabel = showTimeLabel
                )
            }
        }
    }
}

/**
 * One LazyColumn item per schedule group, with each item's FilmGrid holding all films of that
 * group. Clicks, favorites and subscriptions are turned into actions carrying the film id.
 */
@Composable
private fun LegacyCalendarFilmList(
    list: List<CalendarScheduleGroupUiModel>,
    onAction: (CalendarAction) -> Unit,
    topInset: Dp = 0.dp,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(start = MyukoTheme.paddings.huge)
            .testTag("calendar-film-legacy-list"),
        contentPadding = PaddingValues(
            top = MyukoTheme.paddings.huge,
            bottom = MyukoTheme.paddings.huge + topInset
        ),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.massive)
    ) {
        list.forEach { group ->
            item {
                FilmGrid(
                    films = group.films,
                    title = group.timeLabel,
                    onFilmClick = { item -> onAction(CalendarAction.NavigateToEpisodePlay(item.id)) },
                    onFavorite = { item, toFavorite ->
                        onAction(CalendarAction.Favorite(item.id, toFavorite))
                    },
                    onSubscribe = { item, toSubscribe ->
                        onAction(CalendarAction.Subscribe(item.id, toSubscribe))
                    }
                )
            }
        }
    }
}

/**
 * Full-width group heading used by the grid when the Header time style is active.
 */
@Composable
private fun CalendarTimeHeader(text: String) {
    Text(
        text = text,
        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
        style = MyukoTheme.typography.titleMedium
    )
}

/**
 * Preview fixture for a series with a subtitle and summary text.
 */
private val fakeCalendarFilm4K = FilmUiModel(
    id = "preview-4k",
    name = "4K超清剧集",
    timeLabel = "20:00",
    coverUrl = "",
    lastIssueLabel = "更新至第10集",
    updatePlan = "每周一更新",
    region = "cn",
    moduleText = "电视剧",
    tags = listOf("悬疑", "剧情"),
    ep = "4K",
    isSeries = true,
    isViewed = false,
    videoId = "",
    disabled = false,
    desc = "4K超清剧集副标题",
    statusSummary = "一部制作精良的 4K 超清悬疑剧集，主角在层层迷雾中揭开真相。",
    year = 2026,
    countryText = "中国大陆",
    typeText = "国漫",
    typeId = 1
)

/**
 * Preview fixture with an empty desc and no statusSummary argument.
 */
private val fakeCalendarFilmNormal = FilmUiModel(
    id = "preview-normal",
    name = "普通剧集",
    timeLabel = "20:00",
    coverUrl = "",
    lastIssueLabel = "更新至第5集",
    updatePlan = "每周三更新",
    region = "jp",
    moduleText = "动漫",
    tags = listOf("热血"),
    ep = "1080p",
    isSeries = false,
    isViewed = false,
    videoId = "",
    disabled = false,
    desc = "",
    year = 2025,
    countryText = "日本",
    typeText = "日漫",
    typeId = 0
)

/**
 * Preview fixture marked viewed and disabled, with a non-empty videoId.
 */
private val fakeCalendarFilmFavSub = FilmUiModel(
    id = "preview-fav-sub",
    name = "已收藏已追剧",
    timeLabel = "20:00",
    coverUrl = "",
    lastIssueLabel = "更新至第20集",
    updatePlan = "每天更新",
    region = "cn",
    moduleText = "电视剧",
    tags = listOf("喜剧"),
    ep = "720p",
    isSeries = false,
    isViewed = true,
    videoId = "fav-001",
    disabled = true,
    desc = "已收藏已追剧副标题",
    statusSummary = "已收藏并追剧的合家欢喜剧，讲述一家人温情又搞笑的日常。",
    year = 2026,
    countryText = "中国大陆",
    typeText = "国漫",
    typeId = 1
)

/**
 * Only day 2 has a state, and it is also the selected dayIndex, so the selected page shows these
 * three films under one 20:00 group. Other pages get whatever dayStateAt returns for a missing
 * key.
 */
internal val fakeCalendarStateWithFilms = CalendarState(
    dayIndex = 2,
    days = getNearby7Days(),
    dayStates = mapOf(
        2 to CalendarDayState(
            filmGroups = listOf(
                CalendarScheduleGroupUiModel(
                    timeLabel = "20:00",
                    films = listOf(
                        fakeCalendarFilm4K,
                        fakeCalendarFilmNormal,
                        fakeCalendarFilmFavSub
                    )
                )
            ),
            channels = listOf(
                CalendarChannelUiModel(id = "jp", name = "日漫"),
                CalendarChannelUiModel(id = "cn", name = "国漫")
            ),
            loaded = true
        )
    ),
    isScreenActive = true
)

/**
 * loaded is true and filmGroups is empty, so isPageLoading stays false and the page can reach the
 * empty placeholder with its home button.
 */
internal val fakeCalendarEmptyState = CalendarState(
    dayIndex = 2,
    days = getNearby7Days(),
    dayStates = mapOf(
        2 to CalendarDayState(filmGroups = emptyList(), loaded = true)
    )
)
