/*
 * Shows the downloaded episodes of one video and turns taps into actions for a view model. The
 * stateful entry composable loads data keyed by `videoId` and collects one-shot side effects
 * (toasts, navigation, opening the delete dialog). It passes the state and the dispatch function
 * to a stateless content composable. The content fills the scaffold slots: a nav bar with an edit
 * toggle, an add-more row, a loading, empty or list area, and a selection bar in edit mode.
 * Deleting takes two steps: the dialog opens only on a `ShowDeleteDialog` effect, and only its
 * confirm button dispatches `ConfirmDelete`.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.failed
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.presentation.res.icon.Add
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.EditableListBottomBar
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.EpisodeDetailScaffold
import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItem
import com.yy.myuko.shared.presentation.widget.HorizontalMediaThumbnail
import com.yy.myuko.shared.presentation.widget.ICheckbox
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * Stateful entry point. By default the view model comes from the `viewModel { }` factory. The
 * navigation callbacks default to no-ops, so a caller that omits them silently ignores the
 * matching effects.
 */
@Composable
fun DownloadedEpisodeDetailScreen(
    videoId: Long,
    onBack: () -> Unit,
    onNavigateToPlayer: (videoId: Long, playbackProgress: Long, partId: Int, title: String, videoTitle: String, startTimestampMs: Long?) -> Unit = { _, _, _, _, _, _ -> },
    onNavigateToDownloadSelect: () -> Unit = {},
    viewModel: DownloadedEpisodeDetailViewModel = androidx.lifecycle.viewmodel.compose.viewModel { DownloadedEpisodeDetailViewModel() }
) {
    // Reading through the delegate subscribes this composable to state changes, so every new state
    // recomposes the screen.
    val state by viewModel.stateCollectAsStateWithLifecycle()
    // Dialog visibility lives in remembered composition state, not in the view model state; only
    // the effect collector and the dialog's own buttons change it.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Captured here because the effect collector below runs in a coroutine, where
    // `LocalToaster.current` cannot be read.
    val toaster = LocalToaster.current

    // Keyed on `videoId`, so `LoadData` is dispatched once on entry and again only when a
    // different video id is passed, not on every recomposition.
    LaunchedEffect(videoId) {
        viewModel.dispatchAction(DownloadedEpisodeDetailAction.LoadData(videoId))
    }

    // Keyed on the view model instance, so the collector keeps running across recompositions and
    // restarts only if a new view model is supplied.
    LaunchedEffect(viewModel) {
        // Every `ShowToast` is shown through `toaster.failed`, so all toasts from this screen use
        // the failure style.
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is DownloadedEpisodeDetailEffect.ShowMessage -> toaster.failed(effect.message)
                is DownloadedEpisodeDetailEffect.NavigateToPlayer -> {
                    // Arguments are positional and match the lambda's parameter order. `videoId`
                    // and `playbackProgress` are both Long, and `title` and `videoTitle` are both
                    // String, so a swap would still compile but pass wrong values.
                    onNavigateToPlayer(
                        effect.videoId,
                        effect.resumePositionMs ?: 0L,
                        effect.episodeNum,
                        state.episodes.firstOrNull { it.partId == effect.partId }?.episodeName.orEmpty(),
                        state.videoTitle,
                        null
                    )
                }

                is DownloadedEpisodeDetailEffect.NavigateToDownloadSelect -> onNavigateToDownloadSelect()
                is DownloadedEpisodeDetailEffect.ShowDeleteConfirmDialog -> showDeleteDialog = true
            }
        }
    }

    // `dispatchAction` is passed as a function value, so the content never holds the view model
    // itself.
    DownloadedEpisodeDetailScreenContent(
        state = state,
        onAction = viewModel.dispatchAction,
        onBack = onBack
    )

    // The dialog is always composed and only its `visible` flag changes. Confirm clears the flag
    // before dispatching, so the dialog closes at once while deletion runs.
    ConfirmDialog(
        visible = showDeleteDialog,
        message = "确定要删除选中的缓存吗？\n删除后需重新缓存。",
        onDismiss = { showDeleteDialog = false },
        onConfirm = {
            showDeleteDialog = false
            viewModel.dispatchAction(DownloadedEpisodeDetailAction.ConfirmDelete)
        }
    )
}

