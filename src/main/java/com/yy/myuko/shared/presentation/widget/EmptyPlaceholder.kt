/*
 * Shows a centred picture-and-caption column for empty pages, taking the picture and the caption
 * each from whichever of its alias parameters is set. Either part is skipped when absent, so the
 * column may hold one part, both or neither.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Empty-page picture with a line of text under it. The text may be passed as title, text,
 * description or label, and the picture as icon or imageRes (callers use each name).
 */
@Composable
fun EmptyPlaceholder(
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
    title: String? = null,
    text: String? = null,
    imageRes: ImageVector? = null,
    description: String? = null,
    label: String? = null,
) {
    // icon wins over imageRes when both are given.
    val image = icon ?: imageRes
    // The caption is the first non-null name, in this order. An empty string still counts, so it
    // yields an empty Text and hides any later name.
    val caption = title ?: text ?: description ?: label
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (image != null) {
            // Unspecified tint draws the vector in its own colours instead of the current content
            // colour.
            Icon(
                imageVector = image,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.size(EmptyPlaceholderIconSize)
            )
        }
        if (caption != null) {
            Text(
                text = caption,
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The picture has a fixed size; the caption's width is not limited to it.
 */
private val EmptyPlaceholderIconSize = 120.dp
