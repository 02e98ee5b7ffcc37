/*
 * Builds a 14 by 14 sort icon from two paths, each coloured by a caller-supplied Color at its own
 * fixed opacity. Because the colours are parameters, nothing is cached, and every call builds and
 * returns a new ImageVector.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// 排序方式的降序矢量图标
fun AppIcons.PlayDescending(first: Color, second: Color): ImageVector {
    // The viewport matches the default dp size, so one unit is one dp at 14 dp.
    return ImageVector.Builder(
        name = "PlayDescending",
        defaultWidth = 14.dp, defaultHeight = 14.dp, viewportWidth = 14f, viewportHeight = 14f
    ).apply {
        // The fillAlpha of 0.86 is multiplied into the alpha that first already carries. For
        // example, a first colour with alpha 0.5 draws at 0.43.
        path(
            fillAlpha = 0.86f,
            fill = SolidColor(first)
        ) {
            // Downward arrow with a shaft 1.049 wide at x 10.559 to 11.608, running from y 2.1 to
            // a tip near 10.9, 11.867. The barb sits only on its right side, out to x 13.523.
            moveTo(11.084f, 2.1f)
            curveTo(11.374f, 2.1f, 11.608f, 2.335f, 11.608f, 2.625f)
            verticalLineTo(9.968f)
            lineTo(12.729f, 8.676f)
            curveTo(12.918f, 8.457f, 13.25f, 8.433f, 13.469f, 8.623f)
            curveTo(13.688f, 8.813f, 13.712f, 9.144f, 13.523f, 9.363f)
            lineTo(11.48f, 11.719f)
            curveTo(11.337f, 11.884f, 11.105f, 11.944f, 10.9f, 11.867f)
            curveTo(10.695f, 11.791f, 10.559f, 11.594f, 10.559f, 11.375f)
            verticalLineTo(2.625f)
            curveTo(10.559f, 2.335f, 10.794f, 2.1f, 11.084f, 2.1f)
            close()
        }
        // The second colour is drawn at 0.46 times its own alpha, lighter than the arrow when both
        // colours are opaque.
        path(
            fillAlpha = 0.46f,
            fill = SolidColor(second)
        ) {
            // Three bars of equal length, x 0.351 to 9.227, each 1.05 tall with half-round ends,
            // drawn bottom, middle, then top.
            moveTo(8.702f, 10.85f)
            curveTo(8.991f, 10.85f, 9.227f, 11.085f, 9.227f, 11.375f)
            curveTo(9.227f, 11.665f, 8.991f, 11.9f, 8.702f, 11.9f)
            horizontalLineTo(0.875f)
            curveTo(0.585f, 11.9f, 0.351f, 11.665f, 0.351f, 11.375f)
            curveTo(0.351f, 11.085f, 0.585f, 10.85f, 0.875f, 10.85f)
            horizontalLineTo(8.702f)
            close()
            moveTo(8.702f, 6.475f)
            curveTo(8.991f, 6.475f, 9.227f, 6.71f, 9.227f, 7.0f)
            curveTo(9.227f, 7.29f, 8.991f, 7.525f, 8.702f, 7.525f)
            horizontalLineTo(0.875f)
            curveTo(0.585f, 7.525f, 0.351f, 7.29f, 0.351f, 7.0f)
            curveTo(0.351f, 6.71f, 0.585f, 6.475f, 0.875f, 6.475f)
            horizontalLineTo(8.702f)
            close()
            moveTo(8.702f, 2.1f)
            curveTo(8.991f, 2.1f, 9.227f, 2.335f, 9.227f, 2.625f)
            curveTo(9.227f, 2.915f, 8.991f, 3.15f, 8.702f, 3.15f)
            horizontalLineTo(0.875f)
            curveTo(0.585f, 3.15f, 0.351f, 2.915f, 0.351f, 2.625f)
            curveTo(0.351f, 2.335f, 0.585f, 2.1f, 0.875f, 2.1f)
            horizontalLineTo(8.702f)
            close()
        }
    }.build()
}
