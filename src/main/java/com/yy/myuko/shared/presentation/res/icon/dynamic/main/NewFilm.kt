/*
 * Builds the new-release button icon on a 21 by 20.8 viewport from two filled paths: a secondary
 * body with a round hole, then a primary trapezoid on its right. Because the trapezoid is drawn
 * second, it covers the body where the two overlap.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.main

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/**
 * 上新按钮 icon：主体（中间镂空圆孔）+ 右侧梯形。
 */
public fun AppIcons.NewFilm(primary: Color, secondary: Color): ImageVector =
    ImageVector.Builder(
        name = "NewFilm",
        defaultWidth = 21.0.dp, defaultHeight = 20.8.dp,
        viewportWidth = 21F, viewportHeight = 20.8F,
    ).apply {
        // 1) 主体 + 中间孔（EvenOdd 镂空）+ 填充 brush
        path(
            fill = SolidColor(secondary), fillAlpha = 1.0F,
            stroke = null, strokeAlpha = 1.0F,
            strokeLineWidth = 0.0F,
            strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
            pathFillType = PathFillType.EvenOdd,
        ) {
            // The outer sub-path is a rounded rectangle from x 1.1 to 17.2 and y 2.1 to 19.6, with
            // cubic curves for the corners.
            moveTo(4.1F, 2.1F)
            horizontalLineTo(14.3F)
            curveTo(15.9F, 2.1F, 17.2F, 3.4F, 17.2F, 5.0F)
            verticalLineTo(16.7F)
            curveTo(17.2F, 18.3F, 15.9F, 19.6F, 14.3F, 19.6F)
            horizontalLineTo(4.1F)
            curveTo(2.4F, 19.6F, 1.1F, 18.3F, 1.1F, 16.7F)
            verticalLineTo(5.0F)
            curveTo(1.1F, 3.4F, 2.4F, 2.1F, 4.1F, 2.1F)
            close()
            // This sub-path traces a circle of radius 2.3 around (9.2, 10.6); under EvenOdd it
            // counts as outside the body whichever way it runs, so it shows as a hole.
            moveTo(9.2F, 8.3F)
            curveTo(7.9F, 8.3F, 6.9F, 9.3F, 6.9F, 10.6F)
            curveTo(6.9F, 11.9F, 7.9F, 12.9F, 9.2F, 12.9F)
            curveTo(10.5F, 12.9F, 11.5F, 11.9F, 11.5F, 10.6F)
            curveTo(11.5F, 9.3F, 10.5F, 8.3F, 9.2F, 8.3F)
            close()
        }
        // 2) 右侧梯形
        path(
            fill = SolidColor(primary), fillAlpha = 1.0F,
            stroke = null, strokeAlpha = 1.0F,
            strokeLineWidth = 0.0F,
            strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
            pathFillType = DefaultFillType,
        ) {
            // The left side at x 16.4 starts 0.8 inside the body's right edge at 17.2, and the
            // right side near x 20 is taller, spanning y 5.2 to 16.0 against 6.5 to 14.7 on the
            // left.
            moveTo(16.4F, 6.5F)
            lineTo(19.2F, 5.2F)
            curveTo(20.1F, 4.8F, 20.0F, 5.4F, 20.0F, 6.4F)
            verticalLineTo(14.8F)
            curveTo(20.0F, 15.8F, 20.1F, 16.4F, 19.2F, 16.0F)
            lineTo(16.4F, 14.7F)
            verticalLineTo(6.5F)
            close()
        }
    }.build()
