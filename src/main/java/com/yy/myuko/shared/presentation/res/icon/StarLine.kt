/*
 * Builds and caches a 12 by 12 dp outlined star in a fixed solid colour. It draws the same outer
 * contour as StarFill and then a smaller inner star that the fill rule cuts out, leaving a band of
 * roughly 0.8 to 1 unit. The AppIcons.StarLine getter builds the vector on first read and keeps it
 * in a private file-level variable. Later reads return that same instance.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Cache for the outlined star; it is set once on the first getter call and read on every later
 * call.
 */
private var _StarLine: ImageVector? = null

val AppIcons.StarLine: ImageVector
    get() {
        if (_StarLine != null) {
            return _StarLine!!
        }
        _StarLine = ImageVector.Builder(
            name = "StarLine",
            defaultWidth = 12.dp,
            defaultHeight = 12.dp,
            viewportWidth = 12f,
            viewportHeight = 12f
        ).apply {
            // The fill colour is fixed here and not a parameter, so callers cannot tint this icon
            // through this getter.
            path(
                fill = SolidColor(Color(0xFF17E8E8)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This outer contour repeats StarFill's path point for point, so both icons cover
                // exactly the same area.
                moveTo(5.502f, 0.394f)
                curveTo(5.735f, 0.041f, 6.263f, 0.04f, 6.497f, 0.392f)
                lineTo(6.544f, 0.473f)
                lineTo(8.047f, 3.661f)
                lineTo(11.406f, 4.176f)
                curveTo(11.888f, 4.25f, 12.085f, 4.837f, 11.746f, 5.187f)
                lineTo(9.281f, 7.727f)
                lineTo(9.865f, 11.244f)
                curveTo(9.947f, 11.74f, 9.419f, 12.111f, 8.98f, 11.865f)
                lineTo(5.999f, 10.193f)
                lineTo(3.021f, 11.865f)
                curveTo(2.582f, 12.111f, 2.053f, 11.739f, 2.136f, 11.242f)
                lineTo(2.723f, 7.727f)
                lineTo(0.255f, 5.188f)
                curveTo(-0.085f, 4.838f, 0.113f, 4.25f, 0.595f, 4.176f)
                lineTo(3.974f, 3.661f)
                lineTo(5.457f, 0.476f)
                lineTo(5.502f, 0.394f)
                close()
                // The inner star starts near (4.72, 4.19) and runs counterclockwise on screen,
                // opposite to the outer contour. The default nonzero fill rule therefore leaves it
                // empty. Its points sit inside the outer ones, for example the top at (6.002,
                // 1.436) against the outer tip near 0.04, which sets how thick the outline is.
                moveTo(4.722f, 4.186f)
                curveTo(4.637f, 4.368f, 4.467f, 4.496f, 4.269f, 4.526f)
                lineTo(1.307f, 4.978f)
                lineTo(3.474f, 7.209f)
                curveTo(3.607f, 7.346f, 3.667f, 7.538f, 3.636f, 7.726f)
                lineTo(3.126f, 10.773f)
                lineTo(5.706f, 9.325f)
                lineTo(5.776f, 9.292f)
                curveTo(5.943f, 9.225f, 6.134f, 9.236f, 6.293f, 9.325f)
                lineTo(8.875f, 10.773f)
                lineTo(8.37f, 7.725f)
                curveTo(8.338f, 7.537f, 8.398f, 7.346f, 8.531f, 7.209f)
                lineTo(10.694f, 4.978f)
                lineTo(7.752f, 4.526f)
                curveTo(7.555f, 4.496f, 7.385f, 4.369f, 7.3f, 4.189f)
                lineTo(6.002f, 1.436f)
                lineTo(4.722f, 4.186f)
                close()
            }
        }.build()

        return _StarLine!!
    }
