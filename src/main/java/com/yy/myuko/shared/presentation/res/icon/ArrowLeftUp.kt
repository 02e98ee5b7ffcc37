/*
 * Builds an arrow pointing to the top-left, a corner bracket joined to a diagonal shaft, once, and
 * returns the cached ImageVector from the AppIcons.ArrowLeftUp extension. The getter fills the
 * file-private cache on the first read and returns that instance afterwards. The `!!` after the
 * build cannot fail, because the cache was assigned on the line just before it.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the first read. After that it is the single instance shared by all reads.
 */
private var cachedArrowLeftUp: ImageVector? = null

public val AppIcons.ArrowLeftUp: ImageVector
    get() {
        if (cachedArrowLeftUp != null) {
            return cachedArrowLeftUp!!
        }
        // A 9.1999 by 9.1989 viewport is mapped onto 9 by 9 dp. The vertical and horizontal scales
        // are therefore nearly equal (about 0.98).
        cachedArrowLeftUp = Builder(
            name = "ArrowLeftUp",
            defaultWidth = 9.0.dp,
            defaultHeight = 9.0.dp,
            viewportWidth = 9.1999f,
            viewportHeight = 9.1989f,
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // One outline is traced from the end of the top bar. That bar is 1.1992 units tall
                // and ends in a rounded cap at x = 6.6006. The shaft runs along the 45° lines from
                // (2.0478, 1.1992) and (1.2002, 2.0469) to a rounded end near (9, 9). The left bar
                // then drops to y = 7.1992 before returning up to the corner.
                moveTo(6.6006f, 0.0f)
                curveTo(6.9317f, 0.0003f, 7.2002f, 0.2684f, 7.2002f, 0.5996f)
                curveTo(7.1999f, 0.9306f, 6.9316f, 1.199f, 6.6006f, 1.1992f)
                horizontalLineTo(2.0478f)
                lineTo(9.0244f, 8.1758f)
                curveTo(9.2582f, 8.4101f, 9.2586f, 8.7893f, 9.0244f, 9.0234f)
                curveTo(8.7903f, 9.2576f, 8.4111f, 9.2573f, 8.1768f, 9.0234f)
                lineTo(1.2002f, 2.0469f)
                verticalLineTo(6.5996f)
                curveTo(1.1999f, 6.9306f, 0.9316f, 7.199f, 0.6006f, 7.1992f)
                curveTo(0.2694f, 7.1992f, 0.0003f, 6.9308f, 0.0f, 6.5996f)
                verticalLineTo(0.5996f)
                // These four short curves round the outer corner at the origin instead of leaving
                // a square point.
                curveTo(0.0f, 0.3483f, 0.1549f, 0.1332f, 0.374f, 0.0439f)
                curveTo(0.381f, 0.0411f, 0.3885f, 0.0397f, 0.3955f, 0.0371f)
                curveTo(0.4238f, 0.0268f, 0.4524f, 0.0167f, 0.4824f, 0.0107f)
                curveTo(0.5211f, 0.003f, 0.5604f, 0.0f, 0.5996f, 0.0f)
                lineTo(6.6006f, 0.0f)
                close()
            }
        }.build()
        return cachedArrowLeftUp!!
    }
