/*
 * Builds a 16 by 16 dp vector image in one opaque dark fill and keeps it in a file-private field,
 * so it is built only on the first read of Download3 and returned unchanged afterwards. The single
 * path holds two closed outlines: a short rounded bar along the bottom and, above it, a downward
 * arrow whose stem and head are traced as one outline.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var _Download3: ImageVector? = null

public val AppIcons.Download3: ImageVector
    get() {
        if (_Download3 != null) {
            return _Download3!!
        }
        _Download3 = Builder(name = "Download3", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // Stroke is null, so the stroke width, cap, join and miter settings have no visible
            // effect and only the fill is drawn.
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Bottom bar: straight from x 4 to x 12 between y 13.4004 and 14.5996, so it is
                // about 1.2 units tall, and each end is closed by two quarter curves of radius
                // 0.6.
                moveTo(12.0f, 13.4004f)
                curveTo(12.3314f, 13.4004f, 12.5996f, 13.6686f, 12.5996f, 14.0f)
                curveTo(12.5996f, 14.3314f, 12.3314f, 14.5996f, 12.0f, 14.5996f)
                horizontalLineTo(4.0f)
                curveTo(3.6686f, 14.5996f, 3.4004f, 14.3314f, 3.4004f, 14.0f)
                curveTo(3.4004f, 13.6686f, 3.6686f, 13.4004f, 4.0f, 13.4004f)
                horizontalLineTo(12.0f)
                close()
                // Arrow outline starts at the rounded top of the stem at (8.0029, 1.4004), goes
                // down the stem's right side, out along the right arm, around the tip near y
                // 11.93, back up the left arm and up the stem's left side.
                moveTo(8.0029f, 1.4004f)
                curveTo(8.3343f, 1.4004f, 8.6025f, 1.6686f, 8.6025f, 2.0f)
                verticalLineTo(9.8838f)
                lineTo(11.5762f, 6.9102f)
                curveTo(11.8105f, 6.6759f, 12.1895f, 6.6759f, 12.4238f, 6.9102f)
                curveTo(12.6579f, 7.1445f, 12.6581f, 7.5236f, 12.4238f, 7.7578f)
                lineTo(8.4238f, 11.7578f)
                curveTo(8.1896f, 11.9918f, 7.8104f, 11.9918f, 7.5762f, 11.7578f)
                lineTo(3.5762f, 7.7578f)
                curveTo(3.3419f, 7.5236f, 3.3421f, 7.1445f, 3.5762f, 6.9102f)
                curveTo(3.8105f, 6.6759f, 4.1895f, 6.6759f, 4.4238f, 6.9102f)
                lineTo(7.4033f, 9.8897f)
                // The stem is 1.2 units wide, from x 7.4033 to 8.6025, which centres it near x 8.
                verticalLineTo(2.0f)
                curveTo(7.4033f, 1.6686f, 7.6716f, 1.4004f, 8.0029f, 1.4004f)
                close()
            }
        }
        .build()
        // The field was assigned just above and is never reset to null, so this !! cannot throw.
        return _Download3!!
    }