/**
 * Stateless: all input comes from `state` and all user intent leaves through `onAction` or
 * `onBack`, so it can be shown with a hand-built state.
 */
@Composable
fun DownloadedEpisodeDetailScreenContent(
    state: DownloadedEpisodeDetailState,
    onAction: (DownloadedEpisodeDetailAction) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    EpisodeDetailScaffold(
        navBar = {
            NavBar(
                title = state.videoTitle,
                onBack = onBack,
                actions = {
                    if (state.isDeleting) {
                        // While deleting, the edit toggle is replaced by a plain label, so edit
                        // mode cannot be switched mid-deletion. With no episodes and no deletion,
                        // the actions slot stays empty.
                        SingleText(
                            text = "删除中…",
                            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                            style = MyukoTheme.typography.bodyMedium
                        )
                    } else if (state.episodes.isNotEmpty()) {
                        // The label and the dispatched action both depend on `isEditing`.
                        // `indication = null` turns off the press ripple, and the interaction
                        // source is remembered so it persists across recompositions.
                        SingleText(
                            text = if (state.isEditing) "取消" else "编辑",
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClick = {
                                    onAction(
                                        if (state.isEditing) DownloadedEpisodeDetailAction.ExitEditMode
                                        else DownloadedEpisodeDetailAction.EnterEditMode
                                    )
                                }
                            ),
                            color = MyukoTheme.colorScheme.textAndIconColorBrand,
                            style = MyukoTheme.typography.bodyMedium
                        )
                    }
                }
            )
        },
        addMoreEpisodes = {
            HorizontalMediaListItem(
                onClick = { onAction(DownloadedEpisodeDetailAction.NavigateToDownloadSelect) },
                internalPadding = MyukoTheme.paddings.medium,
                externalPadding = MyukoTheme.paddings.medium,
                supportTextPriority = false,
                enabled = !state.isEditing,
                content = {
                    HorizontalMediaThumbnail(AppIcons.Add)
                    SingleText(
                        text = "缓存更多集数",
                        color = if (state.isEditing) {
                            // Disabled colour matches `enabled = !state.isEditing`, so the
                            // add-more row looks inert while selecting.
                            MyukoTheme.colorScheme.textAndIconColorDisabled
                        } else {
                            MyukoTheme.colorScheme.textAndIconColorPrimary
                        },
                        style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
                    )
                }
            )
        },
        episodeListOrPlaceholder = {
            if (rememberPageLoadingShown(state.isLoading)) {
                // The helper's result, not `isLoading` itself, decides whether the spinner shows.
                // The loading check comes first, so a list that is empty during loading shows the
                // spinner, not the empty placeholder.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    PageLoadingIndicator()
                }
            } else if (state.isEmpty) {
                // Reached only once the loading indicator is gone and the state reports itself
                // empty.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    EmptyPlaceholder(
                        icon = Icons.Outlined.CloudDownload,
                        label = "暂无已缓存的视频"
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Items are keyed by `partId`, so row identity survives removals after a
                    // delete. Keys must be unique, and a duplicate `partId` makes LazyColumn
                    // throw. Selection is tracked by the same `partId`.
                    items(
                        items = state.episodes,
                        key = { it.partId }
                    ) { ui ->
                        EpisodeListItem(
                            ui = ui,
                            isEditing = state.isEditing,
                            isSelected = ui.partId in state.selectedEpisodeIds,
                            onAction = onAction
                        )
                    }
                }
            }
        },
        selectionBottomBar = {
            if (state.isEditing) {
                // The delete button dispatches `RequestDelete`, not `ConfirmDelete`; the actual
                // delete is dispatched only from the confirm dialog above.
                EditableListBottomBar(
                    isAllSelected = state.isAllSelected,
                    hasSelection = state.hasSelection,
                    selectedCount = state.selectedEpisodeIds.size,
                    onToggleSelectAll = { onAction(DownloadedEpisodeDetailAction.ToggleSelectAll) },
                    onBatchDelete = { onAction(DownloadedEpisodeDetailAction.RequestDelete) },
                    batchActionLabel = "删除",
                    selectAllLabel = "全部删除"
                )
            }
        },
        modifier = modifier
    )
}

