/*
 * Renders one episode entry as a chip by handing everything to EpisodeCellBase in Chip layout
 * mode. It supplies theme colors for the selected and unselected states and a wave indicator.
 * Selection, playing state and clicks all come from the caller, and the chip holds no state.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AudioWaveAnimation
import com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeCellBase
import com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeCellLayoutMode

@Composable
internal fun EpisodeChip(
    text: String,
    playing: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The selected fill is the brand color at 4% alpha, so a selected chip gets only a faint brand
    // tint while its border switches to the full brand color.
    EpisodeCellBase(
        text = text,
        modifier = modifier,
        layoutMode = EpisodeCellLayoutMode.Chip,
        selected = selected,
        selectedContainerColor = MyukoTheme.colorScheme.brandColor.copy(alpha = 0.04f),
        unselectedContainerColor = MyukoTheme.colorScheme.bgColorSecondaryPage,
        selectedBorderColor = MyukoTheme.colorScheme.brandColor,
        unselectedBorderColor = MyukoTheme.colorScheme.textAndIconColorPrimary,
        textStyle = MyukoTheme.typography.bodyLarge,
        playing = playing,
        workInProgress = true,
        onClick = onClick,
        playingContent = {
            if (selected) {
                // The wave is drawn only for the selected chip. It is pinned to the bottom-start
                // corner with extra-small insets and sized by the large padding token.
                AudioWaveAnimation(
                    color = MyukoTheme.colorScheme.brandColor,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(
                            start = MyukoTheme.paddings.extraSmall,
                            bottom = MyukoTheme.paddings.extraSmall,
                        )
                        .size(MyukoTheme.paddings.large),
                )
            }
        },
    )
}
