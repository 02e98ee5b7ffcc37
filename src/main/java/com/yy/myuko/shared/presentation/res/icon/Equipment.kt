/*
 * Exposes a 16 dp icon as an extension property on AppIcons, drawn from one filled path of three
 * contours in a 16×16 viewport: a thin rounded bar along the bottom and a rounded frame above it.
 * The getter builds the vector on its first read, keeps it in the file-private field and returns
 * that same instance on every later read.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

// Built once on first access and reused afterwards.
private var _Equipment: ImageVector? = null

val AppIcons.Equipment: ImageVector
    get() {
        // The cache is a mutable top-level var, so Kotlin cannot smart-cast it after the null
        // check; the !! reads it again and asserts that it is set.
        if (_Equipment != null) {
            return _Equipment!!
        }
        _Equipment =
            ImageVector
                .Builder(
                    name = "Equipment",
                    defaultWidth = 16.dp,
                    defaultHeight = 16.dp,
                    viewportWidth = 16f,
                    viewportHeight = 16f,
                ).addPath(
                    pathData =
                        PathBuilder().apply {
                            // First contour, the bottom bar: 1.2 units tall (y 14.4004 to
                            // 15.5996), with half-round ends of radius 0.6, each drawn as two
                            // cubic quarter arcs.
                            moveTo(13.25f, 14.4004f)
                            curveTo(13.5814f, 14.4004f, 13.8496f, 14.6686f, 13.8496f, 15.0f)
                            curveTo(13.8496f, 15.3314f, 13.5814f, 15.5996f, 13.25f, 15.5996f)
                            horizontalLineTo(2.75f)
                            curveTo(2.4186f, 15.5996f, 2.1504f, 15.3314f, 2.1504f, 15.0f)
                            curveTo(2.1504f, 14.6686f, 2.4186f, 14.4004f, 2.75f, 14.4004f)
                            horizontalLineTo(13.25f)
                            close()
                            // Outer edge of the frame, traced clockwise from the top right with
                            // corner radius 1.6; for example, (14, 0.4004) curves round to
                            // (15.5996, 2).
                            moveTo(14.0f, 0.4004f)
                            curveTo(14.8837f, 0.4004f, 15.5996f, 1.1164f, 15.5996f, 2.0f)
                            verticalLineTo(11.0f)
                            curveTo(15.5996f, 11.8837f, 14.8837f, 12.5996f, 14.0f, 12.5996f)
                            horizontalLineTo(2.0f)
                            curveTo(1.1164f, 12.5996f, 0.4004f, 11.8837f, 0.4004f, 11.0f)
                            verticalLineTo(2.0f)
                            curveTo(0.4004f, 1.1164f, 1.1164f, 0.4004f, 2.0f, 0.4004f)
                            horizontalLineTo(14.0f)
                            close()
                            // Inner edge, inset by about 1.2 and traced counter-clockwise. Under
                            // the nonzero fill rule the opposite winding cancels the outer contour
                            // here, so this area stays empty and only a ring about 1.2 wide is
                            // painted.
                            moveTo(2.0f, 1.5996f)
                            curveTo(1.7791f, 1.5996f, 1.5996f, 1.7791f, 1.5996f, 2.0f)
                            verticalLineTo(11.0f)
                            curveTo(1.5996f, 11.2209f, 1.7791f, 11.4004f, 2.0f, 11.4004f)
                            horizontalLineTo(14.0f)
                            curveTo(14.2209f, 11.4004f, 14.4004f, 11.2209f, 14.4004f, 11.0f)
                            verticalLineTo(2.0f)
                            curveTo(14.4004f, 1.7791f, 14.2209f, 1.5996f, 14.0f, 1.5996f)
                            horizontalLineTo(2.0f)
                            close()
                        }.nodes,
                    pathFillType = DefaultFillType,
                    name = "",
                    fill = SolidColor(Color(0xFF1A1A1A)),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4f,
                ).build()
        // Non-null here because the assignment just above has completed.
        return _Equipment!!
    }
