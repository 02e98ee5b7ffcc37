/*
 * Builds a clickable card container whose look depends only on the selected flag and the given
 * MemberColors. Selected cards get a gradient background, a secondary-colour border and a faded
 * corner icon, while unselected ones use the theme's container and border colours. Caller content
 * is laid out inside a padded, evenly spaced column.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.rememberVideoFrame

// Draws the shell of a selectable plan card: a bordered, clickable box
// with an optional corner icon and a padded column for its content.
@Composable
private fun ExchangeSelectablePlanCardShell(
    selected: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = MyukoTheme.shapes.smallMedium
    // The same shape is used for clipping and for the border, so the fill and the 1 dp outline
    // follow identical corners.
    val borderColor =
        if (selected) {
            colors.textButtonSecondary
        } else {
            MyukoTheme.colorScheme.componentBorder
        }
    // Built on every composition, selected or not, but drawn only in the selected branch below.
    val watermarkIcon = AppIcons.rememberVideoFrame(colors.textButtonPrimary, colors.textButtonSecondary)
    // Remembered so the same source survives recomposition; with a null indication a click shows
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(shape)
                .then(
                    if (selected) {
                        // The clip comes before the background, so the gradient is cut to the
                        // rounded shape.
                        Modifier.background(colors.borderContainerBg.toHorizontalBrush())
                    } else {
                        Modifier.background(MyukoTheme.colorScheme.bgColorContainer)
                    },
                )
                .border(1.dp, borderColor, shape)
                .clickable(interactionSource, null, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared before the Column, so the icon is drawn beneath the content. Unspecified tint
        // keeps the icon's own two colours, and alpha 0.5 fades it.
        if (selected) {
            Icon(
                imageVector = watermarkIcon,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.align(Alignment.TopEnd).width(74.12577f.dp).height(74.12577f.dp).alpha(0.5f),
            )
        }
        // Aligned TopStart in the box, so content begins at the top-left corner inside the
        // padding.
        Column(
            modifier =
                Modifier.padding(
                    horizontal = MyukoTheme.paddings.medium,
                    vertical = MyukoTheme.paddings.large,
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            content = content,
        )
    }
}
