/*
 * Places the shared RankTitle widget inside the theme's huge horizontal padding, passing color,
 * text and icon through unchanged.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

@Composable
fun RankTitle(
    lineColor: Color? = null,
    text: String,
    icon: String? = null,
) {
    // The fully qualified name is required: unqualified, the call would resolve to this same-named
    // function instead.
    com.yy.myuko.shared.presentation.widget.RankTitle(
        text = text,
        modifier = Modifier
            .padding(horizontal = MyukoTheme.paddings.huge),
        color = lineColor,
        iconUrl = icon
    )
}
