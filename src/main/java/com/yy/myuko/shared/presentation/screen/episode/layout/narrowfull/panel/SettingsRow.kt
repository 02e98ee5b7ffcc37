/*
 * Lays out one settings line: an icon, a title in the same colour, a weighted spacer, then the
 * caller's trailing slot, all in a full-width row with medium spacing. The row becomes clickable
 * only when onClick is non-null. The caller's modifier is chained after that, so toggle or padding
 * modifiers act inside the tap area.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * One settings row: a leading icon and a title in [color], then [trailing] at the end. The row is
 * clickable only when [onClick] is given; callers that make it toggleable pass that in [modifier].
 */
@Composable
fun SettingsRow(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    color: Color = MyukoTheme.colorScheme.textAndIconColorPrimary,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // With a null onClick, an empty Modifier is chained, so the row gets no click handling or
    // ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        // The icon is sized with the huge padding token and tinted with the title's colour.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(MyukoTheme.paddings.huge),
            tint = color,
        )
        Text(
            text = title,
            color = color,
            style = MyukoTheme.typography.bodyMedium,
        )
        // Because of spacedBy, the spacer also gets gaps on both sides. With trailing content, the
        // title and trailing are therefore at least two medium paddings apart; with an empty
        // trailing, no gap follows the spacer.
        Spacer(Modifier.weight(1f))
        // Runs in RowScope, so each child it emits is spaced by the medium gap and may use weight
        // or align.
        trailing()
    }
}
