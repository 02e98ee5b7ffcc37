/*
 * Builds a 16 by 16 dp downward chevron once and returns that same ImageVector from the
 * AppIcons.ArrowDownSmall extension on every later read. The getter builds only while the
 * file-private cache is null, stores the result and then returns the stored instance. The fill
 * uses 46% alpha, so this icon renders lighter than the fully opaque arrows in the other files.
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
 * Null until the first read of ArrowDownSmall. It is assigned only in the getter below and then
 * holds the one instance that every read returns.
 */
private var cachedArrowDownSmall: ImageVector? = null

public val AppIcons.ArrowDownSmall: ImageVector
    get() {
        if (cachedArrowDownSmall != null) {
            return cachedArrowDownSmall!!
        }
        // The default size equals the viewport, so one path unit is one dp.
        cachedArrowDownSmall = Builder(
            name = "ArrowDownSmall",
            defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f,
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 0.46f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // The outline is a band about 1.2 units thick. Its inner edge lies on y - x =
                // 1.152 and meets the notch at (8, 9.152); its outer edge lies on y - x = 2.848,
                // and (2.848 - 1.152) / √2 ≈ 1.2. The free ends are half-rounds of radius 0.6
                // about (4, 6) and (12, 6).
                moveTo(3.576f, 6.424f)
                curveTo(3.342f, 6.19f, 3.342f, 5.811f, 3.576f, 5.576f)
                curveTo(3.81f, 5.342f, 4.189f, 5.342f, 4.424f, 5.576f)
                lineTo(8.0f, 9.152f)
                lineTo(11.576f, 5.576f)
                curveTo(11.811f, 5.342f, 12.189f, 5.342f, 12.424f, 5.576f)
                curveTo(12.658f, 5.811f, 12.658f, 6.19f, 12.424f, 6.424f)
                lineTo(8.424f, 10.424f)
                curveTo(8.189f, 10.658f, 7.81f, 10.658f, 7.576f, 10.424f)
                lineTo(3.576f, 6.424f)
                close()
            }
        }.build()
        return cachedArrowDownSmall!!
    }
