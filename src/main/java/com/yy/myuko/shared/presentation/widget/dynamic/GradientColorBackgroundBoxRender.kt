/*
 * Draws the gradient background box as a solid base color with a vertical fade toward the page
 * background color laid over it.
 */
package com.yy.myuko.shared.presentation.widget.dynamic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Reads component.properties twice, each time through the LocalProperties-first getter. A null
 * mainColor falls back to brandColor at half alpha. With percent 0.6 on a 500 px box, the fade is
 * transparent at the top and solid bgColorPage from 300 px down.
 */
@Composable
internal fun GradientColorBackgroundBoxRender(
	component: GradientColorBackgroundBoxComponent,
) {

		//创建渐变色背景盒子
		Box(
			modifier = Modifier
                .fillMaxSize()
			.background(
                (component.properties as GradientColorBackgroundProperties).mainColor
                ?: MyukoTheme.colorScheme.brandColor.copy(alpha = 0.5f)

            )
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        (component.properties as GradientColorBackgroundProperties).percent to MyukoTheme.colorScheme.bgColorPage
                    )
                )
		)
}
