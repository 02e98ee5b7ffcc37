package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * [EpisodeCellBase] in the chip's terms: [selected] picks the container colour and draws the
 * selected border, an unselected cell gets a thin [unselectedBorderColor] outline, and
 * [playingContent] is drawn over the cell while [playing]. [workInProgress] is taken from the
 * chip's call and does not change the cell.
 */
@Composable
fun EpisodeCellBase(
    text: String,
    modifier: Modifier = Modifier,
    layoutMode: EpisodeCellLayoutMode,
    selected: Boolean,
    selectedContainerColor: Color,
    unselectedContainerColor: Color,
    selectedBorderColor: Color,
    unselectedBorderColor: Color,
    textStyle: TextStyle,
    playing: Boolean,
    @Suppress("UNUSED_PARAMETER") workInProgress: Boolean,
    onClick: () -> Unit,
    playingContent: @Composable BoxScope.() -> Unit,
) = EpisodeCellBase(
    label = text,
    modifier = if (selected) modifier else modifier.border(0.5.dp, unselectedBorderColor, MyukoTheme.shapes.small),
    mode = layoutMode,
    isActive = selected,
    activeBackground = selectedContainerColor,
    inactiveBackground = unselectedContainerColor,
    activeTextColor = selectedBorderColor,
    inactiveTextColor = MyukoTheme.colorScheme.textAndIconColorPrimary,
    style = textStyle,
    bordered = true,
    onClick = onClick,
    overlay = { if (playing) playingContent() },
)
