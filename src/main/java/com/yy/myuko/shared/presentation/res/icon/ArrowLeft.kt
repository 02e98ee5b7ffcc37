/*
 * Builds a left-pointing chevron once and returns the cached ImageVector from the
 * AppIcons.ArrowLeft extension on each later read. The Builder and path work run only on the first
 * access, while the file-private cache is still null.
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
 * Null until the first read of ArrowLeft. After that it holds the one instance every read returns.
 */
private var cachedArrowLeft: ImageVector? = null

public val AppIcons.ArrowLeft: ImageVector
    get() {
        if (cachedArrowLeft != null) {
            return cachedArrowLeft!!
        }
        // The 8.4002 by 15.4002 viewport is stretched onto 8 by 14 dp. One unit is therefore about
        // 0.95 dp across and about 0.91 dp down.
        cachedArrowLeft = Builder(
            name = "ArrowLeft",
            defaultWidth = 8.0.dp,
            defaultHeight = 14.0.dp,
            viewportWidth = 8.4002f,
            viewportHeight = 15.4002f,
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
                // The arms are about 1.4 units thick. On the upper arm the outer edge is x + y =
                // 7.41 and the inner edge is x + y = 9.3905, giving 1.98 / √2 ≈ 1.4. The control
                // points at -0.0683 pull the tip curve to roughly x = 0 at its midpoint.
                moveTo(8.1952f, 0.205f)
                curveTo(7.9219f, -0.0683f, 7.4784f, -0.0683f, 7.205f, 0.205f)
                lineTo(0.205f, 7.205f)
                curveTo(-0.0683f, 7.4784f, -0.0683f, 7.9219f, 0.205f, 8.1953f)
                lineTo(7.205f, 15.1953f)
                curveTo(7.4784f, 15.4685f, 7.9219f, 15.4685f, 8.1952f, 15.1953f)
                curveTo(8.4686f, 14.9219f, 8.4685f, 14.4784f, 8.1952f, 14.205f)
                lineTo(1.6904f, 7.7001f)
                lineTo(8.1952f, 1.1953f)
                curveTo(8.4686f, 0.9219f, 8.4685f, 0.4784f, 8.1952f, 0.205f)
                close()
            }
        }.build()
        return cachedArrowLeft!!
    }
