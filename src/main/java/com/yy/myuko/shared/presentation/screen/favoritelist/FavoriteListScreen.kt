/*
 * Shows the user's favorites as a list with pull-to-refresh, scroll-triggered paging, date groups
 * and a batch-delete edit mode. The stateful entry point collects `FavoriteListState` from
 * `FavoriteListViewModel` and sends it actions. It maps one-shot side effects to navigation or to
 * a local confirm-dialog flag. It then hands the state and callbacks to the stateless
 * `FavoriteListScreenContent`, which picks exactly one of loading, error, empty or list bodies
 * from the state. Every user gesture goes back as a `FavoriteListAction`. The private composables
 * below render the nav-bar toggle, the lazy list, the item cards and the watch-progress text.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.LaunchedEffect
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.favorite.usecase.FavoriteEntryTarget
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Circle
import com.yy.myuko.shared.presentation.res.icon.EmptyFavoriteItem
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.DateGroupHeader
import com.yy.myuko.shared.presentation.widget.EditableListBottomBar
import com.yy.myuko.shared.presentation.widget.EmptyHint
import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItem
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.VideoThumbnail
import com.yy.myuko.shared.presentation.widget.film.resolveEpisodeStatusText
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import com.yy.myuko.shared.presentation.widget.series.SeriesCountTag
import com.yy.myuko.shared.presentation.widget.series.progressPrefix
import com.yy.myuko.shared.presentation.widget.series.updateText

/**
 * 我的收藏列表页。
 *
 * 支持下拉刷新、上拉加载更多、分组展示和批量删除（编辑模式）。
 */
@Composable
fun FavoriteListScreen(
    onBack: () -> Unit,
    onGoHome: () -> Unit = onBack,
    toEpisodePlay: (FavoriteEntryTarget) -> Unit = {},
    model: FavoriteListViewModel = viewModel { FavoriteListViewModel() },
) {
    // Collected with lifecycle awareness; each recomposition reads the latest state snapshot, so
    // every branch below sees consistent flags.
    val state by model.stateCollectAsStateWithLifecycle()

    // Dialog visibility lives here rather than in the view model state; it is set only by the
    // ShowDeleteConfirmDialog effect and cleared by dismiss or confirm. Being plain `remember`, it
    // is lost on configuration change.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Runs each time the lifecycle reaches RESUMED, including the first time, so returning from
    // playback or another screen re-fetches without a visible refresh indicator.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        model.dispatchAction(FavoriteListAction.SilentRefresh)
    }

    // Keyed on the model, so the collector is restarted only if a different view model instance is
    // passed in. Effect types other than the two handled are deliberately swallowed by the `else`
    // branch.
    LaunchedEffect(model) {
        model.sideEffects.collect { effect ->
            when (effect) {
                is FavoriteListEffect.NavigateToEpisode -> toEpisodePlay(effect.target)
                is FavoriteListEffect.ShowDeleteConfirmDialog -> showDeleteDialog = true
                else -> Unit
            }
        }
    }

    // The confirm callback hides the dialog before dispatching ConfirmBatchDelete. Dismissing only
    // hides it and leaves the selection untouched.
    FavoriteListScreenContent(
        state = state,
        showDeleteDialog = showDeleteDialog,
        onAction = model.dispatchAction,
        onBack = onBack,
        onVideoClick = { favorite -> model.dispatchAction(FavoriteListAction.OpenFavorite(favorite)) },
        onGoHome = onGoHome,
        onDismissDeleteDialog = { showDeleteDialog = false },
        onConfirmDelete = {
            showDeleteDialog = false
            model.dispatchAction(FavoriteListAction.ConfirmBatchDelete)
        },
    )
}

/**
 * 我的收藏列表页纯渲染（不依赖 ViewModel）。
 *
 * @param state 页面状态
 * @param showDeleteDialog 是否展示批量删除确认弹窗
 * @param onAction ViewModel action 分发入口
 * @param onBack 返回按钮回调
 * @param onVideoClick 收藏条目点击回调
 * @param onGoHome 空状态"去首页逛逛"按钮回调
 * @param onDismissDeleteDialog 关闭删除确认弹窗回调
 * @param onConfirmDelete 确认批量删除回调
 */
