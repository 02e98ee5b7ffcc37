/*
 * Builds a 44 by 38 dp vector icon once, on first use, and returns it through an extension
 * property on AppIcons. A file-level Kotlin lazy wraps the build function, so the path is parsed
 * only on the first read and every read returns the same instance. The single path uses the
 * even-odd fill rule at 26 percent alpha. Because of that rule, the two contours lying inside the
 * outer one show as holes.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * This uses lazy's default synchronized mode, so concurrent first reads still run
 * buildImagePlaceholder only once.
 */
private val imagePlaceholderLazy = lazy { buildImagePlaceholder() }

private fun buildImagePlaceholder(): ImageVector {
    // fillAlpha 0.26 multiplies the opaque 0xFF1A1A1A fill, which gives a faint grey. The viewport
    // matches the default size, so one unit draws as one dp.
    val ic = ImageVector.Builder(
        name = "ImagePlaceholder",
        defaultWidth = 44.dp,
        defaultHeight = 38.dp,
        viewportWidth = 44f,
        viewportHeight = 38f,
    ).addPath(
        pathData = PathBuilder().apply {
            // The outer rounded rectangle has a corner radius of 5.761 and reaches 37.714 units
            // down, leaving a thin empty strip at the bottom of the 38-unit viewport.
            moveTo(38.239f, 0f)
            horizontalLineTo(5.761f)
            curveTo(2.585f, 0f, 0f, 2.585f, 0f, 5.761f)
            verticalLineTo(31.953f)
            curveTo(0f, 35.129f, 2.585f, 37.714f, 5.761f, 37.714f)
            horizontalLineTo(38.239f)
            curveTo(41.415f, 37.714f, 44f, 35.129f, 44f, 31.953f)
            verticalLineTo(5.761f)
            curveTo(44f, 2.585f, 41.415f, 0f, 38.239f, 0f).close()
            // This is a circle centred at (11, 11) with radius 3.143. With even-odd fill it is cut
            // out of the rectangle whatever its direction.
            moveTo(11f, 7.857f)
            curveTo(12.736f, 7.857f, 14.143f, 9.264f, 14.143f, 11f)
            curveTo(14.143f, 12.736f, 12.736f, 14.143f, 11f, 14.143f)
            curveTo(9.265f, 14.143f, 7.857f, 12.736f, 7.857f, 11f)
            curveTo(7.857f, 9.264f, 9.265f, 7.857f, 11f, 7.857f).close()
            // The last contour lies wholly inside the rectangle, so even-odd fill also cuts it out
            // as a hole.
            moveTo(36.143f, 31.403f)
            curveTo(37.012f, 31.403f, 37.714f, 30.726f, 37.714f, 29.857f)
            horizontalLineTo(37.714f)
            verticalLineTo(18.838f)
            lineTo(37.64f, 12.608f)
            curveTo(37.629f, 11.746f, 36.93f, 11.055f, 36.069f, 11.055f)
            curveTo(29.841f, 11.055f, 28.427f, 15.568f, 27.493f, 18.554f)
            lineTo(27.492f, 18.555f)
            curveTo(26.783f, 20.821f, 26.369f, 21.829f, 25.364f, 21.99f)
            curveTo(23.442f, 22.294f, 21.733f, 21.841f, 19.979f, 21.315f)
            lineTo(19.934f, 21.301f)
            curveTo(18.556f, 20.887f, 17.126f, 20.458f, 15.276f, 20.414f)
            curveTo(9.295f, 20.414f, 6.547f, 29.06f, 6.433f, 29.428f)
            curveTo(6.284f, 29.909f, 6.374f, 30.418f, 6.674f, 30.82f)
            curveTo(6.971f, 31.218f, 7.439f, 31.428f, 7.934f, 31.428f)
            horizontalLineTo(7.951f)
            lineTo(36.143f, 31.403f).close()
        }.nodes,
        pathFillType = PathFillType.EvenOdd,
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
    ).build()
    return ic
}

/**
 * Reading value triggers the build on first access and returns the cached instance afterwards.
 */
val AppIcons.ImagePlaceholder: ImageVector
    get() = imagePlaceholderLazy.value
