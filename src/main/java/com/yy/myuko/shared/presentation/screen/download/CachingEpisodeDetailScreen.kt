/*
 * Shows the list of in-progress episode downloads in Compose and connects it to
 * CachingEpisodeDetailViewModel. The stateful CachingEpisodeDetailScreen collects the view model's
 * state and its one-shot side effects. It then passes that state to the stateless
 * CachingEpisodeDetailScreenContent, which fills the nav bar, header, list and bottom bar of
 * EpisodeDetailScaffold. Every user input in rows and bars leaves as a CachingEpisodeDetailAction
 * through onAction. Edit mode, selection and concurrency-sheet visibility come from the view
 * model's state. Visibility of the delete dialog, the retry-charge dialog and the exchange sheet
 * is composable-local state, set from effects or state fields.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheet
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.EditableListBottomBar
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.EpisodeDetailScaffold
import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItem
import com.yy.myuko.shared.presentation.widget.HorizontalMediaThumbnail
import com.yy.myuko.shared.presentation.widget.ICheckbox
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * 缓存列表分集行：非编辑态整行点击发出 [CachingEpisodeDetailAction.EpisodeClicked]；
 * 编辑态整行点击切换选中，左侧显示 [ICheckbox]。
 */
@Composable
private fun CachingEpisodeRow(
    ui: CachingEpisodeUi,
    editing: Boolean,
    selected: Boolean,
    onAction: (CachingEpisodeDetailAction) -> Unit,
) {
    // The row's click target depends only on editing. The same partId travels in either action, so
    // the view model decides what an episode tap or a selection toggle means.
    HorizontalMediaListItem(
        onClick = {
            if (editing) {
                onAction(CachingEpisodeDetailAction.ToggleEpisodeSelection(ui.partId))
            } else {
                onAction(CachingEpisodeDetailAction.EpisodeClicked(ui.partId))
            }
        },
        horizontalPadding = MyukoTheme.paddings.medium,
        verticalPadding = MyukoTheme.paddings.medium,
        showDivider = false,
        leadingContent = {
            if (editing) {
                // onCheckedChange ignores the new boolean and sends a toggle. The checkmark
                // therefore follows the view model's selection set through selected, not the
                // checkbox's own value. A tap on the box and a tap on the row both send the same
                // toggle.
                ICheckbox(
                    checked = selected,
                    onCheckedChange = {
                        onAction(CachingEpisodeDetailAction.ToggleEpisodeSelection(ui.partId))
                    },
                    modifier = Modifier
                        .padding(end = MyukoTheme.paddings.medium)
                        .size(16.dp),
                )
            }
        },
        content = {
            HorizontalMediaThumbnail(
                coverUrl = ui.coverUrl.ifEmpty { "" },
                title = ui.videoName,
                badgeText = ui.qualityBadgeText,
            )
            Column(modifier = Modifier.weight(1f)) {
                // MiddleEllipsis keeps both the start and the end of a long video name visible on
                // one line.
                SingleText(
                    text = ui.videoName,
                    color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    overflow = TextOverflow.MiddleEllipsis,
                    style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                )
                Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
                // Status line in the form "episode · status". It switches to the error color only
                // when the item reports a failure.
                SingleText(
                    text = "${ui.episodeName} · ${ui.statusText}",
                    color = if (ui.isFailure) {
                        MyukoTheme.colorScheme.errorColor
                    } else {
                        MyukoTheme.colorScheme.textAndIconColorSecondary
                    },
                    style = MyukoTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
                // Progress is passed as a lambda, so the indicator reads ui.progress when it
                // draws. Like other Material progress values, it is a fraction in 0..1.
                LinearProgressIndicator(
                    progress = { ui.progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp),
                    color = MyukoTheme.colorScheme.brandColor,
                    trackColor = MyukoTheme.colorScheme.bgColorSecondaryContainer,
                )
                Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
                // The speed is appended only when its text is non-empty. With fileSizeText "120
                // MB" and an empty speed, the line reads just "120 MB".
                SingleText(
                    text = if (ui.downloadSpeedText.isNotEmpty()) {
                        "${ui.fileSizeText} · ${ui.downloadSpeedText}"
                    } else {
                        ui.fileSizeText
                    },
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodySmall,
                )
            }
        },
    )
}

/** 无 ViewModel 的渲染层，直接接收状态。 */
@Composable
fun CachingEpisodeDetailScreenContent(
    state: CachingEpisodeDetailState,
    onAction: (CachingEpisodeDetailAction) -> Unit,
    onBack: () -> Unit,
    subtitle: String? = null,
    onDownloadConcurrencyClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Pure rendering: every branch reads fields of state, and nothing here holds state except
    // remembered interaction sources.
    EpisodeDetailScaffold(
        topBar = {
            NavBar(
                title = "正在缓存",
                onBack = onBack,
                actions = {
                    if (state.episodes.isNotEmpty()) {
                        // The edit/cancel toggle appears only when episodes exist. Its label and
                        // the action it sends both follow state.isEditing. indication = null
                        // suppresses the press ripple.
                        SingleText(
                            text = if (state.isEditing) "取消" else "编辑",
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    onAction(
                                        if (state.isEditing) {
                                            CachingEpisodeDetailAction.ExitEditMode
                                        } else {
                                            CachingEpisodeDetailAction.EnterEditMode
                                        }
                                    )
                                },
                            ),
                            color = MyukoTheme.colorScheme.textAndIconColorBrand,
                            style = MyukoTheme.typography.bodyMedium,
                        )
                    }
                },
            )
        },
        header = {
            Column {
                // The bulk-action link is shown only when the state carries one. BulkActionClicked
                // has no payload, so the view model decides what the click does.
                state.bulkAction?.let { bulkAction ->
                    SingleText(
                        text = bulkAction.label,
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onAction(CachingEpisodeDetailAction.BulkActionClicked) },
                            )
                            .padding(vertical = MyukoTheme.paddings.small),
                        color = MyukoTheme.colorScheme.textAndIconColorBrand,
                        style = MyukoTheme.typography.bodySmall,
                    )
                }
                // The concurrency entry is hidden by a state flag. Otherwise it shows subtitle as
                // its right-hand note.
                if (!state.isDownloadConcurrencyHidden) {
                    DownloadConcurrencyHeaderEntry(subtitle, onDownloadConcurrencyClick)
                }
            }
        },
        content = {
            if (state.isEmpty) {
                // The empty placeholder is driven by state.isEmpty. The edit button is driven by
                // state.episodes.isNotEmpty(), so the two conditions are separate fields.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    EmptyPlaceholder(
                        Icons.Outlined.CloudDownload,
                        text = "暂无正在缓存的视频",
                    )
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by partId, so each row keeps its identity while progress
                    // updates reorder or change the list. LazyColumn requires these keys to be
                    // unique. A row is selected when its partId is in selectedEpisodeIds.
                    items(state.episodes, key = { it.partId }) { item ->
                        CachingEpisodeRow(
                            ui = item,
                            editing = state.isEditing,
                            selected = item.partId in state.selectedEpisodeIds,
                            onAction = onAction,
                        )
                    }
                }
            }
        },
        bottomBar = {
            if (state.isEditing) {
                // Select-all sends the negation of isAllSelected. When everything is selected, it
                // sends ToggleSelectAll(false), which asks to clear the selection.
                EditableListBottomBar(
                    allSelected = state.isAllSelected,
                    hasSelection = state.hasSelection,
                    selectedCount = state.selectedEpisodeIds.size,
                    onSelectAll = { onAction(CachingEpisodeDetailAction.ToggleSelectAll(!state.isAllSelected)) },
                    onDelete = { onAction(CachingEpisodeDetailAction.RequestDelete) },
                    deleteText = "删除",
                    deleteAllText = "全部删除",
                )
            } else {
                // Outside edit mode, the storage footer appears only when its text is non-null.
                state.storageFooterText?.let { CacheStorageFooter(it) }
            }
        },
        modifier = modifier,
    )
}

