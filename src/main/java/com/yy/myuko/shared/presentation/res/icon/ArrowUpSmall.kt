/*
 * Builds a 16 by 16 dp upward chevron once, caches it in a file-private variable and returns that
 * instance from AppIcons.ArrowUpSmall on every later read. The outline starts at the free end of
 * the right arm, runs across the underside notch and out to the left arm, then returns over the
 * rounded apex.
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
 * Null until the first read of ArrowUpSmall. After that it holds the instance every read returns.
 */
private var cachedArrowUpSmall: ImageVector? = null

public val AppIcons.ArrowUpSmall: ImageVector
    get() {
        if (cachedArrowUpSmall != null) {
            return cachedArrowUpSmall!!
        }
        // The default size equals the viewport, so one path unit is one dp.
        cachedArrowUpSmall = Builder(
            name = "ArrowUpSmall",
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
                // The arms are about 1.2 units thick. The underside edge x + y = 14.8476 and the
                // top edge x + y = 13.1524 differ by 1.6952, and 1.6952 / √2 ≈ 1.2. The notch is
                // at (8, 6.8477), and the arm ends are half-rounds of radius 0.6 about (4, 10) and
                // (12, 10).
                moveTo(12.4238f, 9.5762f)
                curveTo(12.6581f, 9.8105f, 12.6581f, 10.1895f, 12.4238f, 10.4238f)
                curveTo(12.1895f, 10.6581f, 11.8105f, 10.6581f, 11.5762f, 10.4238f)
                lineTo(8.0f, 6.8477f)
                lineTo(4.4238f, 10.4238f)
                curveTo(4.1895f, 10.6581f, 3.8105f, 10.6581f, 3.5762f, 10.4238f)
                curveTo(3.3419f, 10.1895f, 3.3419f, 9.8105f, 3.5762f, 9.5762f)
                lineTo(7.5762f, 5.5762f)
                curveTo(7.8105f, 5.3419f, 8.1895f, 5.3419f, 8.4238f, 5.5762f)
                lineTo(12.4238f, 9.5762f)
                close()
            }
        }.build()
        return cachedArrowUpSmall!!
    }
