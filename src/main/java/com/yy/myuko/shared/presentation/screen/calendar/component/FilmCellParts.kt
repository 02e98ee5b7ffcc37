/*
 * Pieces that FilmCell draws: the small tag chip of the chip row and the theme's pill button
 * colors that its subscribe and favorite pills use.
 */
package com.yy.myuko.shared.presentation.screen.calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** Brand-colored pill: the container is the brand color, content the anti (on-brand) color. */
internal val MyukoTheme.buttonColor: ButtonColors
    @Composable
    @ReadOnlyComposable
    get() = ButtonColors(
        containerColor = colorScheme.brandColor,
        contentColor = colorScheme.textAndIconColorAnti,
        disabledContainerColor = colorScheme.brandColorDisabled,
        disabledContentColor = colorScheme.textAndIconColorAnti,
    )

/** One tag chip of the fixed-height chip row: a single line on a tinted rounded background. */
@Composable
internal fun VideoTag(text: String) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clip(MyukoTheme.shapes.small)
            .background(MyukoTheme.colorScheme.brandColorContainer)
            .padding(horizontal = MyukoTheme.paddings.small),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = MyukoTheme.colorScheme.textAndIconColorBrand,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MyukoTheme.typography.labelSmall,
        )
    }
}