/**
 * One row; `isSelected` is computed by the caller from `selectedEpisodeIds`.
 */
@Composable
private fun EpisodeListItem(
    ui: DownloadedEpisodeUi,
    isEditing: Boolean,
    isSelected: Boolean,
    onAction: (DownloadedEpisodeDetailAction) -> Unit
) {
    HorizontalMediaListItem(
        onClick = {
            // In edit mode a tap toggles selection, otherwise it starts playback
            if (isEditing) {
                // Both the row tap and the checkbox send the same toggle with `partId`, so either
                // one flips selection exactly once.
                onAction(DownloadedEpisodeDetailAction.ToggleEpisodeSelection(ui.partId))
            } else {
                // Playback is not started here. Navigation to the player happens only when a
                // `NavigateToPlayer` effect reaches the collector in the entry composable.
                onAction(
                    DownloadedEpisodeDetailAction.PlayEpisode(
                        ui.partId,
                        ui.videoId,
                        ui.episodeNum,
                        ui.playerCode,
                        ui.quality
                    )
                )
            }
        },
        internalPadding = MyukoTheme.paddings.medium,
        externalPadding = MyukoTheme.paddings.medium,
        supportTextPriority = false,
        leading = {
            if (isEditing) {
                // The checked value handed to `onCheckedChange` is ignored. The view model's
                // `selectedEpisodeIds` stays the only source of truth, and the box redraws from
                // `isSelected`.
                ICheckbox(
                    checked = isSelected,
                    onCheckedChange = {
                        onAction(DownloadedEpisodeDetailAction.ToggleEpisodeSelection(ui.partId))
                    },
                    modifier = Modifier
                        .padding(end = MyukoTheme.paddings.medium)
                        .size(16.dp)
                )
            }
        },
        content = {
            HorizontalMediaThumbnail(
                ui.coverUrl,
                contentDescription = ui.episodeName,
                badgeText = ui.qualityBadgeText
            )
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The enclosing column has weight 1f, so title and status take whatever width the
                // thumbnail and trailing column leave.
                SingleText(
                    text = ui.episodeName,
                    color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
                )
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraSmall))
                SingleText(
                    text = ui.watchStatusText,
                    color = if (ui.watchStatus != EpisodeWatchStatus.Unwatched) {
                        // Brand colour is used for any watch status other than `Unwatched`; only
                        // `Unwatched` is greyed out.
                        MyukoTheme.colorScheme.textAndIconColorBrand
                    } else {
                        MyukoTheme.colorScheme.textAndIconColorDisabled
                    },
                    style = MyukoTheme.typography.bodySmall
                )
            }
        },
        trailing = {
            Column(
                horizontalAlignment = Alignment.End
            ) {
                // File size is always shown; the warning lines below are added under it only for
                // incomplete downloads.
                SingleText(
                    text = ui.fileSizeText,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodySmall
                )
                // The spacer sits inside the check, so complete items show only the size with no
                // extra gap.
                if (ui.isIncomplete) {
                    Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraSmall))
                    SingleText(
                        text = ui.incompleteText,
                        color = MyukoTheme.colorScheme.warningColor,
                        style = MyukoTheme.typography.bodySmall
                    )
                    // An empty duration text is skipped instead of drawn, so no blank line is left
                    // under the warning.
                    if (ui.incompleteDurationText.isNotEmpty()) {
                        SingleText(
                            text = ui.incompleteDurationText,
                            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                            style = MyukoTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    )
}
