/*
 * Shows the episode picker as a modal bottom sheet that opens fully expanded and has no drag
 * handle. Inside, a column holds a header row and the episode grid. The header has a close arrow
 * and a centred title. Both the arrow and the sheet's own dismissal call onDismissRequest, and
 * picking an episode in the grid goes out through onSelectEpisode.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowDown
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
fun EpisodeBottomSheet(
    visible: Boolean,
    episodes: List<EpisodeUiItem>,
    selectedIndex: Int,
    currentId: String? = null,
    limitWidth: Boolean = false,
    onDismissRequest: () -> Unit,
    onSelectEpisode: (EpisodeUiItem) -> Unit,
) {
    // Returning early composes nothing, so hiding the sheet drops it and its remembered sheet
    // state from composition. The next show starts with fresh state.
    if (!visible) return
    val colors = MyukoTheme.colorScheme
    // With limitWidth the sheet is capped at BottomSheetDefaults.SheetMaxWidth; otherwise its
    // width is left unbounded.
    MyukoModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        maxWidth = if (limitWidth) BottomSheetDefaults.SheetMaxWidth else Dp.Unspecified,
        shape = MyukoTheme.shapes.medium,
        containerColor = colors.bgColorPage,
        scrimColor = colors.bgColorMask,
        dragHandle = null,
    ) {
        // The column takes 62% of the available height. The header keeps its natural height, and
        // the grid's weight(1f) fills the rest.
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.62f)) {
            EpisodeSheetHeader(onDismissRequest = onDismissRequest)
            EpisodeGridContent(
                episodes = episodes,
                // Its callers pass the current episode's number here (see EpisodeContent's currentIndex).
                selectedEpisodeNum = selectedIndex,
                onSelectEpisode = onSelectEpisode,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = MyukoTheme.paddings.huge),
            )
        }
    }
}

@Composable
private fun EpisodeSheetHeader(onDismissRequest: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = MyukoTheme.paddings.huge),
        contentAlignment = Alignment.Center,
    ) {
        // CenterStart pins the arrow to the start edge, while the Box's centre alignment keeps the
        // title in the middle.
        Icon(
            imageVector = AppIcons.ArrowDown,
            contentDescription = "关闭",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = onDismissRequest,
                ),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
        // This title gets no alignment of its own, so the Box's contentAlignment centres it across
        // the full width.
        SingleText(
            text = "选集",
            style = MyukoTheme.typography.bodyLarge,
        )
    }
}
