/*
 * Builds a fixed-colour 18×18 icon on the first read of AppIcons.Close2 and keeps it in a
 * file-private field for later reads. Its single filled path sits in a group clipped to the
 * viewport square. The path has an outer circle, an inner circle wound the other way that hollows
 * it into a ring, and a diagonal cross drawn as one outline inside the hollow. Unlike the 16-unit
 * icons, it uses an 18-unit viewport and default size.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null before the property is first read.
 */
private var _Close2: ImageVector? = null

val AppIcons.Close2: ImageVector
    get() {
        if (_Close2 != null) {
            return _Close2!!
        }
        _Close2 = ImageVector.Builder(
            name = "Close2",
            defaultWidth = 18.dp,
            defaultHeight = 18.dp,
            viewportWidth = 18f,
            viewportHeight = 18f
        ).apply {
            // Every path point, control points included, lies between 0.4 and 17.5, so this 0–18
            // clip removes nothing from the path.
            group(
                clipPathData = PathData {
                    // Clip to the full 18x18 viewport
                    moveTo(0.0f, 0.0f)
                    // Relative steps from (0, 0) reach (18, 0), (18, 18) and (0, 18), then close
                    // returns to the origin.
                    horizontalLineToRelative(18.0f)
                    verticalLineToRelative(18.0f)
                    horizontalLineToRelative(-18.0f)
                    close()
                }
            ) {
                path(
                    fill = SolidColor(Color(0xFF999999)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    // Outer circle with centre (8.95, 8.95) and radius 17.5 − 8.95 = 8.55,
                    // clockwise on screen, one curveTo per quarter.
                    moveTo(8.950f, 0.400f)
                    curveTo(13.672f, 0.400f, 17.500f, 4.228f, 17.500f, 8.950f)
                    curveTo(17.500f, 13.672f, 13.672f, 17.500f, 8.950f, 17.500f)
                    curveTo(4.228f, 17.500f, 0.400f, 13.672f, 0.400f, 8.950f)
                    curveTo(0.400f, 4.228f, 4.228f, 0.400f, 8.950f, 0.400f)
                    close()
                    // Inner circle with radius 8.95 − 1.75 = 7.2, run counter-clockwise, so
                    // NonZero leaves its inside unfilled and the ring is 1.35 units thick.
                    moveTo(8.950f, 1.750f)
                    curveTo(4.974f, 1.750f, 1.750f, 4.974f, 1.750f, 8.950f)
                    curveTo(1.750f, 12.927f, 4.974f, 16.150f, 8.950f, 16.150f)
                    curveTo(12.927f, 16.150f, 16.150f, 12.927f, 16.150f, 8.950f)
                    curveTo(16.150f, 4.974f, 12.927f, 1.750f, 8.950f, 1.750f)
                    close()
                    // Cross centred on (8.95, 8.95). Each arm has parallel edges 1.35 units apart
                    // (x + y = 16.947 and 18.853 for the top-right arm), with two curves rounding
                    // the tip, and the inner corners sit 0.953 from the centre. It lies in the
                    // ring's hollow, where the winding is zero, so it fills whichever way it is
                    // traced.
                    moveTo(11.286f, 5.661f)
                    curveTo(11.550f, 5.398f, 11.976f, 5.398f, 12.239f, 5.661f)
                    curveTo(12.503f, 5.925f, 12.503f, 6.351f, 12.239f, 6.614f)
                    lineTo(9.903f, 8.950f)
                    lineTo(12.239f, 11.286f)
                    curveTo(12.503f, 11.550f, 12.503f, 11.976f, 12.239f, 12.239f)
                    curveTo(11.976f, 12.503f, 11.550f, 12.503f, 11.286f, 12.239f)
                    lineTo(8.950f, 9.903f)
                    lineTo(6.614f, 12.239f)
                    curveTo(6.351f, 12.503f, 5.925f, 12.503f, 5.661f, 12.239f)
                    curveTo(5.398f, 11.976f, 5.398f, 11.550f, 5.661f, 11.286f)
                    lineTo(7.997f, 8.950f)
                    lineTo(5.661f, 6.614f)
                    curveTo(5.398f, 6.351f, 5.398f, 5.925f, 5.661f, 5.661f)
                    curveTo(5.925f, 5.398f, 6.351f, 5.398f, 6.614f, 5.661f)
                    lineTo(8.950f, 7.997f)
                    lineTo(11.286f, 5.661f)
                    close()
                }
            }
        }.build()

        return _Close2!!
    }
