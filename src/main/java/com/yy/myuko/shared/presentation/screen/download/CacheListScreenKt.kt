/*
 * Renders the cache list screen. The screen has a nav bar and then one of three bodies: a loading
 * indicator, an empty placeholder, or a lazy list. The list shows an in-progress caching section
 * above the downloaded videos, with either a selection bottom bar or a storage footer below it.
 * CacheListScreen is the stateful entry point: it reads the view model's state, turns its side
 * effects into the caller's navigation callbacks, and keeps the delete-confirmation flag locally.
 * CacheListScreenContent and the private helpers hold no state of their own and send every gesture
 * back as a CacheListAction through onAction, so edit mode, selection and deletion are all decided
 * by the view model.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Circle
import com.yy.myuko.shared.presentation.res.icon.emptyVideoHolder
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.EditableListBottomBar
import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItem
import com.yy.myuko.shared.presentation.widget.HorizontalMediaThumbnail
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * The callbacks default to no-ops, and the default model comes from the viewModel factory, so it
 * is scoped to the current ViewModelStoreOwner rather than created fresh on each recomposition.
 */
@Composable
fun CacheListScreen(
    onBack: () -> Unit,
    onPlayVideo: (Long) -> Unit = {},
    onNavigateToDetail: (Long) -> Unit = {},
    onNavigateToCachingDetail: () -> Unit = {},
    model: CacheListViewModel = viewModel { CacheListViewModel() }
) {
    // Read through a delegate, so every new state emitted by the model recomposes the content
    // below.
    val state by model.stateCollectAsStateWithLifecycle()
    // Dialog visibility lives in composition, not in the view model. Because it uses remember
    // rather than rememberSaveable, the flag resets to false if the composable is recreated.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Keyed on model, so collection starts once and restarts only if a different model instance is
    // passed in.
    LaunchedEffect(model) {
        // ShowMessage is consumed with no UI. ShowDeleteConfirmDialog only raises the local flag;
        // nothing is deleted until the dialog's confirm path dispatches ConfirmDelete.
        model.sideEffects.collect { effect ->
            when (effect) {
                is CacheListEffect.NavigateToEpisode -> onPlayVideo(effect.videoId)
                is CacheListEffect.NavigateToDownloadedEpisodeDetail -> onNavigateToDetail(effect.videoId)
                is CacheListEffect.NavigateToCachingEpisodeDetail -> onNavigateToCachingDetail()
                is CacheListEffect.ShowDeleteConfirmDialog -> showDeleteDialog = true
                is CacheListEffect.ShowMessage -> Unit
            }
        }
    }

    // onConfirmDelete hides the dialog before dispatching ConfirmDelete, so the dialog closes
    // whatever the deletion result is.
    CacheListScreenContent(
        state = state,
        showDeleteDialog = showDeleteDialog,
        onAction = model.dispatchAction,
        onBack = onBack,
        onDismissDialog = { showDeleteDialog = false },
        onConfirmDelete = {
            showDeleteDialog = false
            model.dispatchAction(CacheListAction.ConfirmDelete.INSTANCE)
        }
    )
}

/**
 * Draws purely from its parameters, so it can be driven by any CacheListState without a view
 * model.
 */
