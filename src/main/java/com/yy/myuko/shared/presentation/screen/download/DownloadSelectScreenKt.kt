/*
 * Renders the download-episode picker: a body with a source bar, an optional benefit banner, page
 * range tabs and a grid or list of episode cells, plus a bottom toolbar, status icons and a
 * quality-picking sheet. The page composables read a DownloadSelectState and report every tap,
 * toggle and drag as a DownloadSelectAction through onAction, so selection, quota and submission
 * rules are decided by whoever handles those actions. Drag selection works through a shared
 * snapshot map. Each episode cell writes its root-space bounds into the map whenever it is laid
 * out and removes them when it leaves composition. The dragSelectEpisodes modifier on the grid or
 * list hit-tests pointer positions against that map and turns a press-and-drag into range-update
 * actions. The map is rebuilt whenever the visible episodes change, which also restarts the drag
 * gesture handler keyed on it.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Circle
import com.yy.myuko.shared.presentation.res.icon.DownloadList
import com.yy.myuko.shared.presentation.widget.InlineHelperText
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import androidx.compose.foundation.layout.Box
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeDisplayMode
import com.yy.myuko.shared.presentation.screen.episode.component.determineEpisodeDisplayModeByNames
import com.yy.myuko.shared.presentation.screen.episode.widget.NewVipBanner
import androidx.compose.material3.CircularProgressIndicator
import com.yy.myuko.shared.presentation.res.icon.check
import com.yy.myuko.shared.presentation.res.icon.closeCircle
import com.yy.myuko.shared.presentation.res.icon.download3
import com.yy.myuko.shared.presentation.res.icon.pause1
import com.yy.myuko.shared.presentation.res.icon.warning
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import com.yy.myuko.shared.presentation.membership.rememberEntryMembershipLabel
import com.yy.myuko.shared.presentation.res.icon.SortAmountUp
import androidx.compose.foundation.verticalScroll
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.presentation.membership.displayMembershipLabel
import com.yy.myuko.shared.presentation.membership.rememberQualityMembershipLevel
import com.yy.myuko.shared.presentation.res.icon.Close
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.MemberAccessLabel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelSheet
import app.dispatch.HashCombiner
import helpers.IconModifiers
import app.dispatch.VectorPathHelpers
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator

/**
 * 下载选集页底部工具栏。
 * - 多选模式：「全选」（附配额文案）+「开始下载(已选集数)」按钮，以及选择数量提示
 * - 普通模式：「查看缓存列表」入口（附缓存数量气泡）+ 登录提示或今日剩余免费下载次数文案
 */
