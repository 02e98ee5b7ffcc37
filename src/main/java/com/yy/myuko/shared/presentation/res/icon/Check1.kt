/*
 * Builds a 16 by 16 dp icon of a filled disc with a stroked check mark over it, with the disc fill
 * chosen by the caller. Only the default fill is cached. The property form calls the function with
 * no argument, so it shares that cache.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

fun AppIcons.Check1(fill: Brush = SolidColor(Color(0xFF00D5FF))): ImageVector {
    // The default-fill icon is built once and kept in the file-private field, which later default-fill calls return.
    val isDefault = fill == SolidColor(Color(0xFF00D5FF))
    if (isDefault && _Check1 != null) return _Check1!!

    val icon = Builder(name = "Check1", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
            viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
        path(fill = fill, stroke = null, strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin =
                Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
            // Disc of radius 7.5 centered at (8, 8), painted with the given brush.
            moveTo(8.0f, 0.5f)
            curveTo(10.0711f, 0.5f, 11.9461f, 1.3395f, 13.3033f, 2.6967f)
            curveTo(14.6605f, 4.0539f, 15.5f, 5.929f, 15.5f, 8.0f)
            curveTo(15.5f, 10.071f, 14.6605f, 11.9461f, 13.3033f, 13.3033f)
            curveTo(11.9461f, 14.6605f, 10.0711f, 15.5f, 8.0f, 15.5f)
            curveTo(5.929f, 15.5f, 4.0539f, 14.6605f, 2.6967f, 13.3033f)
            curveTo(1.3395f, 11.9461f, 0.5f, 10.071f, 0.5f, 8.0f)
            curveTo(0.5f, 5.929f, 1.3395f, 4.0539f, 2.6967f, 2.6967f)
            curveTo(4.0539f, 1.3395f, 5.929f, 0.5f, 8.0f, 0.5f)
            close()
        }
        // The check is an open stroke with no close(), so its round caps form the two ends. It
        // stays white and 1.2 units wide whatever fill argument is passed.
        path(fill = null, stroke = SolidColor(Color(0xFFFFFFFF)), strokeLineWidth = 1.2f,
                strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 4.0f, pathFillType =
                NonZero) {
            moveTo(5.6f, 8.6f)
            lineTo(7.7f, 10.7f)
            lineTo(11.9f, 6.5f)
        }
    }
    .build()
    if (isDefault) _Check1 = icon

    return icon
}

val AppIcons.Check1: ImageVector
    get() = Check1()

private var _Check1: ImageVector? = null
