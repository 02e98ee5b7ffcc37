/*
 * Shows a paged play history list grouped by date, with pull-to-refresh, automatic load-more and
 * an edit mode for selecting and deleting entries. HistoryScreen reads state from HistoryViewModel
 * and turns its one-shot side effects into toasts or a local confirm-dialog flag. It then passes
 * state and callbacks to HistoryScreenContent, which keeps no screen logic of its own beyond list
 * and refresh layout state. User input goes back as HistoryAction values, and ConfirmClearAll is
 * sent only from the dialog's confirm callback. HistoryItemCard and HistoryProgressText draw each
 * entry's thumbnail, title and coloured "watched to" line.
 */
package com.yy.myuko.shared.presentation.screen.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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

import com.yy.myuko.core.platform.formatDurationMs
import com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.model.uniqueKey
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Circle
import com.yy.myuko.shared.presentation.res.icon.EmptyItem1
import com.yy.myuko.shared.presentation.toast.ToastMessage
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.DateGroupHeader
import com.yy.myuko.shared.presentation.widget.EditableListBottomBar
import com.yy.myuko.shared.presentation.widget.EmptyHint
import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItem
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.VideoThumbnail
import com.yy.myuko.shared.presentation.widget.film.resolveEpisodeStatusText
import com.yy.myuko.shared.presentation.widget.pagedListFooterState
import com.yy.myuko.shared.presentation.widget.rememberListOverflowsViewport
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import com.yy.myuko.shared.presentation.widget.series.SeriesCountTag
import com.yy.myuko.shared.presentation.widget.series.progressPrefix
import com.yy.myuko.shared.presentation.widget.series.updateText

/**
 * Entry point that wires the view model to the UI. onGoHome falls back to onBack, and the default
 * model comes from viewModel, so recomposition keeps the same instance.
 */
@Composable
fun HistoryScreen(
    onBack: () -> Unit,
    onGoHome: () -> Unit = onBack,
    onHistoryClick: (PlayHistory) -> Unit = {},
    model: HistoryViewModel = viewModel { HistoryViewModel() }
) {
    // Every new HistoryState emitted by the model recomposes everything below through this
    // delegated value.
    val uiState by model.stateCollectAsStateWithLifecycle()
    // The confirm dialog's visibility is owned here, not in the view model. The
    // ShowClearConfirmDialog effect sets it, and dismiss or confirm clears it. Plain remember does
    // not keep it across a configuration change.
    var showClearDialog by remember { mutableStateOf(false) }
    // Read during composition because the effect collector below is not composable and cannot read
    // the composition local itself.
    val toaster = LocalToaster.current

    // 恢复时静默刷新
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Fires each time the lifecycle reaches ON_RESUME, including the first resume. It sends
        // SilentRefresh, which is kept apart from the Refresh action guarded in the
        // pull-to-refresh callback.
        model.dispatchAction(HistoryAction.SilentRefresh)
    }

    // Keyed on model, so collection restarts only when a different view model instance is passed
    // in.
    LaunchedEffect(model) {
        model.sideEffects.collect { effect ->
            when (effect) {
                is HistoryEffect.ShowMessage -> {
                    // The tag passed to ToastMessage.map identifies this screen as the message
                    // source.
                    toaster.show(ToastMessage.map(effect.message, tag = "HistoryScreen"))
                }
                is HistoryEffect.ShowClearConfirmDialog -> {
                    // Only opens the dialog; the deletion itself waits until the user confirms.
                    showClearDialog = true
                }
            }
        }
    }

    // model.dispatchAction is passed as a function value, so the content sends every action
    // straight to the model.
    HistoryScreenContent(
        state = uiState,
        showClearDialog = showClearDialog,
        onAction = model.dispatchAction,
        onBack = onBack,
        onHistoryClick = onHistoryClick,
        onGoHome = onGoHome,
        onDismissClearDialog = { showClearDialog = false },
        onConfirmClear = {
            showClearDialog = false
            model.dispatchAction(HistoryAction.ConfirmClearAll)
        }
    )
}

