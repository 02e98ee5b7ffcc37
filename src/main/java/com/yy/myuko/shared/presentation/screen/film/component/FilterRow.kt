/*
 * Draws a horizontally scrolling strip of text filters that keeps no selection of its own. The
 * caller owns the selected index, and a tap only reports an index through onSelect, so the
 * highlight moves only when the caller passes a new selectedIndex back in.
 */
package com.yy.myuko.shared.presentation.screen.film.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * One scrolling row of filter labels; the label at [selectedIndex] is highlighted and a tap on
 * label i calls [onSelect] with i. An index outside [items] highlights nothing.
 */
@Composable
fun FilterRow(
    items: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The side margin is content padding rather than row padding, so labels scroll through the
    // margin instead of being clipped at it, and they sit a small gap apart.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.huge),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
    ) {
        // No key is given, so labels are identified by position, and the index sent to onSelect is
        // that position. For example, tapping the third label calls onSelect(2).
        itemsIndexed(items) { index, label ->
            val selected = index == selectedIndex
            // The background is applied before the padding, so the highlight pill and the tap area
            // both include the padding around the text. Because indication is null there is no
            // ripple, and selection shows only through the pill and the brand colour.
            SingleText(
                text = label,
                modifier = Modifier
                    .background(
                        if (selected) MyukoTheme.colorScheme.bgColorSecondaryContainer else Color.Transparent,
                        MyukoTheme.shapes.smallMedium,
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onSelect(index) },
                    )
                    .padding(horizontal = MyukoTheme.paddings.medium, vertical = MyukoTheme.paddings.small),
                color = if (selected) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }
}