@Composable
internal fun DownloadBottomBar(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
) {
    // Outer column: a hairline divider on top, then an inner column whose navigationBarsPadding
    // keeps the buttons and text above the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(
            color = MyukoTheme.colorScheme.componentStroke,
            thickness = 0.5.dp,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = MyukoTheme.paddings.medium, vertical = MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Multi-select layout: a weighted select-all area on the left and the submit button on
            // the right, with an optional limit hint underneath.
            if (state.isMultiSelect) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 全选 + 配额文案
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .semantics {
                                // The spoken state and the icon below both follow
                                // isCurrentPageFullySelected, so accessibility services and the
                                // visuals always agree; the tap only dispatches OnToggleSelectAll
                                // and leaves the actual toggling to the action handler.
                                stateDescription = if (state.isCurrentPageFullySelected) "已全选" else "未全选"
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClick = { onAction(DownloadSelectAction.OnToggleSelectAll) },
                            ),
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The checked icon is drawn with Color.Unspecified so the vector keeps its
                        // own colours; only the empty circle is tinted with the disabled colour.
                        Icon(
                            if (state.isCurrentPageFullySelected) AppIcons.Check1 else AppIcons.Circle,
                            contentDescription = null,
                            modifier = Modifier.size(MyukoTheme.paddings.extraLarge),
                            tint = if (state.isCurrentPageFullySelected) Color.Unspecified
                                else MyukoTheme.colorScheme.textAndIconColorDisabled,
                        )
                        // 「全选」及其下方的配额文案
                        Column {
                            SingleText(
                                text = "全选",
                                style = MyukoTheme.typography.bodyMedium,
                                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                            )
                            // An empty quotaText hides the second line entirely rather than
                            // leaving a blank gap under 全选.
                            if (state.quotaText.isNotEmpty()) {
                                SingleText(
                                    text = state.quotaText,
                                    style = MyukoTheme.typography.labelSmall,
                                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                                )
                            }
                        }
                    }

                    // 下载按钮：文案显示已选集数
                    UniversalButton(
                        text = "开始下载(${state.selectedEpisodeNumbers.size})",
                        enabled = state.selectedEpisodeNumbers.isNotEmpty() && !state.isSubmittingDownload,
                        isLoading = state.isSubmittingDownload,
                        paddingValue = PaddingValues(
                            horizontal = MyukoTheme.paddings.extraLarge,
                            vertical = MyukoTheme.paddings.mediumLarge,
                        ),
                        shape = MyukoTheme.shapes.full,
                        modifier = Modifier
                            .testTag("batch_download_button"),
                        onClick = { onAction(DownloadSelectAction.OnSubmitDownload) },
                    )
                }
                // 选择数量提示
                state.selectionLimitHint?.let {
                    // Shown only while selectionLimitHint is non-null, and stretched to full width
                    // so it sits under the whole row.
                    InlineHelperText(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            // 非多选模式：「查看缓存列表」入口
            if (!state.isMultiSelect) {
                // Normal-mode entry to the cache list; the clickable has no indication, so a tap
                // gives no ripple.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClick = { onAction(DownloadSelectAction.OnViewDownloadList) },
                        ),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = AppIcons.DownloadList,
                        contentDescription = null,
                        modifier = Modifier.size(MyukoTheme.paddings.extraLarge),
                        tint = MyukoTheme.colorScheme.warningColor,
                    )
                    SingleText(
                        text = "查看缓存列表",
                        style = MyukoTheme.typography.bodyMedium,
                        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    )
                    // The badge appears only for a count above zero; zero and negative counts show
                    // no bubble at all.
                    if (state.cachingBadgeCount > 0) {
                        // 数量气泡：正在缓存的任务数
                        Badge(
                            containerColor = MyukoTheme.colorScheme.errorColor,
                            contentColor = MyukoTheme.colorScheme.textAndIconColorAnti,
                        ) {
                            SingleText(text = state.cachingBadgeCount.toString())
                        }
                    }
                }
            }

            // Copied into a local val so the `quota == null` branch below lets the later branches
            // use it as non-null through smart casting.
            val quota = state.quota
            // Branch order decides the text. Multi-select shows nothing, a logged-out user always
            // sees the login prompt even when a quota object exists, and a null or unlimited quota
            // shows nothing. Only the remaining case shows the count. For example, logged in with
            // remaining = 2 and isLowRemaining true gives 今日剩余免费下载次数：2 次 with the 2 in the warning
            // colour.
            when {
                // 多选模式 / 无配额 / 不限次数时不显示文案
                state.isMultiSelect -> Unit
                !state.isLoggedIn -> SingleText(
                    text = "登录后即可下载剧集",
                    style = MyukoTheme.typography.labelLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                )
                quota == null -> Unit
                quota.isUnlimited -> Unit
                else -> {
                    // The low-remaining flag only switches the highlight from success colour to
                    // warning colour; the text itself stays the same.
                    val tint = if (quota.isLowRemaining) MyukoTheme.colorScheme.warningColor
                    else MyukoTheme.colorScheme.successColor
                    // Only the number gets the tint and medium weight; the prefix and suffix use
                    // the secondary colour passed to SingleText below.
                    val text = buildAnnotatedString {
                        append("今日剩余免费下载次数：")
                        withStyle(SpanStyle(color = tint, fontWeight = FontWeight.Medium)) {
                            append(quota.remaining.toString())
                        }
                        append(" 次")
                    }
                    SingleText(
                        text = text,
                        style = MyukoTheme.typography.labelLarge,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    )
                }
            }
        }
    }
}

/**
 * Minimum column width for the adaptive grid. GridCells.Adaptive fits as many columns as keep each
 * at least this wide, so a wider screen gets more columns instead of wider cells.
 */
private val EpisodeGridCellMinSize: Dp = 72.dp

/**
 * Drag-to-select over episode cells. map holds episode number to bounds in root coordinates,
 * selected is the current selection, and onRange receives the anchor, the cell now under the
 * pointer and whether the range should be selected. composed gives each use of the modifier its
 * own remembered drag state.
 */