/**
 * Stateless body that picks one of three layouts from HistoryState: full-page loader, empty
 * placeholder or the grouped list. The confirm dialog is composed after whichever layout is
 * chosen.
 */
@Composable
fun HistoryScreenContent(
    state: HistoryState,
    showClearDialog: Boolean,
    onAction: (HistoryAction) -> Unit,
    onBack: () -> Unit,
    onHistoryClick: (PlayHistory) -> Unit,
    onGoHome: () -> Unit,
    onDismissClearDialog: () -> Unit,
    onConfirmClear: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize()
            .background(
                color = MyukoTheme.colorScheme.bgColorPage
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Edit/Cancel toggle is offered only when historyItems is non-empty, so edit mode
        // cannot be entered from the empty placeholder.
        NavBar(
            title = "历史记录",
            onBack = onBack,
            actionContent = {
                if (state.historyItems.isNotEmpty()) {
                    // A null indication with its own interaction source gives the text a click
                    // target without a ripple.
                    SingleText(
                        text = if (state.isEditing) "取消" else "编辑",
                        style = MyukoTheme.typography.bodyLarge,
                        modifier = Modifier.clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) { onAction(HistoryAction.ToggleEditMode) }
                    )
                }
            }
        )

        // The loader is driven by the value rememberPageLoadingShown returns for isLoading, not by
        // isLoading directly.
        val showPageLoading = rememberPageLoadingShown(state.isLoading)

        // Checks run in priority order. When showPageLoading is true, the loader replaces
        // everything, even if items already exist.
        if (showPageLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                PageLoadingIndicator()
            }
        } else if (state.historyItems.isEmpty() && !state.isRefreshing) {
            // The empty placeholder shows only when there are no items and no refresh is running,
            // so a refresh keeps the list layout until isRefreshing clears. The 1f and 5f spacer
            // weights put the placeholder about one sixth of the way down the free space.
            Spacer(modifier = Modifier.weight(1f))
            StatusPlaceholder(
                state = StatusState.Empty(
                    message = "还没有任何浏览记录",
                    icon = AppIcons.EmptyItem1,
                    action = EmptyHint.Button(
                        label = "去首页逛逛",
                        onAction = onGoHome
                    )
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.weight(5f))
        } else {
            // Created inside this branch, so switching to the loader or empty layout drops the
            // list state and scroll position resets on return.
            val listState = rememberLazyListState()
            // Load-more is disabled in the pull layout because paging comes from
            // LazyListPaginationEffect below.
            val refreshState = rememberLoadLayoutState(
                enableRefresh = true,
                enableLoadMore = false
            )
            val listOverflows = rememberListOverflowsViewport(listState)
            // A null result means no footer row is added to the list.
            val listFooterState = pagedListFooterState(
                isLoadingMore = state.isLoadingMore,
                hasMoreItems = state.hasMoreHistory,
                listOverflows = listOverflows
            )

            // Asks for the next page near the list end, with 3 passed as the threshold. The guard
            // drops the request when no more pages exist or when any initial load, refresh or page
            // load is already running.
            LazyListPaginationEffect(
                listState,
                3,
                onLoadMore = {
                    if (state.hasMoreHistory &&
                        !state.isLoading &&
                        !state.isRefreshing &&
                        !state.isLoadingMore
                    ) {
                        onAction(HistoryAction.LoadMore)
                    }
                }
            )

            // The spinner follows isRefreshing. onLoad returns true only when it actually
            // dispatched Refresh, and false when any load is in progress, so the layout knows the
            // pull was refused.
            VerticalPullTLoadLayout(
                isLoading = state.isRefreshing,
                onLoad = {
                    if (!state.isLoading && !state.isRefreshing && !state.isLoadingMore) {
                        onAction(HistoryAction.Refresh)
                        true
                    } else {
                        false
                    }
                },
                modifier = Modifier.weight(1f),
                state = refreshState,
                footer = {}
            ) {
                // Padding and spacing come from theme tokens, so items, headers and footer share
                // the same vertical rhythm.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        vertical = MyukoTheme.paddings.large,
                        horizontal = MyukoTheme.paddings.huge
                    ),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large)
                ) {
                    // Each date group emits a sticky header keyed "header_<date>", followed by its
                    // items keyed by uniqueKey. All keys must be distinct across the whole list,
                    // as LazyColumn requires.
                    state.groupedHistory.forEach { (date, items) ->
                        stickyHeader(key = "header_$date") {
                            DateGroupHeader(date = date)
                        }

                        items(items, key = { it.uniqueKey() }) { history ->
                            HistoryItemCard(
                                history = history,
                                isEditing = state.isEditing,
                                isSelected = state.selectedKeys.contains(
                                    history.uniqueKey()
                                ),
                                onClick = {
                                    if (state.isEditing) {
                                        // In edit mode a tap only toggles selection, identified by
                                        // uniqueKey, the same key used for the list item.
                                        onAction(
                                            HistoryAction.ToggleSelection(
                                                history.uniqueKey()
                                            )
                                        )
                                    } else {
                                        // Outside edit mode the tapped PlayHistory goes to the
                                        // caller for navigation.
                                        onHistoryClick(history)
                                    }
                                }
                            )
                        }
                    }

                    // The footer comes after every group, so it renders only once at the very end
                    // of the list.
                    listFooterState?.let { footerState ->
                        item(key = "history_load_more_footer") {
                            ListFooterRow(state = footerState)
                        }
                    }
                }
            }

            // The bottom bar is composed only in edit mode and takes the Modifier.weight(1f)
            // list's remaining space below it.
            if (state.isEditing) {
                // Both labels dispatch ClearAll, and the view model decides what follows. The
                // label reads "清空全部" when isClearAllSelection is true, otherwise "全部删除".
                EditableListBottomBar(
                    isAllSelected = state.isAllSelected,
                    onSelectAll = {
                        onAction(HistoryAction.ToggleSelectAll)
                    },
                    hasSelection = state.hasSelection,
                    selectedCount = state.selectedKeys.size,
                    actionText = if (state.isClearAllSelection) {
                        "清空全部"
                    } else {
                        "全部删除"
                    },
                    onAction = {
                        onAction(HistoryAction.ClearAll)
                    },
                    actionEnabled = !state.isClearAllSelection,
                    isDeleting = state.isDeleting
                )
            }
        }

        // Always composed, with visibility controlled by show. When isClearAllSelection is true,
        // the message warns that records not yet loaded are deleted as well.
        ConfirmDialog(
            show = showClearDialog,
            message = if (state.isClearAllSelection) {
                "确定要清空全部浏览历史吗？尚未加载出来的记录也会一并删除。"
            } else {
                "确定要删除选中的浏览历史吗？"
            },
            onDismiss = onDismissClearDialog,
            onConfirm = onConfirmClear
        )
    }
}