@Composable
fun FavoriteListScreenContent(
    state: FavoriteListState,
    showDeleteDialog: Boolean,
    onAction: (FavoriteListAction) -> Unit,
    onBack: () -> Unit,
    onVideoClick: (FavoriteItem) -> Unit,
    onGoHome: () -> Unit,
    onDismissDeleteDialog: () -> Unit,
    onConfirmDelete: () -> Unit,
) {
    // The column stacks the nav bar, the stale-content bar, one body branch, and the dialog, top
    // to bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage),
    ) {
        NavBar(
            title = "我的收藏",
            onBackClick = onBack,
            actions = { navBarActionsContent(state, onAction) },
        )

        // Remembered per state and onAction, so the lambda always reads the current loading flags.
        StaleContentBar(
            stale = state.isStale,
            onRefresh = remember(state, onAction) {
                {
                    // A tap is ignored while any of the three loads is running, so an initial
                    // load, pull refresh or page load is never overlapped by a second refresh.
                    if (!state.isLoading && !state.isPullToRefresh && !state.isLoadingMore) {
                        onAction(FavoriteListAction.Refresh)
                    }
                }
            },
        )

        // The spinner is only wanted for a load that has nothing to show yet. With cached items
        // present, loading keeps the list on screen instead.
        val isInitialLoading = rememberPageLoadingShown(
            state.isLoading && state.items.isEmpty(),
        )

        // Branch order matters: an error only replaces the page when there are no items. For
        // example, errorMessage "timeout" with 5 items still renders the list, and with 0 items it
        // renders the retry placeholder.
        when {
            isInitialLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    PageLoadingIndicator()
                }
            }

            state.errorMessage != null && state.items.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    StatusPlaceholder(
                        state = StatusState.Error(
                            message = state.errorMessage,
                            onRetry = remember(onAction) { { onAction(FavoriteListAction.Retry) } },
                        ),
                    )
                }
            }

            state.items.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    Column {
                        // The 1:5 spacer weights put the empty placeholder about one sixth of the
                        // way down the remaining height rather than centered.
                        Spacer(modifier = Modifier.weight(1f))
                        StatusPlaceholder(
                            state = StatusState.Empty(
                                icon = AppIcons.EmptyFavoriteItem,
                                primaryMessage = "还没有任何收藏内容",
                                hint = EmptyHint.Button("去首页逛逛", onGoHome),
                            ),
                        )
                        Spacer(modifier = Modifier.weight(5f))
                    }
                }
            }

            else -> {
                // This state is created inside the list branch, so switching to another branch
                // (for example, after all items are deleted) discards it and the scroll position
                // restarts at the top.
                val listState = rememberLazyListState()

                // 滑动触底检测：最后一个可见条目距列表末尾不足 3 条时视为触底
                val shouldLoadMore by remember {
                    // The derived state only changes when the boolean result flips, so scrolling
                    // within the tail region does not retrigger the effect below.
                    derivedStateOf {
                        val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                        // totalItemsCount includes the count header, sticky group headers and the
                        // loading row. With 20 total entries, last visible index 17 gives 17 >=
                        // 17, which is true. A very short list, such as 2 entries, is always at
                        // the bottom.
                        lastVisible != null && lastVisible.index >= listState.layoutInfo.totalItemsCount - 3
                    }
                }
                // This restarts only when shouldLoadMore flips. While it stays true after a page
                // arrives, it does not fire again, which is why the next effect exists.
                LaunchedEffect(shouldLoadMore) {
                    if (shouldLoadMore && state.hasMore && !state.isLoadingMore) {
                        onAction(FavoriteListAction.LoadMore(state.pageIndex))
                    }
                }

                // 自动加载更多：允许自动加载且已触底时再次触发
                LaunchedEffect(state.canAutoLoadMore) {
                    // This relaunches when canAutoLoadMore changes, so if the list is still at its
                    // end after a page lands, the next page is requested without further
                    // scrolling. Both effects pass the current pageIndex.
                    if (shouldLoadMore && state.canAutoLoadMore) {
                        onAction(FavoriteListAction.LoadMore(state.pageIndex))
                    }
                }

                // Only top pull-to-refresh is enabled in the layout; paging comes from the scroll
                // effects above. onRefresh returns true only when it actually dispatched Refresh,
                // using the same idle rule as the stale bar.
                VerticalPullTLoadLayout(
                    loadLayoutState = rememberLoadLayoutState(enableRefresh = true, enableLoadMore = false),
                    isRefreshing = state.isPullToRefresh,
                    onRefresh = {
                        val idle = !state.isLoading && !state.isPullToRefresh && !state.isLoadingMore
                        if (idle) {
                            onAction(FavoriteListAction.Refresh)
                        }
                        idle
                    },
                    modifier = Modifier.weight(1f),
                    isPullUpEnabled = !state.isEditing,
                    edgeContent = { edge: LodeEdge, displayState: EdgeDisplayState, progress: Float ->
                        PullLoadEdgeIndicator(
                            edge,
                            displayState,
                            progress,
                        )
                    },
                    content = {
                        pullLoadLayoutContent(
                            listState,
                            state,
                            onAction,
                            onVideoClick,
                        )
                    },
                )

                // 编辑模式底部操作栏
                if (state.isEditing) {
                    // The count shown is the size of selectedIds. "Select all" and delete requests
                    // go through actions, and the actual deletion waits for the confirm dialog.
                    EditableListBottomBar(
                        isAllSelected = state.isAllSelected,
                        hasSelection = state.hasSelection,
                        selectedCount = state.selectedIds.size,
                        onToggleSelectAll = { onAction(FavoriteListAction.ToggleSelectAll) },
                        onBatchDelete = { onAction(FavoriteListAction.BatchDelete) },
                        batchActionLabel = "移除",
                        selectAllLabel = "全部移除",
                    )
                }
            }
        }

        // This is composed outside the body branches, so it can appear whichever body is showing.
        ConfirmDialog(
            show = showDeleteDialog,
            content = "确认删除已选收藏内容",
            onDismiss = onDismissDeleteDialog,
            onConfirm = onConfirmDelete,
        )
    }
}

