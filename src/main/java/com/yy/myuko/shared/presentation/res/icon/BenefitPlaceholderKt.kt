/*
 * Builds a 24 by 24 dp placeholder picture, a rounded square with a circle and a two-peaked shape
 * punched through it. The getter returns the file-level cached ImageVector when set, otherwise
 * builds it once and stores it through also.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * BenefitPlaceholder 的占位图（24x24）。
 */
private var cachedBenefitPlaceholder: ImageVector? = null

val AppIcons.BenefitPlaceholder: ImageVector
    get() = cachedBenefitPlaceholder ?: ImageVector.Builder(
        name = "BenefitPlaceholder",
        defaultWidth = 24.0.dp,
        defaultHeight = 24.0.dp,
        viewportWidth = 24.0f,
        viewportHeight = 24.0f
    ).apply {
        // Under the even-odd rule a point inside both the square and an inner shape is crossed
        // twice and stays empty, whatever direction each subpath is traced.
        path(
            fill = SolidColor(Color(0xFF1A1A1A)),
            stroke = null,
            fillAlpha = 1.0f,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.EvenOdd
        ) {
            // Rounded square from 2.5 to 21.5 on both axes with corner radius 3.5.
            moveTo(6.0f, 2.5f)
            lineTo(18.0f, 2.5f)
            curveTo(19.933f, 2.5f, 21.5f, 4.067f, 21.5f, 6.0f)
            lineTo(21.5f, 18.0f)
            curveTo(21.5f, 19.933f, 19.933f, 21.5f, 18.0f, 21.5f)
            lineTo(6.0f, 21.5f)
            curveTo(4.067f, 21.5f, 2.5f, 19.933f, 2.5f, 18.0f)
            lineTo(2.5f, 6.0f)
            curveTo(2.5f, 4.067f, 4.067f, 2.5f, 6.0f, 2.5f)
            close()

            // Circle of radius 2 centered at (8.5, 8.5).
            moveTo(8.5f, 6.5f)
            curveTo(9.605f, 6.5f, 10.5f, 7.395f, 10.5f, 8.5f)
            curveTo(10.5f, 9.605f, 9.605f, 10.5f, 8.5f, 10.5f)
            curveTo(7.395f, 10.5f, 6.5f, 9.605f, 6.5f, 8.5f)
            curveTo(6.5f, 7.395f, 7.395f, 6.5f, 8.5f, 6.5f)
            close()

            // Polygon with peaks at (9.8, 12.2) and (15.4, 13.9) on a flat base along y 18.2 from
            // x 5 to 19.
            moveTo(9.8f, 12.2f)
            lineTo(13.2f, 16.4f)
            lineTo(15.4f, 13.9f)
            lineTo(19.0f, 18.2f)
            lineTo(5.0f, 18.2f)
            close()
        }
    }.build().also { cachedBenefitPlaceholder = it }
