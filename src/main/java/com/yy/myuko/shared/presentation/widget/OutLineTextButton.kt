/*
 * A text button drawn as an outline: a border in the component colour, transparent inside.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * onClick comes last so callers can pass it as a trailing lambda. Every other parameter defaults
 * to a theme value.
 */
@Composable
fun OutLineTextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MyukoTheme.shapes.smallMedium,
    contentPadding: PaddingValues = PaddingValues(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
    textStyle: TextStyle = MyukoTheme.typography.bodyLarge,
    borderColor: Color = MyukoTheme.colorScheme.componentBorder,
    textColor: Color = MyukoTheme.colorScheme.textAndIconColorStrong,
    onClick: () -> Unit,
) {
    // The border is an explicit stroke, so its disabled look is set here by hand: the border
    // colour at alpha 0.5. The same fade is applied to the text through disabledContentColor.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        border = BorderStroke(1.dp, if (enabled) borderColor else borderColor.copy(alpha = 0.5f)),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = textColor,
            disabledContentColor = textColor.copy(alpha = 0.5f),
        ),
        contentPadding = contentPadding,
    ) {
        // No colour is set on the text, so it takes the button's content colour: textColor, or its
        // faded copy when the button is disabled.
        Text(text = text, style = textStyle)
    }
}