@Composable
fun CacheListScreenContent(
    state: CacheListState,
    showDeleteDialog: Boolean,
    onAction: (CacheListAction) -> Unit,
    onBack: () -> Unit,
    onDismissDialog: () -> Unit,
    onConfirmDelete: () -> Unit
) {
    val t = MyukoTheme
    // The column stacks the nav bar, the body chosen below, and the dialog.
    Column(Modifier.fillMaxSize().background(t.colorScheme.bgColorPage)) {
        NavBar(
            title = "缓存列表",
            onBack = onBack,
            rightActions = {
                if (state.videoItems.isNotEmpty()) {
                    // The edit toggle appears only when there are downloaded videos. With only
                    // caching tasks there is nothing selectable, so no toggle is offered.
                    SingleText(
                        if (state.isEditing) "完成" else "编辑",
                        modifier = Modifier.clickable { onAction(CacheListAction.ToggleEditMode.INSTANCE) },
                        style = t.typography.bodyMedium,
                        color = t.colorScheme.textAndIconColorBrand
                    )
                }
            }
        )

        // The loading branch follows this remembered flag instead of reading state.isLoading
        // directly.
        val showLoading = rememberPageLoadingShown(state.isLoading)
        // Branch order matters: loading wins over empty. The empty case needs no video items and a
        // hasCachingTasks that is not true, so a null summary counts as nothing caching.
        when {
            showLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                PageLoadingIndicator()
            }
            // Nothing cached and nothing caching: show the empty placeholder
            state.videoItems.isEmpty() && state.cachingSummary?.hasCachingTasks != true -> Box(Modifier.fillMaxSize(), Alignment.TopCenter) {
                // Example: videoItems empty with cachingSummary null gives null != true, so the
                // placeholder shows. videoItems empty with hasCachingTasks true falls through to
                // the list, which then shows only the caching section.
                Column {
                    // The weights split the leftover height 1:5 above and below the placeholder,
                    // lifting it toward the top.
                    Spacer(Modifier.weight(1f))
                    StatusPlaceholder(
                        state = StatusState.Empty(AppIcons.emptyVideoHolder, "这里还没有缓存视频")
                    )
                    Spacer(Modifier.weight(5f))
                }
            }
            else -> {
                // weight(1f) lets the list take the remaining height, so the bottom bar or footer
                // stays pinned under it.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(horizontal = t.paddings.huge)
                ) {
                    renderCacheVideoList(state, onAction)
                }
                // In edit mode the selection bar replaces the footer. Outside edit mode the footer
                // is drawn only when storageFooterText is non-null.
                if (state.isEditing) {
                    EditableListBottomBar(
                        isAllSelected = state.isAllSelected,
                        hasSelection = state.hasSelection,
                        selectedCount = state.selectedCount,
                        onToggleSelectAll = { onAction(CacheListAction.ToggleSelectAll.INSTANCE) },
                        onBatchDelete = { onAction(CacheListAction.DeleteSelected.INSTANCE) },
                        batchActionLabel = "删除",
                        selectAllLabel = "全部删除"
                    )
                } else {
                    state.storageFooterText?.let { storageFooterText ->
                        CacheStorageFooter(
                            storageFooterText,
                            Modifier.padding(horizontal = t.paddings.huge)
                        )
                    }
                }
            }
        }

        // Always composed; whether it shows is decided by showDeleteDialog alone.
        ConfirmDialog(
            visible = showDeleteDialog,
            message = "确定要删除选中的缓存吗？\n删除后需重新缓存。",
            onDismiss = onDismissDialog,
            onConfirm = onConfirmDelete
        )
    }
}

/**
 * Not a composable itself; it only registers lazy items. The caching header and card are added
 * only when a summary exists with hasCachingTasks, then the downloaded header and one row per
 * video.
 */
private fun LazyListScope.renderCacheVideoList(
    state: CacheListState,
    onAction: (CacheListAction) -> Unit
) {
    (state.cachingSummary)?.takeIf { it.hasCachingTasks }?.let { ui ->
        item { renderCachingBulkButton(state, onAction) }
        item { renderCachingSummaryItem(ui, onAction) }
    }

    if (state.videoItems.isNotEmpty()) {
        item {
            SingleText(
                "已缓存",
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = MyukoTheme.paddings.small)
            )
        }
        val videoItems = state.videoItems
        // Rows are keyed by videoId so they keep identity when items are removed or reordered.
        // LazyColumn rejects duplicate keys, so videoIds must be unique within videoItems.
        items(videoItems, key = { it.videoId }) { item ->
            renderVideoItemRow(
                item = item,
                editing = state.isEditing,
                selected = item.videoId in state.selectedIds,
                onClick = { onAction(if (state.isEditing) CacheListAction.ToggleSelection(item.videoId) else CacheListAction.NavigateToDetail(item.videoId)) }
            )
        }
    }
}

/**
 * Header row for the caching section, holding a title and an optional bulk action.
 */
