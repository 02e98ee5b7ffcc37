/*
 * Builds a 16×16 ring icon as a Compose ImageVector from two concentric circular contours. The
 * function form takes the fill brush and builds a new vector on every call. The property form
 * calls that function once with the default brush, keeps the result in a file-private field and
 * returns that same instance on later reads. A different colour needs the function, which never
 * touches the stored value.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the property is first read; after that it holds the default-brush vector.
 */
private var _Circle: ImageVector? = null

/**
 * borderColor fills the whole ring; there is no stroke.
 */
fun AppIcons.Circle(borderColor: Brush = SolidColor(Color(0xFF1A1A1A))): ImageVector {
    return ImageVector.Builder(
        name = "Circle",
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f
    ).apply {
        path(
            fill = borderColor,
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Outer contour with centre (8, 8) and radius 8 − 0.4004 = 7.5996. It runs clockwise
            // on screen (top, right, bottom, left), one cubic curve per quarter.
            moveTo(8.0f, 0.4004f)
            curveTo(10.0985f, 0.4004f, 11.9994f, 1.2513f, 13.374f, 2.626f)
            curveTo(14.7487f, 4.0007f, 15.5996f, 5.9015f, 15.5996f, 8.0f)
            curveTo(15.5996f, 10.0985f, 14.7487f, 11.9994f, 13.374f, 13.374f)
            curveTo(11.9994f, 14.7487f, 10.0985f, 15.5996f, 8.0f, 15.5996f)
            curveTo(5.9015f, 15.5996f, 4.0007f, 14.7487f, 2.626f, 13.374f)
            curveTo(1.2513f, 11.9994f, 0.4004f, 10.0985f, 0.4004f, 8.0f)
            curveTo(0.4004f, 5.9015f, 1.2513f, 4.0007f, 2.626f, 2.626f)
            curveTo(4.0007f, 1.2513f, 5.9015f, 0.4004f, 8.0f, 0.4004f)
            close()
            // Inner contour with radius 8 − 1.5996 = 6.4004, run counter-clockwise (top, then
            // left). Under NonZero it cancels the outer winding, so the centre stays empty and the
            // band is about 1.2 units wide.
            moveTo(8.0f, 1.5996f)
            curveTo(6.2326f, 1.5996f, 4.6335f, 2.3158f, 3.4746f, 3.4746f)
            curveTo(2.3158f, 4.6335f, 1.5996f, 6.2326f, 1.5996f, 8.0f)
            curveTo(1.5996f, 9.7675f, 2.3158f, 11.3666f, 3.4746f, 12.5254f)
            curveTo(4.6335f, 13.6842f, 6.2326f, 14.4004f, 8.0f, 14.4004f)
            curveTo(9.7675f, 14.4004f, 11.3666f, 13.6842f, 12.5254f, 12.5254f)
            curveTo(13.6842f, 11.3666f, 14.4004f, 9.7675f, 14.4004f, 8.0f)
            curveTo(14.4004f, 6.2326f, 13.6842f, 4.6335f, 12.5254f, 3.4746f)
            curveTo(11.3666f, 2.3158f, 9.7675f, 1.5996f, 8.0f, 1.5996f)
            close()
        }
    }.build()
}

val AppIcons.Circle: ImageVector
    get() {
        if (_Circle != null) {
            return _Circle!!
        }
        // Circle() resolves to the function above with its default brush, so the cached vector
        // always uses that brush.
        _Circle = Circle()
        return _Circle!!
    }
