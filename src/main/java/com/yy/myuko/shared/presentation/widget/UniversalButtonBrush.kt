/*
 * UniversalButton filled with a brush (a skin's gradient) instead of the brand colour.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

@Composable
fun UniversalButton(
    text: String,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
    shape: Shape = MyukoTheme.shapes.smallMedium,
    brush: Brush?,
    onClick: () -> Unit,
) {
    // A null brush defers to the UniversalButton overload without a brush parameter. That call
    // passes no brush, so it cannot resolve back to this function, where brush is required.
    if (brush == null) {
        UniversalButton(text = text, modifier = modifier, enabled = enabled, loading = loading, shape = shape, contentPadding = contentPadding, onClick = onClick)
        return
    }
    // The brush is painted by the modifier behind the button, and the transparent container lets
    // it show through. When disabled, a translucent black container is drawn over the brush and
    // dims it. While loading the button stays enabled, so taps still arrive, but onClick is
    // skipped.
    Button(
        onClick = { if (!loading) onClick() },
        modifier = modifier.clip(shape).background(brush, shape),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White,
            disabledContainerColor = Color.Black.copy(alpha = 0.25f),
            disabledContentColor = Color.White,
        ),
        contentPadding = contentPadding,
    ) {
        // The button is sized by its content, so replacing the text with the 18dp spinner can
        // change its width unless the modifier fixes it.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text = text, style = MyukoTheme.typography.bodyLarge)
        }
    }
}