// === 布局片段私有 Composable ===

@Composable
private fun navBarActionsContent(
    state: FavoriteListState,
    onAction: (FavoriteListAction) -> Unit,
) {
    // The edit/cancel toggle is hidden when there are no items. The empty interaction source with
    // null indication makes the tap show no ripple.
    if (state.items.isNotEmpty()) {
        SingleText(
            text = if (state.isEditing) "取消" else "编辑",
            style = MyukoTheme.typography.bodyLarge,
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
            ) { onAction(FavoriteListAction.ToggleEditMode) },
        )
    }
}

/**
 * This builds the scrolling list itself. It reads the shared listState so the load-more detection
 * in the caller sees the same layout info.
 */
@Composable
private fun pullLoadLayoutContent(
    listState: LazyListState,
    state: FavoriteListState,
    onAction: (FavoriteListAction) -> Unit,
    onVideoClick: (FavoriteItem) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(
            horizontal = MyukoTheme.paddings.huge,
            vertical = MyukoTheme.paddings.large,
        ),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        // The count header always occupies index 0, shifting every entry's index by one in the
        // bottom-of-list check.
        item(key = "count_header") {
            FavoriteCountHeader(totalCount = state.totalCount)
        }
        // Groups render in the map's iteration order. Keys must be unique in a LazyColumn, so
        // group names must be distinct and item ids unique across all groups.
        state.groupedItems.forEach { (groupName, items) ->
            stickyHeader(key = "header_$groupName") {
                DateGroupHeader(groupName = groupName)
            }
            items(
                items = items,
                key = { it.id },
            ) { item ->
                FavoriteItemCard(
                    item = item,
                    isEditing = state.isEditing,
                    isSelected = item.id in state.selectedIds,
                    onClick = {
                        if (state.isEditing) {
                            // In edit mode a tap toggles selection and never opens the item.
                            onAction(FavoriteListAction.ToggleSelection(item.id))
                        } else {
                            // Outside edit mode the tap goes to the screen's onVideoClick, which
                            // dispatches OpenFavorite and later navigates through the
                            // NavigateToEpisode effect.
                            onVideoClick(item)
                        }
                    },
                )
            }
        }
        // The trailing loading row adds one to totalItemsCount while a page is loading.
        if (state.isLoadingMore) {
            item {
                LoadingIndicatorRow()
            }
        }
    }
}

// === 收藏列表专用 Composable ===

/**
 * 收藏总数头部。
 *
 * 展示"共 N 部影片"统计文案：数字用品牌色，其余用次要文字色。
 *
 * @param totalCount 收藏总数
 */
@Composable
private fun FavoriteCountHeader(
    totalCount: Int,
) {
    // Three spans: only the number uses the brand color. For example, totalCount 12 renders "共 12
    // 部影片".
    val accent = MyukoTheme.colorScheme.brandColor
    Text(
        text = buildAnnotatedString {
            withStyle(SpanStyle(color = MyukoTheme.colorScheme.textAndIconColorSecondary)) {
                append("共 ")
            }
            withStyle(SpanStyle(color = accent)) {
                append(totalCount.toString())
            }
            withStyle(SpanStyle(color = MyukoTheme.colorScheme.textAndIconColorSecondary)) {
                append(" 部影片")
            }
        },
        style = MyukoTheme.typography.bodySmall,
    )
}

/**
 * 收藏列表条目卡片。
 *
 * 编辑模式下在左侧展示选择图标，右侧为封面、标题与观看进度。
 *
 * @param item 收藏条目数据
 * @param isEditing 是否处于编辑模式
 * @param isSelected 当前条目是否已被选中
 * @param onClick 条目点击回调
 */
@Composable
internal fun FavoriteItemCard(
    item: FavoriteItem,
    isEditing: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The card supplies the selection and detail slots; click handling and row layout belong to
    // HorizontalMediaListItem.
    HorizontalMediaListItem(
        onClick = onClick,
        selectionSlot = { favoriteItemSelectionIcon(isEditing, isSelected) },
        detailSlot = { favoriteItemCardBody(item) },
    )
}

