package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus

private val EpisodeGridCellMinSize: Dp = 72.dp

/**
 * Tracks pointer drags across episode cells and reports each range from the anchor cell to the
 * cell under the pointer. It does nothing unless multi-select is on.
 */
private fun Modifier.dragSelectEpisodes(
    multiSelect: Boolean,
    map: Map<Int, Rect>,
    selected: Set<Int>,
    onRange: (Int, Int, Boolean) -> Unit
): Modifier = composed {
    // The gesture coroutine outlives recompositions, so it reads these holders to see the latest
    // values without restarting.
    val currentItems by rememberUpdatedState(map)
    val currentSelected by rememberUpdatedState(selected)
    val currentMultiSelect by rememberUpdatedState(multiSelect)
    val currentOnRange by rememberUpdatedState(onRange)
    var dragState by remember { mutableStateOf<Pair<Int, Boolean>?>(null) }
    // Keyed on the bounds map, so a new map (a new episode list) clears the last hit cell.
    var lastDragIndex by remember(map) { mutableStateOf<Int?>(null) }

    // Returns the first cell whose bounds contain the point, or null when the point is between
    // cells.
    fun findEpisodeAt(offset: Offset): Int? {
        return currentItems.entries.firstOrNull { (_, rect) ->
            rect.contains(offset)
        }?.key
    }

    fun applyRange(anchor: Int, current: Int) {
        // Whether the range selects or deselects follows the cell now under the pointer, not the
        // anchor.
        val selectingRange = current !in currentSelected
        onRange(anchor, current, selectingRange)
    }

    // Restarts the gesture loop when the bounds map or the mode changes. With multi-select off it
    // installs no handler.
    pointerInput(map, multiSelect) {
        if (!multiSelect) {
            dragState = null
            lastDragIndex = null
            return@pointerInput
        }

        awaitEachGesture {
            // requireUnconsumed = false lets a drag start on a cell whose own click or toggle
            // handler has already taken the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            // The mode may have turned off after this loop started. Each new gesture checks it
            // again.
            if (!currentMultiSelect) {
                dragState = null
                lastDragIndex = null
                return@awaitEachGesture
            }

            lastDragIndex = null
            dragState = findEpisodeAt(down.position)?.let { anchor ->
                val dragSelected = anchor !in currentSelected
                lastDragIndex = anchor
                // The anchor cell is applied as soon as the pointer goes down, before any
                // movement.
                applyRange(anchor, anchor)
                anchor to dragSelected
            }

            // A press that lands outside every cell ends the gesture without selecting anything.
            if (dragState == null) {
                return@awaitEachGesture
            }

            while (true) {
                val event = awaitPointerEvent()
                // Follows the pointer that started the drag. If that pointer is absent from the
                // event, it falls back to the first change.
                val change = event.changes.firstOrNull { it.id == down.id } ?: event.changes.firstOrNull()
                if (change == null || !change.pressed) {
                    break
                }

                val activeDrag = dragState ?: break
                findEpisodeAt(change.position)?.let { current ->
                    if (lastDragIndex != current) {
                        lastDragIndex = current
                        dragState = activeDrag.first to activeDrag.second
                        applyRange(activeDrag.first, current)
                    }
                }

                // Marks movement as consumed so handlers that check consumption treat this drag as
                // already handled.
                if (change.positionChanged()) {
                    change.consume()
                }
            }

            // Resets state so the next press starts a new anchor.
            dragState = null
            lastDragIndex = null
        }
    }
}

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
    // Order matters. The selected highlight wins only for not-downloaded cells in multi-select.
    // Queued and downloading colours override selection. isSelected only applies to the remaining
    // statuses.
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

            status == EpisodeDownloadStatus.DOWNLOADING -> {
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
                role = if (isMultiSelect) Role.Checkbox else Role.Button
                selected = isSelected
                contentDescription = buildEpisodeDescription(item, status, isSelected)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (status == EpisodeDownloadStatus.NOT_DOWNLOADED && isMultiSelect) {
            Checkbox(
                checked = isSelected,
                onCheckedChange = null,
                enabled = !isSelectionLimited || isSelected
            )
            Spacer(modifier = Modifier.width(MyukoTheme.paddings.small))
        }

        Text(
            text = item.episodeNumber.toString(),
            modifier = Modifier.weight(1f),
            style = MyukoTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun DownloadEpisodeGrid(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Bounds of each episode cell in root coordinates, used to hit-test drag selection.
    val itemBounds = remember(state.visibleEpisodes) { mutableStateMapOf<Int, Rect>() }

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
        // episodeNumber is both the lazy key and the bounds key, so each number must identify one
        // cell.
        distinctItems(state.visibleEpisodes, key = DownloadEpisodeUiItem::episodeNumber) { episode ->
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

@Composable
private fun DownloadEpisodeList(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Bounds of each episode row in root coordinates, used to hit-test drag selection.
    val itemBounds = remember(state.visibleEpisodes) { mutableStateMapOf<Int, Rect>() }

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
        distinctItems(state.visibleEpisodes, key = DownloadEpisodeUiItem::episodeNumber) { episode ->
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
