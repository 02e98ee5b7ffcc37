/*
 * Lays a banner title over a darkening bottom gradient, with the single-line white title pinned to
 * the bottom-start corner inside the theme's huge padding.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

// Vertical gradient mask over the banner: clear down to 70% of the height, then
// darkening towards the bottom so the title stays readable.
@Composable
fun BannerMask(title: String) {
    // Padding comes after background in the chain, so the gradient covers the whole box while only
    // the title is inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    *arrayOf(
                        0.7f to Color.Transparent,
                        1.0f to Color.Black.copy(alpha = 0.4f),
                    ),
                ),
            )
            .padding(MyukoTheme.paddings.huge),
        contentAlignment = Alignment.BottomStart,
    ) {
        // The text is always white, which relies on the dark lower stop of the gradient for
        // contrast.
        SingleText(
            text = title,
            color = Color.White,
            style = MyukoTheme.typography.bodyLarge,
        )
    }
}
