/*
 * Builds a left-pointing chevron as a 16×16 dp vector image once, through a lazy delegate that
 * skips locking and is shared by every AppIcons receiver.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.Return: ImageVector by lazy(LazyThreadSafetyMode.NONE) {
    ImageVector.Builder(
        name = "Return",
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f,
    ).apply {
        // Only the fill is given, so the other paint settings take the builder defaults; the
        // contour outlines a chevron about 1.2 units thick, with rounded ends and its tip near x
        // 0.4.
        path(fill = SolidColor(Color(0xFF181818))) {
            moveTo(7.576f, 0.576f)
            curveTo(7.810f,0.342f, 8.189f,0.342f, 8.424f,0.576f)
            curveTo(8.658f,0.810f, 8.658f,1.189f, 8.424f,1.424f)
            lineTo(1.848f,8.0f)
            lineTo(8.424f,14.576f)
            curveTo(8.658f,14.810f, 8.658f,15.189f, 8.424f,15.424f)
            curveTo(8.189f,15.658f, 7.810f,15.658f, 7.576f,15.424f)
            lineTo(0.576f,8.424f)
            curveTo(0.342f,8.189f, 0.342f,7.810f, 0.576f,7.576f)
            lineTo(7.576f, 0.576f)
            close()
        }
    }.build()
}