private fun Modifier.dragSelectEpisodes(
    multiSelect: Boolean,
    map: Map<Int, Rect>,
    selected: Set<Int>,
    onRange: (Int, Int, Boolean) -> Unit
): Modifier = composed {
    // The pointerInput coroutine is restarted only when map or multiSelect change. These
    // updated-state holders let the running gesture loop see the latest selection and mode without
    // being restarted on every recomposition.
    val currentItems by rememberUpdatedState(map)
    val currentSelected by rememberUpdatedState(selected)
    val currentMultiSelect by rememberUpdatedState(multiSelect)
    val currentOnRange by rememberUpdatedState(onRange)
    // During a drag this holds the anchor episode and the select/deselect decision made at press
    // time; it is null whenever no drag is active.
    var dragState by remember { mutableStateOf<Pair<Int, Boolean>?>(null) }
    // Keyed on map so a new episode set starts with no remembered last cell.
    var lastDragIndex by remember(map) { mutableStateOf<Int?>(null) }
    // The grid's own coordinates: pointer positions are local to it, the cell bounds are in root.
    val gridCoordinates = remember { arrayOfNulls<LayoutCoordinates>(1) }

    // Pointer positions are local to the grid, so they are mapped to root space through the
    // recorded coordinates when those are still attached; otherwise the raw offset is used. The
    // first cell whose rect contains the point wins, and a point in the gap between cells gives
    // null. Example: local (10, 20) with the grid placed at root (0, 100) is tested as (10, 120).
    fun findEpisodeAt(offset: Offset): Int? {
        val inRoot = gridCoordinates[0]?.takeIf { it.isAttached }?.localToRoot(offset) ?: offset
        return currentItems.entries.firstOrNull { (_, rect) ->
            rect.contains(inRoot)
        }?.key
    }

    // With no active drag the decision falls back to the anchor's current state: an unselected
    // anchor produces a selecting range and a selected one a deselecting range.
    fun applyRange(anchor: Int, current: Int) {
        // Whether the range selects or deselects follows the anchor's mode, fixed when the press
        // started, not the cell now under the pointer.
        val selectingRange = dragState?.second ?: (anchor !in currentSelected)
        onRange(anchor, current, selectingRange)
    }

    // The grid's coordinates are recorded on every layout so findEpisodeAt can convert pointer
    // positions. Outside multi-select the handler clears any leftover drag state and installs no
    // gesture loop.
    onGloballyPositioned { gridCoordinates[0] = it }.pointerInput(map, multiSelect) {
        if (!multiSelect) {
            dragState = null
            lastDragIndex = null
            return@pointerInput
        }

        // Each iteration handles exactly one press-to-release gesture, and the state is reset at
        // its end.
        awaitEachGesture {
            // requireUnconsumed = false lets the drag start even when a cell's own click handler
            // has already consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            // Re-checks the mode through the updated state, because the mode may have switched off
            // after this coroutine started.
            if (!currentMultiSelect) {
                dragState = null
                lastDragIndex = null
                return@awaitEachGesture
            }

            // The anchor is the cell under the initial press. Its select/deselect mode is fixed
            // now, so dragging over cells with other states does not flip the direction
            // mid-gesture.
            lastDragIndex = null
            dragState = findEpisodeAt(down.position)?.let { anchor ->
                val dragSelected = anchor !in currentSelected
                // Setting the last index to the anchor means staying inside the anchor cell never
                // takes the cell-changed branch; the anchor is instead applied by the movement
                // branch below.
                lastDragIndex = anchor
                // The anchor cell is applied on the first movement; a plain tap is left to the
                // cell's own toggle.
                anchor to dragSelected
            }

            // A press that lands outside every cell, for example in padding or a gap, is ignored
            // for its whole gesture.
            if (dragState == null) {
                return@awaitEachGesture
            }

            // Makes sure the anchor is sent at most once from the movement branch, and never after
            // a cell-changed range has already included it.
            var anchorApplied = false
            while (true) {
                // Follows the pointer that started the gesture and falls back to the first change
                // in the event; a release or a missing change ends the drag.
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull { it.id == down.id } ?: event.changes.firstOrNull()
                if (change == null || !change.pressed) {
                    break
                }

                // If the drag state was cleared while the loop was running, the loop exits instead
                // of applying stale ranges.
                val activeDrag = dragState ?: break
                // A range is sent only when the pointer enters a cell different from the last one,
                // so moving within a cell sends nothing. Example: press on unselected 3, drag to 7
                // sends (3, 7, true), then back to 5 sends (3, 5, true). Cells passed over earlier
                // are not sent again individually.
                findEpisodeAt(change.position)?.let { current ->
                    if (lastDragIndex != current) {
                        lastDragIndex = current
                        dragState = activeDrag.first to activeDrag.second
                        applyRange(activeDrag.first, current)
                        anchorApplied = true
                    }
                }

                // Marks movement as consumed so handlers that check consumption treat this drag as
                // already handled. That cancels the cell's own click, so the first movement applies
                // the anchor here.
                if (change.positionChanged()) {
                    // The first movement that is still inside the anchor cell applies the anchor
                    // alone, as the range (anchor, anchor). Example: pressing unselected 4 and
                    // nudging sends (4, 4, true).
                    if (!anchorApplied) {
                        anchorApplied = true
                        applyRange(activeDrag.first, activeDrag.first)
                    }
                    change.consume()
                }
            }

            // Cleared after release so the next gesture, and the fallback in applyRange, start
            // without a leftover anchor.
            dragState = null
            lastDragIndex = null
        }
    }
}

