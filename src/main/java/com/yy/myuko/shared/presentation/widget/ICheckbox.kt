/*
 * Draws a clickable box, a circle by default, that is filled with color when checked and outlined
 * with borderColor when not. A tap reports the flipped state through onCheckedChange. The caller
 * owns checked, so the box only asks for the new value. iCheckboxDescription supplies the spoken
 * state description.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Nothing changes on screen until the caller passes the new checked value back in. content gets
 * the same flag, for example to draw a tick only when checked.
 */
@Composable
fun ICheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    color: Color = MyukoTheme.colorScheme.brandColor,
    borderColor: Color = MyukoTheme.colorScheme.textAndIconColorDisabled,
    content: @Composable (Boolean) -> Unit = {}
) {
    // indication is null, so a tap shows no ripple. Each click passes the inverse of the checked
    // value at the time of composition.
    Box(
        modifier = modifier
            .then(
                if (checked) {
                    // Checked: solid fill clipped to shape, with no border.
                    Modifier.background(color, shape)
                } else {
                    // Unchecked: a 1.dp outline in borderColor, with no fill.
                    Modifier.border(1.dp, borderColor, shape)
                }
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = { onCheckedChange(!checked) }
            )
            .semantics(mergeDescendants = false) {
                // The let skips a null result. Both branches return text, so the description is
                // set in each state.
                iCheckboxDescription(checked)?.let { contentDescription = it }
            },
        contentAlignment = Alignment.Center
    ) {
        content(checked)
    }
}

// Accessibility description for the checked state.
fun iCheckboxDescription(checked: Boolean): String? {
    // The when covers both Boolean values, so no else branch is needed.
    return when (checked) {
        true -> "已选中"
        false -> "未选中"
    }
}
