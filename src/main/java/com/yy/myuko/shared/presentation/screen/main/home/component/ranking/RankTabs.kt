/*
 * Draws the rank list's tabs as pills in a FlowRow, which wraps them onto as many lines as they
 * need. RankTabs compares each position with index to decide which tab is selected, and RankTab
 * styles it and turns its click off.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * The rank list's tabs, wrapped over as many lines as they need; the tab at [index] is selected
 * and a click on another reports its position to [onSelect].
 */
@Composable
fun RankTabs(index: Int, items: List<*>, onSelect: (Int) -> Unit) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
    ) {
        // Items can be of any type, and each label is its toString(). An index outside 0 until
        // items.size selects no tab.
        items.forEachIndexed { position, item ->
            RankTab(item.toString(), position == index) { onSelect(position) }
        }
    }
}

@Composable
private fun RankTab(label: String, selected: Boolean, onClick: () -> Unit) {
    val colors = MyukoTheme.colorScheme
    // The selected tab is not clickable, so tapping it reports nothing to onSelect. Clickable
    // comes before padding, so the padded pill area (12dp by 4dp around the text) is the tap
    // target.
    Text(
        text = label,
        style = MyukoTheme.typography.bodyMedium,
        color = if (selected) colors.brandColor else colors.textAndIconColorSecondary,
        modifier = Modifier
            .background(
                if (selected) colors.brandColorContainer else Color.Transparent,
                RoundedCornerShape(50),
            )
            .clickable(enabled = !selected, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 4.dp),
    )
}