/**
 * One episode tile shared by the grid and the list. Its background is animated between status- and
 * selection-based colours. Only NOT_DOWNLOADED episodes react to taps, and in multi-select they
 * also act as checkboxes limited by isSelectionLimited.
 */
@Composable
private fun DownloadEpisodeCell(
    item: DownloadEpisodeUiItem,
    status: EpisodeDownloadStatus,
    isMultiSelect: Boolean,
    isSelected: Boolean,
    isGrid: Boolean,
    isSelectionLimited: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = Forms.selectionShape(MyukoTheme)
    // The order of the branches matters. The selected colour for a NOT_DOWNLOADED cell needs both
    // isSelected and multi-select, so a selected cell outside multi-select gets the plain surface.
    // Queued and downloading colours come before the selection check. The later isSelected branch
    // is reached only by the remaining statuses.
    val containerColor by animateColorAsState(
        targetValue = when {
            status == EpisodeDownloadStatus.NOT_DOWNLOADED && isSelected && isMultiSelect -> {
                ToneColors.selectedContainer(MyukoTheme)
            }

            status == EpisodeDownloadStatus.NOT_DOWNLOADED -> {
                MyukoTheme.colors.surface
            }

            status == EpisodeDownloadStatus.QUEUED -> {
                MyukoTheme.colors.tertiaryContainer
            }

            status is EpisodeDownloadStatus.Downloading -> {
                MyukoTheme.colors.primaryContainer
            }

            isSelected -> {
                ToneColors.selectedContainer(MyukoTheme)
            }

            else -> {
                MyukoTheme.colors.surfaceContainerHigh
            }
        },
        label = "download_episode_container"
    )

    Row(
        modifier = modifier
            .clip(shape)
            .background(containerColor)
            .border(
                width = Forms.compactBorder(MyukoTheme),
                color = MyukoTheme.colors.outline.copy(alpha = 0.5f),
                shape = shape
            )
            .clickable(enabled = status == EpisodeDownloadStatus.NOT_DOWNLOADED, onClick = onClick)
            .then(
                if (isMultiSelect && status == EpisodeDownloadStatus.NOT_DOWNLOADED) {
                    // Once the selection limit is reached, an unselected cell becomes disabled,
                    // but a selected cell stays enabled so the user can still deselect it; both
                    // paths call the same onClick.
                    Modifier.toggleable(
                        value = isSelected,
                        enabled = !isSelectionLimited || isSelected,
                        onValueChange = { onClick() },
                        role = Role.Checkbox
                    )
                } else {
                    Modifier
                }
            )
            .padding(MyukoTheme.paddings.large)
            .semantics {
                // The role follows the mode even for cells that cannot be toggled, and the
                // description is built from the item, its status and its selection.
                role = if (isMultiSelect) Role.Checkbox else Role.Button
                selected = isSelected
                contentDescription = buildEpisodeDescription(item, status, isSelected)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox is only a visual: onCheckedChange = null leaves it without its own click
        // handling, so toggling comes from the row's toggleable, and its enabled rule mirrors the
        // row's.
        if (status == EpisodeDownloadStatus.NOT_DOWNLOADED && isMultiSelect) {
            Checkbox(
                checked = isSelected,
                onCheckedChange = null,
                enabled = !isSelectionLimited || isSelected
            )
            Spacer(modifier = Modifier.width(MyukoTheme.paddings.small))
        }

        // The tile shows the episode number, not the name; the name is only used for choosing grid
        // or list layout.
        Text(
            text = item.episodeNumber.toString(),
            modifier = Modifier.weight(1f),
            style = MyukoTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Grid layout of the episode cells with drag selection on top. itemBounds is rebuilt when
 * visibleEpisodes changes, and because the drag modifier keys its pointerInput on the map, that
 * also restarts the gesture handler for the new page.
 */
@Composable
private fun DownloadEpisodeGrid(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Bounds of each episode cell in root coordinates, used to hit-test drag selection.
    val itemBounds = remember(state.visibleEpisodes) { mutableStateMapOf<Int, Rect>() }

    // The drag modifier sits on the grid itself, so it sees pointer events that start on any cell
    // or in the gaps between cells.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(EpisodeGridCellMinSize),
        modifier = modifier
            .fillMaxWidth()
            .dragSelectEpisodes(
                multiSelect = state.isMultiSelect,
                map = itemBounds,
                selected = state.selectedEpisodeNumbers,
                onRange = { start, end, select ->
                    onAction(DownloadSelectAction.UpdateEpisodeSelectionRange(start, end, select))
                }
            ),
        contentPadding = PaddingValues(bottom = MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small)
    ) {
        // Items are keyed by episode number, which is also the key in itemBounds and the value
        // sent in range actions.
        distinctItems(state.visibleEpisodes, key = DownloadEpisodeUiItem::episodeNumber) { episode ->
            DisposableEffect(itemBounds, episode.episodeNumber) {
                // A cell scrolled out of composition removes its bounds, so drags are hit-tested
                // only against cells that are still composed.
                onDispose { itemBounds.remove(episode.episodeNumber) }
            }
            // Each cell reports its root bounds on every layout pass, keeping the map current
            // while the grid scrolls; taps go through dispatchEpisodeClick with the whole state,
            // separate from drag ranges.
            DownloadEpisodeCell(
                item = episode,
                status = state.getEpisodeStatus(episode.episodeNumber),
                isMultiSelect = state.isMultiSelect,
                isSelected = state.selectedEpisodeNumbers.contains(episode.episodeNumber),
                isGrid = true,
                isSelectionLimited = state.isCappedBySelectionLimit(episode.episodeNumber),
                onClick = { dispatchEpisodeClick(state, episode, onAction) },
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(minWidth = 48.dp, maxWidth = 160.dp)
                    .testTag("download_episode_" + episode.episodeNumber)
                    .onGloballyPositioned { coordinates ->
                        itemBounds[episode.episodeNumber] = coordinates.boundsInRoot()
                    }
            )
        }
    }
}

/**
 * List counterpart of DownloadEpisodeGrid with the same bounds map, disposal and drag wiring, laid
 * out in a LazyColumn with wider spacing and no cell width limits.
 */
@Composable
private fun DownloadEpisodeList(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Bounds of each episode row in root coordinates, used to hit-test drag selection.
    val itemBounds = remember(state.visibleEpisodes) { mutableStateMapOf<Int, Rect>() }

    // As in the grid, the drag modifier wraps the whole list so presses anywhere over the rows
    // reach it.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .dragSelectEpisodes(
                multiSelect = state.isMultiSelect,
                map = itemBounds,
                selected = state.selectedEpisodeNumbers,
                onRange = { start, end, select ->
                    onAction(DownloadSelectAction.UpdateEpisodeSelectionRange(start, end, select))
                }
            ),
        contentPadding = PaddingValues(bottom = MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)
    ) {
        // Keyed by episode number to match the bounds map and the selection set.
        distinctItems(state.visibleEpisodes, key = DownloadEpisodeUiItem::episodeNumber) { episode ->
            DisposableEffect(itemBounds, episode.episodeNumber) {
                // Removes the row's bounds when it leaves composition, as in the grid.
                onDispose { itemBounds.remove(episode.episodeNumber) }
            }
            // Same cell wiring as the grid except isGrid = false and no size limits, so rows take
            // the full width.
            DownloadEpisodeCell(
                item = episode,
                status = state.getEpisodeStatus(episode.episodeNumber),
                isMultiSelect = state.isMultiSelect,
                isSelected = state.selectedEpisodeNumbers.contains(episode.episodeNumber),
                isGrid = false,
                isSelectionLimited = state.isCappedBySelectionLimit(episode.episodeNumber),
                onClick = { dispatchEpisodeClick(state, episode, onAction) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("download_episode_" + episode.episodeNumber)
                    .onGloballyPositioned { coordinates ->
                        itemBounds[episode.episodeNumber] = coordinates.boundsInRoot()
                    }
            )
        }
    }
}

// This file shows part of the class DownloadSelectScreenKt; this part holds the download page body.
// Members it uses from other parts:
//   private fun DownloadBenefitActiveBanner(modifier: Modifier = Modifier)
//   private fun DownloadEpisodeGrid(state: DownloadSelectState, function: (DownloadSelectAction) -> Unit, modifier: Modifier)
//   private fun DownloadEpisodeList(state: DownloadSelectState, function: (DownloadSelectAction) -> Unit, modifier: Modifier)
//   private fun EpisodeRangeBar(list: List<List<DownloadEpisodeUiItem>>, i: Int, function: (Int) -> Unit)
//   private fun SourceBar(state: DownloadSelectState, function: (DownloadSelectAction) -> Unit)
@Composable
internal fun DownloadPageBody(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme is read once and reused for all paddings, shapes and text styles below.
    val theme = MyukoTheme
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = theme.paddings.huge),
        verticalArrangement = Arrangement.spacedBy(theme.paddings.smallMedium),
        horizontalAlignment = Alignment.Start,
    ) {
        // The source bar always leads. The active-benefit banner takes priority over the ad guide,
        // and when neither flag is set no banner is shown.
        SourceBar(state, onAction)
        when {
            state.showBenefitActive -> DownloadBenefitActiveBanner()
            // 日常：给观看广告入口 + 每日限额提示
            state.showBenefitGuide -> NewVipBanner(
                onClick = { onAction(DownloadSelectAction.ShowQuotaExhaustedSheet) },
                actionLabel = "观看视频 领取更多下载次数",
                subtitle = "每日可领取次数有限，先到先得～",
                shape = theme.shapes.smallMedium,
            )
        }
        // The range tabs appear only with two or more pages; a single page needs no switching.
        if (state.episodePages.size > 1) {
            EpisodeRangeBar(state.episodePages, state.selectedPageIndex) { idx ->
                onAction(DownloadSelectAction.SelectEpisodePage(idx))
            }
        }
        val episodes = state.visibleEpisodes
        // The display mode is derived from the episode names and recomputed only when the visible
        // list instance changes.
        val mode = remember(episodes) { determineEpisodeDisplayModeByNames(episodes.map { it.name }) }
        // An empty page shows a centred placeholder that takes the remaining height, in place of
        // an empty grid or list.
        if (episodes.isEmpty()) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                SingleText("暂无可下载剧集", style = theme.typography.bodyMedium, color = theme.colorScheme.textAndIconColorSecondary)
            }
        } else {
            // Both layouts get weight(1f), so the episode area fills whatever height the bars
            // above leave.
            if (mode == EpisodeDisplayMode.Grid) {
                DownloadEpisodeGrid(state, onAction, Modifier.weight(1f))
            } else {
                DownloadEpisodeList(state, onAction, Modifier.weight(1f))
            }
        }
    }
}