/**
 * One history row. An edit-mode selection marker sits before the thumbnail, title and progress
 * line.
 */
@Composable
private fun HistoryItemCard(
    history: PlayHistory,
    isEditing: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The thumbnail title prefers series.updateText and falls back to resolveEpisodeStatusText
    // built from the entry's own episode fields. isGrayVertical is true only for a non-null
    // videoStatus of at most zero: 0 or -1 gives true, 1 or null gives false.
    HorizontalMediaListItem(
        onClick = onClick,
        selectionContent = {
            if (isEditing) {
                // The icon slot stays empty outside edit mode. tint is Color.Unspecified so the
                // icons keep their own brand fill or disabled border colour.
                Icon(
                    imageVector = if (isSelected) {
                        AppIcons.Check1(
                            fill = SolidColor(MyukoTheme.colorScheme.brandColor)
                        )
                    } else {
                        AppIcons.Circle(
                            borderColor = SolidColor(MyukoTheme.colorScheme.textAndIconColorDisabled)
                        )
                    },
                    contentDescription = if (isSelected) {
                        "已选中"
                    } else {
                        "未选中"
                    },
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified
                )
            }
        },
        content = {
            val series = history.series
            val displayTitle = series?.updateText
                ?: resolveEpisodeStatusText(
                    history.customText,
                    history.updateSchedule,
                    history.isFinished,
                    history.totalEpisodes,
                    history.currentEpisodes
                )
            val videoStatus = history.videoStatus
            VideoThumbnail(
                coverUrl = history.coverUrl,
                title = displayTitle,
                isGrayVertical = videoStatus != null && videoStatus <= 0,
                posterUrl = history.posterUrl
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large)
            ) {
                // Entries belonging to a series show the series name with its count tag. Other
                // entries show the video title, middle-ellipsized so both its start and end stay
                // visible.
                if (series != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = series.name,
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.MiddleEllipsis,
                            maxLines = 1,
                            style = MyukoTheme.typography.bodyLarge
                        )
                        SeriesCountTag(
                            series = series,
                            modifier = Modifier.padding(start = MyukoTheme.paddings.small)
                        )
                    }
                } else {
                    Text(
                        text = history.videoTitle,
                        overflow = TextOverflow.MiddleEllipsis,
                        maxLines = 1,
                        style = MyukoTheme.typography.bodyLarge
                    )
                }
                // Progress line sits under the title inside the same spaced column.
                HistoryProgressText(history)
            }
        }
    )
}

