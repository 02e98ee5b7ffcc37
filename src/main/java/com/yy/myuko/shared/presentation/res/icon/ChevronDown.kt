/*
 * Builds, on first access, a 24 by 24 dp downward chevron as one filled polygon and stores it in a
 * file-private field for later reads.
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

val AppIcons.ChevronDown: ImageVector
    get() {
        if (_ChevronDown != null) return _ChevronDown!!

        _ChevronDown = Builder(name = "ChevronDown", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Each arm is 2 units thick: the end edge from (7.41, 8.59) to (6, 10) moves 1.41
                // on each axis, about 2 units long. At the tip the outline spans 13.17 to 16 on y,
                // which is 2 times the square root of 2.
                moveTo(7.41f, 8.59f)
                lineTo(12.0f, 13.17f)
                lineTo(16.59f, 8.59f)
                lineTo(18.0f, 10.0f)
                lineTo(12.0f, 16.0f)
                lineTo(6.0f, 10.0f)
                lineTo(7.41f, 8.59f)
                close()
            }
        }
        .build()

        return _ChevronDown!!
    }

private var _ChevronDown: ImageVector? = null
