package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowDownSmall
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
private fun SourceBar(
    state: DownloadSelectState,
    dispatch: (DownloadSelectAction) -> Unit,
) {
    val spacings = MyukoTheme.paddings
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacings.small),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SingleText(
            text = "播放源选择：",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium,
        )
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { dispatch(DownloadSelectAction.TogglePlaySourcePanel) },
            ),
            horizontalArrangement = Arrangement.spacedBy(spacings.extraSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = state.selectedSourceTitle,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                fontWeight = FontWeight.Medium,
                style = MyukoTheme.typography.bodyMedium,
            )
            Icon(
                imageVector = AppIcons.ArrowDownSmall,
                contentDescription = "选择播放源",
                modifier = Modifier.size(MyukoTheme.paddings.medium),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
        }
    }
}

private fun dispatchEpisodeClick(
    state: DownloadSelectState,
    item: DownloadEpisodeUiItem,
    dispatch: (DownloadSelectAction) -> Unit,
) {
    // In multi-select mode a tap only toggles selection and never plays or downloads.
    if (state.isMultiSelect) {
        dispatch(DownloadSelectAction.ToggleEpisodeSelection(item.episodeNumber))
        return
    }
    // Only a Downloaded episode plays; every other status requests a download.
    if (state.getEpisodeStatus(item.episodeNumber) == EpisodeDownloadStatus.Downloaded) {
        dispatch(DownloadSelectAction.PlayDownloadedEpisode(item.episodeNumber))
        return
    }
    dispatch(DownloadSelectAction.RequestDownload(item.episodeNumber))
}

// Lets the user sweep over episode cells to select or deselect a range in multi-select mode.
private fun Modifier.dragSelectEpisodes(
    selectionEnabled: Boolean,
    rects: Map<Int, Rect>,
    selectedEpisodes: Set<Int>,
    onSelectionChange: (Int, Int, Boolean) -> Unit,
): Modifier {
    if (!selectionEnabled) return this

    return composed {
        var offset by remember { mutableStateOf(Offset.Zero) }
        // Keyed on `selectionEnabled` alone, the gesture coroutine outlives recompositions, so it
        // reads the newest selection, bounds and callback through these holders instead of
        // restarting mid-drag.
        val currentSelectedEpisodes by rememberUpdatedState(selectedEpisodes)
        val currentRects by rememberUpdatedState(rects)
        val currentOnSelectionChange by rememberUpdatedState(onSelectionChange)

        // Pointer positions arrive in this element's local space, so adding its root position
        // converts them into the space of `rects`, which must therefore hold root coordinates.
        this
            .onGloballyPositioned { coordinates -> offset = coordinates.positionInRoot() }
            .pointerInput(selectionEnabled) {
                var tappedEpisodeNumber: Int? = null
                var previousDragged: Int? = null
                // Fixed once per drag from the first cell: starting on an unselected cell selects
                // everything swept, starting on a selected one deselects it.
                var dragSelectState = true

                detectDragGestures(
                    onDragStart = { startPos: Offset ->
                        tappedEpisodeNumber = episodeAt(currentRects, startPos + offset)
                        previousDragged = tappedEpisodeNumber
                        tappedEpisodeNumber?.let { episode ->
                            dragSelectState = !currentSelectedEpisodes.contains(episode)
                            currentOnSelectionChange(episode, episode, dragSelectState)
                        }
                    },
                    onDragEnd = {
                        previousDragged = null
                        tappedEpisodeNumber = null
                    },
                    onDragCancel = {
                        previousDragged = null
                        tappedEpisodeNumber = null
                    },
                ) { change, _ ->
                    val anchor = tappedEpisodeNumber ?: return@detectDragGestures
                    val draggedEpisodeNumber = episodeAt(currentRects, change.position + offset)

                    // Only entering a different cell reports a change; crossing gaps or jittering
                    // inside one cell adds no repeat callbacks.
                    if (draggedEpisodeNumber != null && draggedEpisodeNumber != previousDragged) {
                        // The range is anchor to current cell in either order, e.g. anchor 7
                        // dragged back to 3 gives (7, 3, state).
                        currentOnSelectionChange(anchor, draggedEpisodeNumber, dragSelectState)
                        previousDragged = draggedEpisodeNumber
                    }
                }
            }
    }
}

// Finds the episode whose bounds contain the given position.
private fun episodeAt(rects: Map<Int, Rect>, position: Offset): Int? =
    rects.entries.firstOrNull { it.value.contains(position) }?.key

private fun buildEpisodeDescription(
    item: DownloadEpisodeUiItem,
    status: EpisodeDownloadStatus,
    isSelected: Boolean,
): String {
    val descriptionBuilder = StringBuilder()
    descriptionBuilder.append(item.name)
    descriptionBuilder.append('，')

    // Precedence: an unavailable source outranks a rejection, which outranks the download status.
    val info = when {
        !item.sourceAvailable -> "当前播放源无可用来源"
        item.rejectionReason != null -> "本次不可下载"
        else -> downloadStatusText(status)
    }
    descriptionBuilder.append(info)

    if (isSelected) descriptionBuilder.append("，已选择")

    return descriptionBuilder.toString()
}

fun formatCountdown(seconds: Long): String {
    // Negative input shows as "00:00:00".
    val total = seconds.coerceAtLeast(0L)
    // Hours are not capped, e.g. 3725 gives "01:02:05" and 360000 gives "100:00:00".
    val hours = (total / 3600).toString().padStart(2, '0')
    val minutes = (total % 3600 / 60).toString().padStart(2, '0')
    val secs = (total % 60).toString().padStart(2, '0')
    return "$hours:$minutes:$secs"
}