/**
 * Multi-select mode toggle button (enter/exit mode)
 */
@Composable
private fun multiSelectToggleButton(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit
) {
    // Hidden while loading or when there are no episodes to display. The label reads 取消 inside
    // multi-select and 多选 outside it.
    if (!state.isLoading && state.displayEpisodes.isNotEmpty()) {
        SingleText(
            text = if (state.isMultiSelect) "取消" else "多选",
            // Not clickable at all while a download is being submitted
            modifier = Modifier
                .then(
                    if (state.isSubmittingDownload) {
                        // While a download is being submitted the text has no click handler at
                        // all, so the mode cannot change mid-submission, and it is drawn in the
                        // disabled colour.
                        Modifier
                    } else {
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            // Entering or leaving multi-select is left entirely to the action
                            // handler.
                            onAction(DownloadSelectAction.ToggleMultiSelect)
                        }
                    }
                )
                .padding(
                    horizontal = MyukoTheme.paddings.small,
                    vertical = MyukoTheme.paddings.extraSmall
                ),
            style = MyukoTheme.typography.bodyMedium,
            color = if (state.isSubmittingDownload) {
                MyukoTheme.colorScheme.textAndIconColorDisabled
            } else {
                MyukoTheme.colorScheme.textAndIconColorPrimary
            }
        )
    }
}

