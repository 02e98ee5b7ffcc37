/*
 * Builds a 16 by 16 dp right-pointing chevron once and returns the cached ImageVector from
 * AppIcons.ArrowRightSmall on later reads. Its outline is the ArrowDownSmall outline with x and y
 * swapped, but drawn fully opaque.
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
 * Null until the first read of ArrowRightSmall. After that it holds the instance every read
 * returns.
 */
private var cachedArrowRightSmall: ImageVector? = null

public val AppIcons.ArrowRightSmall: ImageVector
    get() {
        if (cachedArrowRightSmall != null) {
            return cachedArrowRightSmall!!
        }
        // The default size equals the viewport, so one path unit is one dp.
        cachedArrowRightSmall = Builder(
            name = "ArrowRightSmall",
            defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f,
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
                // The arms are 1.2 units thick. The inner edges meet at (9.152, 8) and the rounded
                // outer tip reaches about x = 10.6. The free ends are half-rounds of radius 0.6
                // about (6, 4) and (6, 12).
                moveTo(6.424f, 3.576f)
                curveTo(6.19f, 3.342f, 5.811f, 3.342f, 5.576f, 3.576f)
                curveTo(5.342f, 3.81f, 5.342f, 4.189f, 5.576f, 4.424f)
                lineTo(9.152f, 8.0f)
                lineTo(5.576f, 11.576f)
                curveTo(5.342f, 11.81f, 5.342f, 12.189f, 5.576f, 12.424f)
                curveTo(5.811f, 12.658f, 6.19f, 12.658f, 6.424f, 12.424f)
                lineTo(10.424f, 8.424f)
                curveTo(10.658f, 8.189f, 10.658f, 7.81f, 10.424f, 7.576f)
                lineTo(6.424f, 3.576f)
                close()
            }
        }.build()
        return cachedArrowRightSmall!!
    }
