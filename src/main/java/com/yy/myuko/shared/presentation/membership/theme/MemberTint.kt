/*
 * Draws a vector icon, then repaints it with a gradient brush through an offscreen layer, so that
 * only the icon's own pixels take the gradient colours.
 */
package com.yy.myuko.shared.presentation.membership.theme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** An icon painted with the member gradient [tint] (left to right) instead of a single colour. */
@Composable
fun MemberTintedIcon(
    imageVector: ImageVector,
    tint: List<Color>,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    val brush = tint.toHorizontalBrush()
    // The offscreen layer makes SrcIn blend against the icon alone, not against what lies behind
    // it. An empty tint gives a transparent brush, so the icon then vanishes.
    Image(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = modifier
            .size(24.dp)
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                drawContent()
                drawRect(brush = brush, blendMode = BlendMode.SrcIn)
            },
    )
}
