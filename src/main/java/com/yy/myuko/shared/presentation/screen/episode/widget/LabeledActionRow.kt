/*
 * Lays out a row with a label on the left and, beside it, secondary-coloured action text with an
 * optional trailing icon. Only the inner action group becomes clickable, and only when onClick is
 * non-null.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * The label and the action group are separated by the theme's medium spacing, and both are centred
 * vertically.
 */
@Composable
fun LabeledActionRow(
    labelText: String,
    actionText: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    icon: ImageVector? = null,
    contentDescription: String? = null,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.medium),
    ) {
        SingleText(
            text = labelText,
            style = MyukoTheme.typography.bodyLarge,
        )
        // Indication is null, so a tap shows no ripple or press highlight; with a null onClick the
        // plain Modifier leaves the group inert.
        Row(
            modifier = onClick?.let { action ->
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = action,
                )
            } ?: Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            SingleText(
                text = actionText,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.labelLarge,
            )
            // The icon's size is fixed at 16 dp and it uses the same tint as the action text;
            // contentDescription is only used here, so it has no effect without an icon.
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    modifier = Modifier.size(16.dp),
                    tint = MyukoTheme.colorScheme.textAndIconColorSecondary,
                )
            }
        }
    }
}
