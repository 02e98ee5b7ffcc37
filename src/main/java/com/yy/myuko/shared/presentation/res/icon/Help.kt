/*
 * Builds a 15 by 15 dp vector icon from one path of four contours and returns it through an
 * extension property on AppIcons. The getter keeps the built ImageVector in a file-private
 * variable. The path data is turned into nodes only on the first read, and every later read
 * returns that same instance. The viewport is 15.1992 units square, so at the default size one
 * viewport unit draws at slightly under one dp.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Holds the built icon once it exists and stays null until the first read. It is private to this
 * file, so only the getter below writes it.
 */
private var _Help: ImageVector? = null

/**
 * The fill colour, opaque 0xFF1A1A1A, is set on the path itself rather than passed in by the
 * caller.
 */
val AppIcons.Help: ImageVector
    get() {
        // A cached instance is returned here at once, skipping the builder entirely.
        _Help?.let { return it }
        // The first contour traces a disc centred at 7.5996, which is half of 15.1992. The second
        // contour starts 1.1992 units inside and runs the opposite way round, so under the default
        // non-zero fill rule it cuts the disc into a ring. The contour starting at (7.6006,
        // 10.6182) winds the same way as the outer one, so its winding total returns to one and it
        // fills inside the hole.
        val ic = ImageVector.Builder(
            name = "Help",
            defaultWidth = 15.dp,
            defaultHeight = 15.dp,
            viewportWidth = 15.1992f,
            viewportHeight = 15.1992f,
        ).addPath(
            pathData = PathBuilder().moveTo(7.5996f, 0.0f).curveTo(9.6981f, 0.0f, 11.599f, 0.8509f, 12.9736f, 2.2256f)
                .curveTo(14.3483f, 3.6003f, 15.1992f, 5.5011f, 15.1992f, 7.5996f).curveTo(15.1992f, 9.6981f, 14.3483f, 11.599f, 12.9736f, 12.9736f)
                .curveTo(11.599f, 14.3483f, 9.6981f, 15.1992f, 7.5996f, 15.1992f).curveTo(5.5011f, 15.1992f, 3.6003f, 14.3483f, 2.2256f, 12.9736f)
                .curveTo(0.8509f, 11.599f, 0.0f, 9.6981f, 0.0f, 7.5996f).curveTo(0.0f, 5.5011f, 0.8509f, 3.6003f, 2.2256f, 2.2256f)
                .curveTo(3.6003f, 0.8509f, 5.5011f, 0.0f, 7.5996f, 0.0f).close()
                .moveTo(7.5996f, 1.1992f).curveTo(5.8322f, 1.1992f, 4.2331f, 1.9154f, 3.0742f, 3.0742f).curveTo(1.9154f, 4.2331f, 1.1992f, 5.8322f, 1.1992f, 7.5996f)
                .curveTo(1.1992f, 9.3671f, 1.9154f, 10.9662f, 3.0742f, 12.125f).curveTo(4.2331f, 13.2838f, 5.8322f, 14.0f, 7.5996f, 14.0f)
                .curveTo(9.3671f, 14.0f, 10.9662f, 13.2838f, 12.125f, 12.125f).curveTo(13.2838f, 10.9662f, 14.0f, 9.3671f, 14.0f, 7.5996f)
                .curveTo(14.0f, 5.8322f, 13.2838f, 4.2331f, 12.125f, 3.0742f).curveTo(10.9662f, 1.9154f, 9.3671f, 1.1992f, 7.5996f, 1.1992f)
                .close()
                .moveTo(7.6006f, 10.6182f).curveTo(8.0838f, 10.6182f, 8.4756f, 11.0099f, 8.4756f, 11.4932f).curveTo(8.4756f, 11.9764f, 8.0838f, 12.3682f, 7.6006f, 12.3682f)
                .curveTo(7.1173f, 12.3682f, 6.7256f, 11.9764f, 6.7256f, 11.4932f).curveTo(6.7256f, 11.0099f, 7.1173f, 10.6182f, 7.6006f, 10.6182f)
                .close()
                .moveTo(7.5996f, 3.0185f).curveTo(9.0907f, 3.0185f, 10.2996f, 4.2268f, 10.2998f, 5.7178f).curveTo(10.2998f, 7.0024f, 9.4022f, 8.0755f, 8.2002f, 8.3486f)
                .verticalLineTo(9.2178f).curveTo(8.2002f, 9.5491f, 7.931f, 9.8184f, 7.5996f, 9.8184f).curveTo(7.2684f, 9.8181f, 7.0f, 9.549f, 7.0f, 9.2178f)
                .verticalLineTo(7.8184f).curveTo(7.0f, 7.4871f, 7.2684f, 7.218f, 7.5996f, 7.2178f).curveTo(8.428f, 7.2178f, 9.0996f, 6.5462f, 9.0996f, 5.7178f)
                .curveTo(9.0994f, 4.8895f, 8.4279f, 4.2178f, 7.5996f, 4.2178f).curveTo(6.7715f, 4.218f, 6.0998f, 4.8897f, 6.0996f, 5.7178f)
                .curveTo(6.0996f, 6.0491f, 5.8314f, 6.3184f, 5.5f, 6.3184f).curveTo(5.1686f, 6.3184f, 4.9004f, 6.0491f, 4.9004f, 5.7178f)
                .curveTo(4.9006f, 4.2269f, 6.1087f, 3.0188f, 7.5996f, 3.0185f)
                .close().nodes,
            fill = SolidColor(Color(0xFF1A1A1A)),
        ).build()
        // The instance is stored before returning so the next read takes the early return above.
        _Help = ic
        return ic
    }