/**
 * Download status indicator
 */
@Composable
internal fun DownloadStatusIndicator(
    status: EpisodeDownloadStatus,
    modifier: Modifier = Modifier,
    unavailable: Boolean = false
) {
    // unavailable overrides every status and shows a disabled cross. After that the status picks
    // the indicator, None draws nothing, and any status not matched here falls through to a red
    // cross.
    when {
        unavailable -> {
            Icon(
                imageVector = AppIcons.closeCircle,
                contentDescription = "当前播放源无可用来源",
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorDisabled
            )
        }
        status == EpisodeDownloadStatus.None -> {}
        status == EpisodeDownloadStatus.Downloaded -> {
            Icon(
                imageVector = AppIcons.check,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.brandColor
            )
        }
        // Incomplete is the only case with visible text, so its icon has no content description
        // and the text carries the meaning.
        status == EpisodeDownloadStatus.Incomplete -> {
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Icon(
                    imageVector = AppIcons.warning,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = MyukoTheme.colorScheme.warningColor
                )
                SingleText(
                    text = "部分缺失",
                    color = MyukoTheme.colorScheme.warningColor,
                    style = MyukoTheme.typography.labelSmall
                )
            }
        }
        status == EpisodeDownloadStatus.Waiting -> {
            Icon(
                imageVector = AppIcons.download3,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.brandColor
            )
        }
        status == EpisodeDownloadStatus.Paused -> {
            Icon(
                imageVector = AppIcons.pause1,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.warningColor
            )
        }
        status is EpisodeDownloadStatus.Downloading -> {
            // Progress is supplied as a lambda, so the ring reads the current value of
            // status.progress when it draws.
            CircularProgressIndicator(
                progress = { status.progress },
                modifier = modifier.size(14.dp),
                color = MyukoTheme.colorScheme.brandColor,
                strokeWidth = 1.5.dp,
                trackColor = MyukoTheme.colorScheme.brandColor.copy(alpha = 0.2f)
            )
        }
        else -> {
            // Fallback for statuses without their own branch, described with the same
            // downloadStatusText helper as the other icon states.
            Icon(
                imageVector = AppIcons.closeCircle,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.errorColor
            )
        }
    }
}

