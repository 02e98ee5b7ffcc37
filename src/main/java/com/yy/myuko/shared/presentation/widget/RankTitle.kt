/*
 * Renders a one-line title row made of an optional narrow color bar, an optional remotely loaded
 * icon, and the text. The parts are spaced by the theme's extra-small spacing and centered
 * vertically, and each optional part appears only when its parameter is non-null.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.LocalImageLoader
import com.yy.myuko.core.ui.foundation.widgets.rememberAsyncImagePainter

@Composable
internal fun RankTitle(
    text: String,
    modifier: Modifier = Modifier,
    color: Color? = null,
    iconUrl: String? = null
){
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.extraSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null color leaves out the bar. Passing Color.Unspecified draws the bar in the theme's
        // primary color, so callers can ask for the default accent without knowing its value.
        color?.let {
            Box(
                modifier = Modifier
                    .height(14.dp)
                    .width(2.dp)
                    .background(
                        if (it == Color.Unspecified) MyukoTheme.colorScheme.primary
                        else it,
                        MyukoTheme.shapes.extraSmall
                    )
            )
        }

        iconUrl?.let {
            Icon(
                painter = rememberAsyncImagePainter(
                    model = it,
                    imageLoader = LocalImageLoader.current
                ),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }

        SingleText(
            text = text,
            style = MyukoTheme.typography.bodyLarge,
        )
    }
}
