/*
 * Shows a horizontally scrolling row of pill-shaped chips, one per play source, and reports taps
 * through onSelectPlayer. Selection is not held here. The caller passes selectedCode and must
 * update it after the callback for the highlight to move. A chip is selected when its playerCode
 * equals selectedCode. That changes its background, border and text colour, and lets a long title
 * scroll.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
fun PlaySourceSelector(
    items: List<VerticalPlaySourcePanelItem>,
    selectedCode: String?,
    onSelectPlayer: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // One shape is shared by the border and the clip, so the outline and the clipped background
    // follow the same curve.
    val shape = MyukoTheme.shapes.full

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
        horizontalAlignment = Alignment.Start
    ) {
        // The row scrolls sideways instead of wrapping, so any number of sources stays on one
        // line.
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small)
        ) {
            // A null selectedCode matches no chip, so none is highlighted. If two items share a
            // playerCode, both show as selected.
            items.forEach { item ->
                val selected = selectedCode == item.playerCode
                val bg = if (selected) MyukoTheme.colorScheme.brandColor.copy(alpha = 0.04f) else MyukoTheme.colorScheme.bgColorSecondaryPage
                val border = if (selected) Modifier.border(1.dp, MyukoTheme.colorScheme.brandColor, shape) else Modifier
                // The 160 dp cap keeps a long title from widening its chip. The text then
                // overflows and is cut off or scrolled.
                Box(
                    modifier = Modifier
                        .sizeIn(maxWidth = 160.dp)
                        .then(border)
                        .clip(shape)
                        .background(bg)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            // The callback also fires when the chip is already selected, passing
                            // the same code again. The tap shows no ripple because indication is
                            // null.
                            onSelectPlayer(item.playerCode)
                        }
                        .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.small),
                    contentAlignment = Alignment.Center
                ) {
                    // Only the selected title gets a marquee, with Int.MAX_VALUE iterations so it
                    // keeps scrolling. Unselected titles stay cut off with an ellipsis.
                    SingleText(
                        text = item.title,
                        style = MyukoTheme.typography.bodyLarge,
                        color = if (selected) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.fgColorPrimary,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.then(
                            if (selected) Modifier.basicMarquee(iterations = Int.MAX_VALUE) else Modifier
                        )
                    )
                }
            }
        }
    }
}
