/*
 * Builds, on first access, a 16 by 16 dp downward chevron as one filled outline and stores it in a
 * file-private field, so later reads of this AppIcons property return the same ImageVector.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.ChannelMoreArrow: ImageVector
    get() {
        // The backing field is a mutable top-level var, so Kotlin cannot smart-cast it after the
        // null check; the !! is needed here and at the return.
        if (_ChannelMoreArrow != null) return _ChannelMoreArrow!!

        _ChannelMoreArrow = Builder(name = "ChannelMoreArrow", defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF181818)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                // Each arm is 1.2 units wide: the rounded end runs from (14.576, 4.176) to
                // (15.424, 5.023), a step of about 0.85 on each axis. The outer tip sits near y
                // 12.2 and the inner corner at (8, 10.752).
                moveTo(14.576f, 4.176f)
                curveTo(14.81f, 3.941f, 15.189f, 3.941f, 15.424f, 4.176f)
                curveTo(15.658f, 4.41f, 15.658f, 4.789f, 15.424f, 5.023f)
                lineTo(8.424f, 12.023f)
                curveTo(8.189f, 12.258f, 7.81f, 12.258f, 7.576f, 12.023f)
                lineTo(0.576f, 5.023f)
                curveTo(0.342f, 4.789f, 0.342f, 4.41f, 0.576f, 4.176f)
                curveTo(0.81f, 3.941f, 1.189f, 3.941f, 1.424f, 4.176f)
                lineTo(8.0f, 10.752f)
                lineTo(14.576f, 4.176f)
                close()
            }
        }
        .build()

        return _ChannelMoreArrow!!
    }

private var _ChannelMoreArrow: ImageVector? = null
