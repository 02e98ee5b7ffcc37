/*
 * Draws a compact tappable pill: a brush fill, the brand colour by default, clipped to a shape,
 * with the content centred in a row. A content colour is provided so that children read against
 * the fill. The text form wraps the slot form with a small body-style Text. A disabled button is
 * faded to half opacity and ignores taps.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * A compact filled button: [brush] (the brand colour when null) clipped to [shape], [content] in a
 * centred row. A disabled button is drawn at half opacity and takes no clicks.
 */
@Composable
fun SmallButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    brush: Brush? = null,
    shape: Shape = MyukoTheme.shapes.small,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = MyukoTheme.paddings.large,
        vertical = MyukoTheme.paddings.small,
    ),
    content: @Composable RowScope.() -> Unit,
) {
    // SolidColor turns the brand colour into a Brush, so a single background call handles both a
    // given brush and the default.
    val fill = brush ?: SolidColor(MyukoTheme.colorScheme.brandColor)
    // Text and icons inside take this anti colour unless they set their own colour.
    CompositionLocalProvider(LocalContentColor provides MyukoTheme.colorScheme.textAndIconColorAnti) {
        // alpha is applied first, so the fade covers the fill as well as the content. clip comes
        // before background and clickable, which keeps both the fill and the ripple inside the
        // shape. padding comes last, so the tap area includes the padding.
        Row(
            modifier = modifier
                .alpha(if (enabled) 1f else 0.5f)
                .clip(shape)
                .background(fill)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/** [SmallButton] showing [text]. */
@Composable
fun SmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    brush: Brush? = null,
    shape: Shape = MyukoTheme.shapes.small,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = MyukoTheme.paddings.large,
        vertical = MyukoTheme.paddings.small,
    ),
) {
    // The arguments are positional and follow the slot form's parameter order, with the content as
    // the trailing lambda.
    SmallButton(onClick, modifier, enabled, brush, shape, contentPadding) {
        // This Text sets no colour, so it uses the LocalContentColor provided by the slot form.
        Text(text = text, style = MyukoTheme.typography.bodySmall)
    }
}