/** 「同时缓存数量」入口行，右侧显示当前设置说明与箭头。 */
@Composable
private fun DownloadConcurrencyHeaderEntry(
    note: String?,
    onClick: () -> Unit,
) {
    // The whole row is one click target without a ripple. The weighted Spacer pushes the note and
    // arrow to the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SingleText(
            text = "同时缓存数量",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium,
        )
        Spacer(Modifier.weight(1f))
        // With a null note, only the arrow is drawn, and the gap spacer is left out with it.
        if (note != null) {
            SingleText(
                text = note,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodyMedium,
            )
            Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
        }
        Icon(
            AppIcons.ArrowRightSmall,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorAverage,
        )
    }
}

/** 缓存详情页。 */
@Composable
fun CachingEpisodeDetailScreen(
    onBack: () -> Unit,
    onNavigateToPlayer: (videoId: Long, animeName: String, episodeSort: Int, videoName: String, seasonName: String) -> Unit =
        { _, _, _, _, _ -> },
    onPartSelected: (partId: Long) -> Unit = {},
    onExchangeCompleted: () -> Unit = {},
    model: CachingEpisodeDetailViewModel = viewModel { CachingEpisodeDetailViewModel() },
) {
    // State is collected with lifecycle awareness, so recomposition follows the latest state from
    // the view model.
    val state by model.stateCollectAsStateWithLifecycle()
    // These two flags use plain remember and reset when the composition is recreated. The exchange
    // sheet flags below use rememberSaveable and survive configuration changes.
    var showDeleteDialog by remember { mutableStateOf(false) }
    var retryPartId by remember { mutableStateOf<Long?>(null) }
    val toaster = LocalToaster.current
    var isExchangeSheetVisible by rememberSaveable { mutableStateOf(false) }
    var preferredExchangeLevelId by rememberSaveable { mutableStateOf<String?>(null) }

    // Keyed on model, the collector runs for as long as this composable stays in composition. It
    // restarts only if a different view model instance is passed in.
    LaunchedEffect(model) {
        model.sideEffects.collect { effect ->
            when (effect) {
                is CachingEpisodeDetailEffect.ShowMessage -> {
                    toaster.show(effect.message)
                }

                // The effect only opens the dialog. Deletion starts when the dialog is confirmed
                // below.
                CachingEpisodeDetailEffect.ShowDeleteConfirmDialog -> {
                    showDeleteDialog = true
                }

                is CachingEpisodeDetailEffect.ShowVipExchange -> {
                    // The requested level id is stored before the sheet opens, so the sheet
                    // receives it on first show.
                    preferredExchangeLevelId = effect.levelId
                    isExchangeSheetVisible = true
                }

                is CachingEpisodeDetailEffect.DownloadConcurrencySelected, is CachingEpisodeDetailEffect.DownloadConcurrencyHint -> {
                    toaster.show(effect.message)
                }

                else -> Unit
            }
        }
    }

    // The view model asks for a charged retry, and reports a blocked one, through its state.
    LaunchedEffect(state.confirmRetryPartId) { retryPartId = state.confirmRetryPartId }
    // The toast fires whenever state.message changes to a non-null value. The same text appearing
    // twice in a row does not change the key, so it shows only once.
    LaunchedEffect(state.message) { state.message?.let { toaster.show(it) } }

    // dispatchAction feeds the content. The concurrency row click goes to a separate view model
    // method.
    CachingEpisodeDetailScreenContent(
        state = state,
        onAction = model.dispatchAction,
        onBack = onBack,
        subtitle = downloadConcurrencyRowNote(state.downloadConcurrency),
        onDownloadConcurrencyClick = model::onDownloadConcurrencyClick,
    )

    val downloadConcurrencyUi = state.downloadConcurrency
    // The sheet is shown only when the concurrency data is Ready and the state flag is set. In any
    // other concurrency state nothing is drawn, even while the flag is true.
    val downloadConcurrencyState =
        (downloadConcurrencyUi as? DownloadConcurrencyUi.Ready)?.takeIf { state.isDownloadConcurrencySheetVisible }
    if (downloadConcurrencyState != null) {
        DownloadConcurrencySheet(
            downloadConcurrencyState.rights,
            model::dismissDownloadConcurrencySheet,
            model::onDownloadConcurrencyOptionClick,
        )
    }

    // Dismiss and successful exchange both clear the local sheet flag and level id before
    // notifying the view model. This way a later ShowVipExchange starts from a clean state.
    // onSuccess reaches the caller separately.
    ExchangeBottomSheet(
        visible = isExchangeSheetVisible,
        preferredExchangeLevelId = preferredExchangeLevelId,
        onDismiss = {
            isExchangeSheetVisible = false
            preferredExchangeLevelId = null
            model.onVipExchangeDismissed()
        },
        onExchanged = {
            isExchangeSheetVisible = false
            preferredExchangeLevelId = null
            model.onMembershipExchanged()
        },
        onSuccess = onExchangeCompleted,
    )

    // The selection is read from state when confirm is tapped. The set sent with ConfirmDelete is
    // the one current at that moment, not at the time the dialog opened.
    ConfirmDialog(
        visible = showDeleteDialog,
        message = "确定要删除选中的缓存吗？\n删除后需重新缓存。",
        onDismiss = { showDeleteDialog = false },
        onConfirm = {
            showDeleteDialog = false
            model.dispatchAction(CachingEpisodeDetailAction.ConfirmDelete(state.selectedEpisodeIds))
        },
    )

    // The dialog stays visible while retryPartId is non-null. Confirm sends ConfirmRetry for that
    // id before clearing it. Dismiss clears it and tells the view model that the charge was
    // declined.
    DownloadRetryChargeConfirmDialog(
        visible = retryPartId != null,
        onDismiss = {
            retryPartId = null
            model.onRetryChargeDismissed()
        },
        onConfirm = {
            retryPartId?.let { model.dispatchAction(CachingEpisodeDetailAction.ConfirmRetry(it)) }
            retryPartId = null
        },
    )
}
