/*
 * Draws one tappable row for a player side panel: a fixed-height translucent box with the title,
 * an optional quality tag after the title and an optional badge in the top-right corner. Selection
 * turns the title the primary color, and only selection plus bordered adds a one-dp primary
 * outline. Taps go straight to onClick.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.component.TooHeavyQualityTag
import com.yy.myuko.shared.presentation.widget.film.MemberAccessBadge

@Composable
internal fun PanelRow(
    title: String,
    showBadge: Boolean = false,
    badgeText: String? = null,
    selected: Boolean = false,
    bordered: Boolean = false,
    showTooHeavyTag: Boolean = false,
    onClick: () -> Unit
) {
    // Border width and color both depend on selected && bordered. Any other row gets a zero-width
    // transparent border, so it keeps the same size and shape as a highlighted row. The remembered
    // interaction source lasts across recompositions.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(
                color = Color.White.copy(alpha = 0.16f),
                shape = MyukoTheme.shapes.small
            )
            .border(
                width = if (selected && bordered) 1.dp else 0.dp,
                color = if (selected && bordered) MyukoTheme.colorScheme.primary else Color.Transparent,
                shape = MyukoTheme.shapes.small
            )
            // No ripple indication on the row itself
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = onClick
            )
    ) {
        // The Row wraps its content instead of filling the width, so Alignment.Center centers the
        // title and tag together as a group.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = MyukoTheme.paddings.small, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected title uses the primary color whether or not the row is bordered.
            Text(
                text = title,
                color = if (selected) MyukoTheme.colorScheme.primary else Color.White.copy(alpha = 0.66f),
                style = MyukoTheme.typography.bodyMedium
            )
            // The spacer is added only with the tag, so an untagged title has no trailing gap.
            if (showTooHeavyTag) {
                Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
                TooHeavyQualityTag()
            }
        }
        // The badge is a sibling of the Row and is drawn after it. It overlays the top-right
        // corner and takes no space from the title. A null badgeText falls back to the "VIP"
        // label.
        if (showBadge) {
            Box(modifier = Modifier.align(Alignment.TopEnd)) {
                MemberAccessBadge(badgeText ?: "VIP")
            }
        }
    }
}