/**
 * Builds the one-line progress text from play position, duration, series prefix and episode label.
 * Brand colour marks the values, and secondary colour marks the connecting words.
 */
@Composable
private fun HistoryProgressText(history: PlayHistory) {
    val theme = MyukoTheme
    val primaryTextColor = theme.colorScheme.brandColor
    val secondaryColor = theme.colorScheme.textAndIconColorSecondary
    // EpisodeWatchStatus.from classifies position against duration. Only the Completed result
    // switches to the "已看完" form.
    val status = EpisodeWatchStatus.from(
        history.playPositionMs,
        history.durationMs
    )
    // Without a series the prefix is empty. With one, progressPrefix is computed from the series
    // and this entry's videoId.
    val seasonPrefix = history.series?.let {
        progressPrefix(it, history.videoId)
    }.orEmpty()

    // With an empty prefix this renders just "已看完" in brand colour, with no position shown.
    if (status == EpisodeWatchStatus.Completed) {
        Text(
            text = "${seasonPrefix}已看完",
            style = theme.typography.bodySmall,
            color = primaryTextColor
        )
    } else {
        Text(
            text = buildAnnotatedString {
                // historyEpisodeLabel turns the episode name and number into Numbered, Named or
                // null. Each case writes its own lead-in before the shared position suffix.
                when (
                    val episode = historyEpisodeLabel(
                        episodeName = history.episodeName,
                        episodeNumber = history.episodeNum
                    )
                ) {
                    is HistoryEpisodeLabel.Numbered -> {
                        // Numbered case renders as prefix + "观看至第" + number + "集 " + position. For
                        // number "3" the number alone is in brand colour, wrapped in
                        // secondary-coloured text.
                        withStyle(SpanStyle(color = secondaryColor)) {
                            append("${seasonPrefix}观看至第")
                        }
                        withStyle(SpanStyle(color = primaryTextColor)) {
                            append(episode.number)
                        }
                        withStyle(SpanStyle(color = secondaryColor)) {
                            append("集 ")
                        }
                    }

                    is HistoryEpisodeLabel.Named -> {
                        // Named case keeps spaces on both sides of the brand-coloured name so it
                        // stays apart from the position that follows.
                        withStyle(SpanStyle(color = secondaryColor)) {
                            append("${seasonPrefix}观看至 ")
                        }
                        withStyle(SpanStyle(color = primaryTextColor)) {
                            append(episode.name)
                        }
                        withStyle(SpanStyle(color = secondaryColor)) {
                            append(" ")
                        }
                    }

                    // With no usable label, only the prefix, "观看至 " and the position remain.
                    null -> {
                        withStyle(SpanStyle(color = secondaryColor)) {
                            append("${seasonPrefix}观看至 ")
                        }
                    }
                }
                // Appended in every non-completed case, so the line always ends with the formatted
                // play position in brand colour.
                withStyle(SpanStyle(color = primaryTextColor)) {
                    append(
                        history.playPositionMs.formatDurationMs()
                    )
                }
            },
            style = theme.typography.bodySmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