/**
 * Horizontally scrollable page tabs labelled by each page's first and last episode numbers, plus a
 * fixed ascending-order label with no click handling. Selecting a tab reports its index through
 * onIndexChange.
 */
@Composable
private fun EpisodeRangeBar(
    ranges: List<List<DownloadEpisodeUiItem>>,
    selectedIndex: Int,
    onIndexChange: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraLarge),
            verticalAlignment = Alignment.Top,
        ) {
            // An empty page is skipped but still uses up its index, so later tabs report their
            // original page index. Example: pages [1..50], [51..100] give tabs 1-50 and 51-100
            // with indices 0 and 1.
            ranges.forEachIndexed { index, range ->
                // Ranges without a first or last episode get no label.
                val start = range.firstOrNull()?.episodeNumber ?: return@forEachIndexed
                val end = range.lastOrNull()?.episodeNumber ?: return@forEachIndexed
                // The selected tab is told apart only by brand colour and medium weight.
                val selected = index == selectedIndex
                SingleText(
                    text = "$start-$end",
                    color = if (selected) {
                        MyukoTheme.colorScheme.brandColor
                    } else {
                        MyukoTheme.colorScheme.textAndIconColorAverage
                    },
                    style = MyukoTheme.typography.bodySmall,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onIndexChange(index) },
                )
            }
        }
        // The sort indicator is static here: it always reads 升序 and has no click handler.
        Row(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = AppIcons.SortAmountUp,
                contentDescription = "升序排列",
                modifier = Modifier.size(MyukoTheme.paddings.extraLarge),
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
            SingleText(
                text = "升序",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Shares the icon and tint rules of the select-all control: the untinted check when selected, and
 * a disabled-tinted circle otherwise.
 */
@Composable
internal fun EpisodeSelectionIndicator(
    selected: Boolean,
    modifier: Modifier = Modifier,
) {
    Icon(
        imageVector = if (selected) AppIcons.Check1 else AppIcons.Circle,
        contentDescription = null,
        tint = if (selected) {
            Color.Unspecified
        } else {
            MyukoTheme.colorScheme.textAndIconColorDisabled
        },
        modifier = modifier.size(MyukoTheme.paddings.huge),
    )
}

/**
 * Shows the entry membership label and falls back to the literal VIP when
 * rememberEntryMembershipLabel returns null.
 */
@Composable
internal fun EpisodeVipLabel(
    modifier: Modifier = Modifier,
) {
    SingleText(
        text = rememberEntryMembershipLabel() ?: "VIP",
        modifier = modifier
            .background(
                color = MyukoTheme.colorScheme.brandColorContainer,
                shape = MyukoTheme.shapes.extraSmall,
            )
            .padding(horizontal = MyukoTheme.paddings.extraSmall),
        style = MyukoTheme.typography.labelSmall,
        color = MyukoTheme.colorScheme.brandColor,
    )
}

/**
 * One row of the quality sheet. The check icon and bolder text mark the current quality, and
 * VIP-only qualities get a membership label pushed to the far end by the weighted spacer.
 */
@Composable
private fun QualityRow(option: DownloadQualityOption, selected: Boolean, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = onClick,
            )
            .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.huge),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The check icon and its spacer appear only on the selected row, so unselected labels
        // start flush at the left padding.
        if (selected) {
            Icon(
                imageVector = AppIcons.Check1,
                contentDescription = "当前清晰度",
                modifier = IconModifiers.iconSize(MyukoTheme, Modifier),
                tint = Color.Unspecified,
            )
            Spacer(Modifier.width(MyukoTheme.paddings.medium))
        }
        SingleText(
            text = option.quality.display,
            color =
                if (selected) {
                    HashCombiner.selectedTextColor(MyukoTheme)
                } else {
                    VectorPathHelpers.resolveTextAndIconColor(MyukoTheme)
                },
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            style = MyukoTheme.typography.bodyMedium,
        )
        Spacer(Modifier.weight(1f))
        if (option.quality.isVipOnly) {
            Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
            // The required membership level is looked up from the quality code and its required
            // level id. When it cannot be resolved, MemberAccessLabel gets a null label.
            val level: MembershipLevel? =
                rememberQualityMembershipLevel(option.quality.code, option.quality.requiredLevelId)
            MemberAccessLabel(
                label = level?.let { displayMembershipLabel(it) },
            )
        }
    }
}

