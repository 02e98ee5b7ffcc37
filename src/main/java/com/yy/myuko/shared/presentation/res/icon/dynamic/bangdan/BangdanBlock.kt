/*
 * Builds a 20 by 20 dp vector icon of three columns that stand side by side on a common base at y
 * 18.875. The left column starts at 6.542, the taller middle column at 1.125 and the shorter right
 * column at 10.153. Each column is an outline: a rectangle with 0.75-unit rounded corners from
 * which an inner rectangle is cut, leaving a 1.5-unit frame. The side columns are filled with
 * iconColor and the middle one with backgroundColor.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.bangdan

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/**
 * A new ImageVector is built on each call because both colours are fixed into the path fills at
 * build time.
 */
fun AppIcons.BangdanBlock(backgroundColor: Color, iconColor: Color): ImageVector =
    ImageVector.Builder(
        name = "BangdanBlock", defaultWidth = 20.0.dp, defaultHeight =
            20.0.dp, viewportWidth = 20.0f, viewportHeight = 20.0f
    ).apply {
        path(
            fill = SolidColor(iconColor), fillAlpha = 1.0f, stroke = null,
            strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap =
                DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
            pathFillType = DefaultFillType
        ) {
            moveTo(7.083f, 6.542f)
            // Each corner is a cubic curve spanning 0.75 units in both directions, for example
            // from (7.083, 6.542) to (7.833, 7.292).
            curveTo(7.497f, 6.542f, 7.833f, 6.878f, 7.833f, 7.292f)
            verticalLineTo(18.125f)
            curveTo(7.833f, 18.539f, 7.497f, 18.875f, 7.083f, 18.875f)
            horizontalLineTo(1.25f)
            curveTo(0.835f, 18.875f, 0.5f, 18.539f, 0.5f, 18.125f)
            verticalLineTo(7.292f)
            curveTo(0.5f, 6.878f, 0.835f, 6.542f, 1.25f, 6.542f)
            horizontalLineTo(7.083f)
            close()
            // The inner rectangle is traced bottom-left, right, up, left, which turns the opposite
            // way to the outer outline, so the default non-zero fill leaves it empty. Inner x
            // 1.999 to 6.333 inside outer x 0.5 to 7.833 leaves 1.5 units on each side.
            moveTo(1.999f, 17.375f)
            horizontalLineTo(6.333f)
            verticalLineTo(8.041f)
            horizontalLineTo(1.999f)
            verticalLineTo(17.375f)
            close()
        }
        path(
            fill = SolidColor(iconColor), fillAlpha = 1.0f, stroke = null,
            strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap =
                DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
            pathFillType = DefaultFillType
        ) {
            moveTo(18.751f, 10.153f)
            curveTo(19.165f, 10.153f, 19.501f, 10.489f, 19.501f, 10.903f)
            verticalLineTo(18.125f)
            curveTo(19.501f, 18.539f, 19.165f, 18.875f, 18.751f, 18.875f)
            horizontalLineTo(12.917f)
            curveTo(12.503f, 18.875f, 12.168f, 18.539f, 12.168f, 18.125f)
            verticalLineTo(10.903f)
            curveTo(12.168f, 10.489f, 12.503f, 10.153f, 12.917f, 10.153f)
            horizontalLineTo(18.751f)
            close()
            // The same cut-out applies here: inner y 11.652 to 17.375 inside outer y 10.153 to
            // 18.875 leaves the 1.5-unit frame.
            moveTo(13.667f, 17.375f)
            horizontalLineTo(18.0f)
            verticalLineTo(11.652f)
            horizontalLineTo(13.667f)
            verticalLineTo(17.375f)
            close()
        }
        // Added last, so its frame is painted over the parts of both side columns it overlaps, x
        // 6.334 to 7.833 and x 12.168 to 13.667.
        path(
            fill = SolidColor(backgroundColor), fillAlpha = 1.0f, stroke =
                null, strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap =
                DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                DefaultFillType
        ) {
            moveTo(12.917f, 1.125f)
            curveTo(13.331f, 1.126f, 13.667f, 1.461f, 13.667f, 1.875f)
            verticalLineTo(18.125f)
            curveTo(13.667f, 18.539f, 13.331f, 18.874f, 12.917f, 18.875f)
            horizontalLineTo(7.083f)
            curveTo(6.669f, 18.875f, 6.334f, 18.539f, 6.334f, 18.125f)
            verticalLineTo(1.875f)
            curveTo(6.334f, 1.461f, 6.669f, 1.125f, 7.083f, 1.125f)
            horizontalLineTo(12.917f)
            close()
            moveTo(7.833f, 17.375f)
            horizontalLineTo(12.167f)
            verticalLineTo(2.625f)
            horizontalLineTo(7.833f)
            verticalLineTo(17.375f)
            close()
        }
    }.build()