/**
 * 收藏列表条目专用 — 编辑模式下的选择图标：选中为品牌色对勾，未选中为禁用色圆圈。
 *
 * @param isEditing 是否处于编辑模式
 * @param isSelected 当前条目是否已被选中
 */
@Composable
private fun RowScope.favoriteItemSelectionIcon(
    isEditing: Boolean,
    isSelected: Boolean,
) {
    // Outside edit mode nothing is emitted, so the selection slot takes no space.
    if (isEditing) {
        val selectIcon = if (isSelected) {
            // Colors are baked into the vectors through SolidColor, and tint is Unspecified below
            // so the icon keeps them instead of being recolored.
            AppIcons.Check1(SolidColor(MyukoTheme.colorScheme.brandColor))
        } else {
            AppIcons.Circle(SolidColor(MyukoTheme.colorScheme.textAndIconColorDisabled))
        }
        val contentDesc = if (isSelected) "已选中" else "未选中"
        Icon(
            imageVector = selectIcon,
            contentDescription = contentDesc,
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified,
        )
    }
}

/**
 * 收藏列表条目卡片主体：封面缩略图，右侧为标题行（系列名与系列数量标签，或视频名）和观看进度。
 *
 * @param item 收藏条目数据
 */
@Composable
private fun RowScope.favoriteItemCardBody(
    item: FavoriteItem,
) {
    // This series holds the series info or null; it decides the title row, the thumbnail update
    // text and the progress prefix.
    val series = item.series
    val posterUrl = item.posterUrl
    // ifEmpty only replaces an empty name, not a blank one. For example, targetId 42 with an empty
    // name yields "视频 42".
    val videoName = item.videoName.ifEmpty { "视频 ${item.targetId}" }
    // A series item takes its update text from the series. Otherwise the text is resolved from the
    // item's own custom text, schedule, finished flag and episode counts.
    val updateSchedule = series?.updateText
        ?: resolveEpisodeStatusText(
            item.customText,
            item.updateSchedule,
            item.isFinished,
            item.totalEpisodes,
            item.currentEpisodes
        )

    VideoThumbnail(
        isOffline = !item.isOnline,
        imageUrl = item.coverUrl,
        posterUrl = posterUrl,
        updateSchedule = updateSchedule,
    )
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        horizontalAlignment = Alignment.Start,
    ) {
        if (series != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight with fill = false lets a long series name shrink and middle-ellipsize, so
                // the count tag after it stays visible.
                Text(
                    text = series.name,
                    style = MyukoTheme.typography.bodyLarge,
                    maxLines = 1,
                    overflow = TextOverflow.MiddleEllipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                SeriesCountTag(
                    series = series,
                    modifier = Modifier.padding(start = MyukoTheme.paddings.small),
                )
            }
        } else {
            Text(
                text = videoName,
                style = MyukoTheme.typography.bodyLarge,
                maxLines = 1,
                overflow = TextOverflow.MiddleEllipsis,
            )
        }
        // Non-series items get an empty prefix, so only the raw progress is shown.
        FavoriteProgressText(item.watchProgress, series?.progressPrefix(item.targetId) ?: "")
    }
}

/**
 * 收藏卡片观看进度文本。
 *
 * - 进度包含"已看完"时用品牌色展示
 * - 进度为空时展示"未观看"，使用次要文字色
 * - 其余情况用次要文字色展示
 * 非空进度前拼接 [seriesOffset]，单行展示，溢出时显示省略号。
 *
 * @param progress 观看进度文本
 * @param seriesOffset 系列条目的进度前缀，非系列条目为空字符串
 */
@Composable
private fun FavoriteProgressText(
    progress: String,
    seriesOffset: String = ""
) {
    // Both colors are read once here and shared by the three branches.
    val brandColor = MyukoTheme.colorScheme.brandColor
    val secondaryColor = MyukoTheme.colorScheme.textAndIconColorSecondary
    when {
        // The "已看完" check runs first. An empty string never contains it, so the empty branch is
        // still reached for empty progress.
        progress.contains("已看完") -> {
            val offsetFinished = (seriesOffset + progress)
            Text(
                text = offsetFinished,
                style = MyukoTheme.typography.bodySmall,
                color = brandColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // Empty progress shows "未观看" and drops seriesOffset entirely, even for series items.
        progress.isEmpty() -> {
            Text(
                text = "未观看",
                style = MyukoTheme.typography.bodySmall,
                color = secondaryColor,
            )
        }

        else -> {
            // Other progress is prefixed in the same way, for example prefix "第2部 " + "看到第3集"
            // gives "第2部 看到第3集".
            val offsetProgress = (seriesOffset + progress)
            Text(
                text = offsetProgress,
                style = MyukoTheme.typography.bodySmall,
                color = secondaryColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