/**
 * Quality picker shown as a panel that is always visible while composed, so callers control it by
 * composing or removing it. onClose defaults to onDismiss, and onRetry is handed to the slot
 * content for its retry path.
 */
@Composable
internal fun QualitySelectSheet(
    state: QualitySheetState,
    onDismiss: () -> Unit,
    onSelect: (VideoQuality) -> Unit,
    onClose: () -> Unit = onDismiss,
    onRetry: () -> Unit = {},
) {
    // Dismissing through the sheet calls onDismiss, while the close icon in the header calls
    // onClose.
    VerticalPanelSheet(
        visible = true,
        onDismiss = onDismiss,
        containerColor = MyukoTheme.colorScheme.bgColorPage,
    ) {
        // Empty and loading placeholders are passed in, and the trailing lambda receives the
        // option list to render once content is available.
        StatefulSlotContent(
            state = state,
            contentKey = { "quality_select" },
            onRetry = onRetry,
            emptyContent = {
                NoDataStub(modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.extraLarge))
            },
            loadingContent = {
                LoadingPlaceholderStub(modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.extraLarge))
            },
        ) { options ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            ) {
                // 头部：标题 + 关闭按钮
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = MyukoTheme.paddings.horizontal),
                ) {
                    // Title and close icon share one row, and the weighted spacer pushes the icon
                    // to the right edge.
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.extraSmall),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SingleText(
                            text = StringValues.Select.qualitySelect,
                            color = VectorPathHelpers.resolveTextAndIconColor(MyukoTheme),
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.weight(1f))
                        Icon(
                            imageVector = AppIcons.Close,
                            contentDescription = StringValues.Icon.close,
                            tint = VectorPathHelpers.resolveTextAndIconColor(MyukoTheme),
                            modifier =
                                Modifier
                                    .size(MyukoTheme.imageSize.expandCollapseSize)
                                    .clickableWithoutRipple { onClose() },
                        )
                    }
                }

                // A row is marked selected when its quality code equals state.selectedQuality, and
                // tapping it passes the whole VideoQuality to onSelect.
                options.forEachIndexed { index, option ->
                    QualityRow(
                        option = option,
                        selected = option.quality.code == state.selectedQuality,
                        onClick = { onSelect(option.quality) },
                    )
                    // Dividers go only between rows: three options give dividers after indices 0
                    // and 1, none after the last.
                    if (index < options.lastIndex) HorizontalDivider(color = MyukoTheme.colorScheme.appColorDivideLine)
                }
            }
        }
    }
}
