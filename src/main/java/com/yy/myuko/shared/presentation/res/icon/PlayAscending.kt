/*
 * Builds a 14 by 14 dp glyph of three equal horizontal bars with an upward arrow to their right,
 * tinted by two caller-supplied colours. Because the colours are parameters, this is a function
 * rather than a cached property, and every call runs ImageVector.Builder and returns a new
 * instance.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * color1 fills the arrow and color2 the bars. Each path's fillAlpha multiplies the colour's own
 * alpha, so a colour at alpha 0.5 ends up at 0.43 on the arrow (0.5 × 0.86) and 0.23 on the bars
 * (0.5 × 0.46).
 */
fun AppIcons.PlayAscending(color1: Color, color2: Color): ImageVector =
    ImageVector.Builder(
        name = "PlayAscending",
        defaultWidth = 14.0.dp,
        defaultHeight = 14.0.dp,
        viewportWidth = 14.0f,
        viewportHeight = 14.0f
    ).apply {
        // Arrow: a shaft from x 10.559 to 11.608 that runs down to a rounded end at y 11.9. A
        // single barb goes from the top at (10.9, 2.133) out to about (13.5, 4.6) and rejoins the
        // shaft at (11.608, 4.033), so only the right side carries a barb.
        path(
            fill = SolidColor(color1),
            fillAlpha = 0.86f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(10.9f, 2.133f)
            curveTo(11.105f, 2.057f, 11.337f, 2.116f, 11.48f, 2.282f)
            lineTo(13.523f, 4.638f)
            curveTo(13.712f, 4.857f, 13.688f, 5.188f, 13.469f, 5.378f)
            curveTo(13.25f, 5.568f, 12.918f, 5.544f, 12.729f, 5.325f)
            lineTo(11.608f, 4.033f)
            verticalLineTo(11.375f)
            curveTo(11.608f, 11.665f, 11.374f, 11.9f, 11.084f, 11.9f)
            curveTo(10.794f, 11.9f, 10.559f, 11.665f, 10.559f, 11.375f)
            verticalLineTo(2.626f)
            curveTo(10.559f, 2.406f, 10.695f, 2.21f, 10.9f, 2.133f)
            close()
        }
        path(
            fill = SolidColor(color2),
            fillAlpha = 0.46f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Three subpaths for the bottom, middle and top bars, each a 1.05-unit-tall capsule
            // from x 0.351 to 9.227, centred at y 11.376, 7.001 and 2.626. They do not overlap, so
            // their order has no visual effect.
            moveTo(8.702f, 10.851f)
            curveTo(8.992f, 10.851f, 9.227f, 11.086f, 9.227f, 11.376f)
            curveTo(9.227f, 11.665f, 8.991f, 11.9f, 8.702f, 11.9f)
            horizontalLineTo(0.875f)
            curveTo(0.585f, 11.9f, 0.351f, 11.665f, 0.351f, 11.376f)
            curveTo(0.351f, 11.086f, 0.585f, 10.851f, 0.875f, 10.851f)
            horizontalLineTo(8.702f)
            close()
            moveTo(8.702f, 6.476f)
            curveTo(8.992f, 6.476f, 9.227f, 6.711f, 9.227f, 7.001f)
            curveTo(9.227f, 7.291f, 8.991f, 7.525f, 8.702f, 7.525f)
            horizontalLineTo(0.875f)
            curveTo(0.585f, 7.525f, 0.351f, 7.291f, 0.351f, 7.001f)
            curveTo(0.351f, 6.711f, 0.585f, 6.476f, 0.875f, 6.476f)
            horizontalLineTo(8.702f)
            close()
            moveTo(8.702f, 2.101f)
            curveTo(8.992f, 2.101f, 9.227f, 2.336f, 9.227f, 2.626f)
            curveTo(9.227f, 2.916f, 8.991f, 3.15f, 8.702f, 3.15f)
            horizontalLineTo(0.875f)
            curveTo(0.585f, 3.15f, 0.351f, 2.916f, 0.351f, 2.626f)
            curveTo(0.351f, 2.336f, 0.585f, 2.101f, 0.875f, 2.101f)
            horizontalLineTo(8.702f)
            close()
        }
    }.build()
