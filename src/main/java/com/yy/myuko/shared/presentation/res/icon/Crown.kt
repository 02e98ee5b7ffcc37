/*
 * Lazily builds and caches a 16-by-16 vector image from two filled paths of the same solid color:
 * a hollow crown outline and, drawn after it, a small ring inside the crown's hollow. The getter
 * builds both paths on its first call, stores the result in the file-private field and returns
 * that instance afterwards. Each path gets its hollow by tracing an inner subpath against the
 * winding of its outer one under the NonZero rule. The rule applies per path, so the ring's hole
 * never cuts into the crown.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val AppIcons.Crown: ImageVector
    get() {
        // Returns the stored vector without rebuilding it.
        if (_Crown != null) {
            return _Crown!!
        }
        _Crown = ImageVector.Builder(
            name = "Crown",
            defaultWidth = 16.0.dp, 
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Outer crown edge, clockwise on screen. It runs from the top point (7.9999, 1.4)
                // down to the right valley (11.6962, 6.4625), out to the right point near (15.36,
                // 4.89) and down to the base at y 14.5992. It then goes left along the base, up to
                // the left point and back through the left valley.
                moveTo(7.9999f, 1.4f)
                curveTo(8.2004f, 1.4f, 8.3876f, 1.4998f, 8.4989f, 1.6666f)
                lineTo(11.6962f, 6.4625f)
                lineTo(14.7167f, 4.8453f)
                curveTo(14.9216f, 4.7357f, 15.1718f, 4.7545f, 15.3583f, 4.8932f)
                curveTo(15.5447f, 5.0319f, 15.6339f, 5.266f, 15.5878f, 5.4938f)
                lineTo(13.8378f, 14.1188f)
                curveTo(13.781f, 14.3984f, 13.5353f, 14.5992f, 13.2499f, 14.5992f)
                horizontalLineTo(2.7499f)
                curveTo(2.4645f, 14.5992f, 2.2187f, 14.3984f, 2.162f, 14.1188f)
                lineTo(0.412f, 5.4938f)
                curveTo(0.3658f, 5.266f, 0.4551f, 5.0319f, 0.6415f, 4.8932f)
                curveTo(0.828f, 4.7545f, 1.0782f, 4.7357f, 1.2831f, 4.8453f)
                lineTo(4.3026f, 6.4625f)
                lineTo(7.5009f, 1.6666f)
                lineTo(7.5458f, 1.607f)
                curveTo(7.6589f, 1.4761f, 7.8244f, 1.4f, 7.9999f, 1.4f)
                close()
                // Inner edge, traced counterclockwise so NonZero cancels it against the outer edge
                // and leaves only a band. Its base sits at y 13.4, giving a band about 1.2 thick
                // along the bottom (14.5992 minus 13.4).
                moveTo(4.9989f, 7.5826f)
                curveTo(4.8275f, 7.8395f, 4.489f, 7.9246f, 4.2167f, 7.7789f)
                lineTo(1.8407f, 6.5065f)
                lineTo(3.2401f, 13.4f)
                horizontalLineTo(12.7597f)
                lineTo(14.1581f, 6.5065f)
                lineTo(11.7831f, 7.7789f)
                curveTo(11.5108f, 7.9246f, 11.1723f, 7.8395f, 11.0009f, 7.5826f)
                lineTo(7.9999f, 3.0807f)
                lineTo(4.9989f, 7.5826f)
                close()
            }
            // Separate path painted after the crown, so it is drawn on top where they overlap; its
            // fill rule acts only on its own two subpaths.
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Inner circle of radius 0.9 around (8.8996, 9.0), traced counterclockwise from
                // its right point at x 9.8.
                moveTo(9.8f, 9.0f)
                curveTo(9.8f, 8.503f, 9.3967f, 8.1f, 8.8996f, 8.1f)
                curveTo(8.4026f, 8.1f, 7.9992f, 8.503f, 7.9992f, 9.0f)
                curveTo(7.9992f, 9.497f, 8.4026f, 9.9f, 8.8996f, 9.9f)
                curveTo(9.3967f, 9.9f, 9.8f, 9.497f, 9.8f, 9.0f)
                close()
                // Outer circle of radius 2.1 around the same centre, traced clockwise; the
                // opposite windings leave a ring 1.2 units wide (2.1 minus 0.9).
                moveTo(10.9992f, 9.0f)
                curveTo(10.9992f, 10.1598f, 10.0594f, 11.1f, 8.8996f, 11.1f)
                curveTo(7.7398f, 11.1f, 6.8f, 10.1598f, 6.8f, 9.0f)
                curveTo(6.8f, 7.8402f, 7.7398f, 6.9f, 8.8996f, 6.9f)
                curveTo(10.0594f, 6.9f, 10.9992f, 7.8402f, 10.9992f, 9.0f)
                close()
            }
        }.build()
        
        // Non-null here because the builder result was just assigned.
        return _Crown!!
    }

/**
 * Cache for the getter: null until first access, then the built vector.
 */
private var _Crown: ImageVector? = null
