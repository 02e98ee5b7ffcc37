/*
 * Renders a row of pill-shaped text segments and reports taps by index. No selection state is held
 * here: the highlight moves only when the caller passes a new selectedIndex. The same segment
 * lambda is emitted either into a plain Row or, when adaptive, into a custom Layout. That Layout's
 * measure policy gets the horizontal item padding and the maximum width read from
 * BoxWithConstraints.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** The width, in pixels, that a [SegmentedSelector] may take at most. */
internal class SelectorViewport(val maxWidth: Int)

/**
 * A row of text segments with [selectedIndex] highlighted; a tap reports the segment's index. With
 * [adaptiveWidth] the row sizes itself to its content through [AdaptiveContentWidthMeasurePolicy];
 * otherwise the segments sit side by side at their own widths.
 */
@Composable
fun SegmentedSelector(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    itemPaddingHorizontal: Dp = MyukoTheme.paddings.medium,
    itemPaddingVertical: Dp = MyukoTheme.paddings.extraSmall,
    adaptiveWidth: Boolean = false,
) {
    /**
     * The scheme is read once here and captured by every segment's colour choice.
     */
    val colorScheme = MyukoTheme.colorScheme
    /**
     * Emitted in options order, so child i of either layout is option i. An empty list emits
     * nothing, and a selectedIndex outside 0..lastIndex, such as -1, highlights no segment.
     */
    val segments: @Composable () -> Unit = {
        options.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            // Clip comes before background and clickable, so both the fill and the ripple follow
            // the full pill shape. Padding comes after clickable, so the padded area is tappable
            // too.
            Box(
                modifier = Modifier
                    .clip(MyukoTheme.shapes.full)
                    .background(if (selected) colorScheme.bgColorSecondaryContainer else colorScheme.bgColorContainer)
                    .clickable { onSelect(index) }
                    .padding(horizontal = itemPaddingHorizontal, vertical = itemPaddingVertical),
                contentAlignment = Alignment.Center,
            ) {
                // maxLines = 1 keeps each label on one line.
                Text(
                    text = label,
                    color = if (selected) colorScheme.brandColor else colorScheme.textAndIconColorPrimary,
                    style = MyukoTheme.typography.bodySmall,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    maxLines = 1,
                )
            }
        }
    }
    if (adaptiveWidth) {
        // The caller's modifier goes on this box, and its constraints give the width limit for the
        // policy.
        BoxWithConstraints(modifier = modifier) {
            // This value is in pixels; if the parent sets no width bound, it is
            // Constraints.Infinity.
            val viewport = SelectorViewport(constraints.maxWidth)
            Layout(
                content = segments,
                measurePolicy = AdaptiveContentWidthMeasurePolicy(itemPaddingHorizontal, viewport),
            )
        }
    } else {
        // The segments sit with no gap between them, so any spacing comes only from each segment's
        // own padding.
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) { segments() }
    }
}