@Composable
private fun renderCachingBulkButton(
    state: CacheListState,
    onAction: (CacheListAction) -> Unit
) {
    Row(
        Modifier.fillMaxWidth().padding(
            horizontal = 0.dp,
            vertical = MyukoTheme.paddings.small
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SingleText(
            "正在缓存",
            style = MyukoTheme.typography.bodySmall,
            color = MyukoTheme.colorScheme.textAndIconColorPrimary
        )
        // The bulk action is hidden while editing
        val bulkAction = state.cachingBulkAction?.takeIf { !state.isEditing }
        // The click sends only BulkActionClicked, so which operation runs is decided by the view
        // model, not by the label shown.
        if (bulkAction != null) {
            SingleText(
                bulkAction.label,
                modifier = Modifier.clickable { onAction(CacheListAction.BulkActionClicked.INSTANCE) },
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorBrand
            )
        }
    }
}

@Composable
private fun renderCachingSummaryItem(
    ui: CachingSummaryUi,
    onAction: (CacheListAction) -> Unit
) {
    // The whole card is one tap target that opens the caching detail.
    renderCachingCard(ui, onClick = { onAction(CacheListAction.NavigateToCachingDetail.INSTANCE) })
}

@Composable
private fun renderVideoItemRow(
    item: CacheVideoItem,
    editing: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The selection icon sits in the slot before the thumbnail, and the size text goes in the
    // trailing slot.
    HorizontalMediaListItem(
        onClick = onClick,
        thumbnailStartPadding = MyukoTheme.paddings.small,
        thumbnailEndPadding = MyukoTheme.paddings.small,
        thumbnailStartContent = { renderSelectionIcon(editing, selected) },
        thumbnail = { renderVideoItemInfo(item) },
        trailing = { renderVideoItemSize(item) }
    )
}

@Composable
private fun RowScope.renderSelectionIcon(
    editing: Boolean,
    selected: Boolean
) {
    // Outside edit mode nothing is emitted, so the slot stays empty.
    if (editing) {
        val icon = if (selected) {
            AppIcons.Check1(SolidColor(MyukoTheme.colorScheme.brandColor))
        } else {
            AppIcons.Circle(SolidColor(MyukoTheme.colorScheme.textAndIconColorDisabled))
        }
        // Color.Unspecified keeps the colors already baked into the vectors through SolidColor
        // instead of retinting them.
        Icon(
            imageVector = icon,
            contentDescription = if (selected) "已选中" else "未选中",
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified
        )
    }
}

@Composable
private fun RowScope.renderVideoItemInfo(
    item: CacheVideoItem
) {
    HorizontalMediaThumbnail(
        coverUrl = item.coverUrl,
        modifier = Modifier.width(100.dp).aspectRatio(16 / 9f),
        contentDescription = item.videoTitle,
        bottomEndLabel = "${item.completedEpisodeCount}个视频"
    )
    Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
        SingleText(
            item.videoTitle,
            style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
        val quality = item.quality
        // A blank quality drops the separator. For example, quality "1080P" yields "1080P · "
        // followed by the pending label, while "" yields the pending label alone.
        SingleText(
            text = if (quality.isNotBlank()) {
                "$quality · ${item.pendingWatchLabel}"
            } else {
                item.pendingWatchLabel
            },
            style = MyukoTheme.typography.bodySmall,
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
private fun RowScope.renderVideoItemSize(
    item: CacheVideoItem
) {
    // formattedSize is shown as given, with no formatting done here.
    SingleText(
        item.formattedSize,
        style = MyukoTheme.typography.bodySmall,
        color = MyukoTheme.colorScheme.textAndIconColorSecondary
    )
}

@Composable
private fun renderCachingCard(ui: CachingSummaryUi, onClick: () -> Unit) {
    // clickable comes before padding, so the tap area includes the vertical padding.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(
            horizontal = 0.dp,
            vertical = MyukoTheme.paddings.small
        ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon column shows the number of tasks under a download icon.
            Icon(Icons.Outlined.CloudDownload, null, Modifier.size(28.dp), MyukoTheme.colorScheme.brandColor)
            SingleText(
                "${ui.taskCount}个任务",
                style = MyukoTheme.typography.labelSmall,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary
            )
        }
        Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
            SingleText(
                ui.summaryText,
                style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
            )
            Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
            // The progress lambda is read when the indicator draws. The indicator clamps values
            // outside 0 to 1.
            LinearProgressIndicator(
                progress = { ui.totalProgress },
                modifier = Modifier.fillMaxWidth().height(3.dp),
                color = MyukoTheme.colorScheme.brandColor,
                trackColor = MyukoTheme.colorScheme.bgColorSecondaryContainer
            )
            Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
            // Status text turns to the error color only when isFailureOnly is true; every other
            // state uses the secondary color.
            val statusColor = if (ui.isFailureOnly) {
                MyukoTheme.colorScheme.errorColor
            } else {
                MyukoTheme.colorScheme.textAndIconColorSecondary
            }
            SingleText(
                ui.statusText,
                style = MyukoTheme.typography.labelSmall,
                color = statusColor
            )
        }
    }
}
