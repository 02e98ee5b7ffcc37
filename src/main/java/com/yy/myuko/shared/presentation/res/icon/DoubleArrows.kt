/*
 * Builds an 11 by 10 dp vector image of two filled chevrons pointing right and hands out one
 * shared instance of it. The getter checks the file-private field, and only while it is still null
 * does it run the builder, store the result and return it. Every later read gets the same
 * ImageVector without rebuilding any paths.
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

/**
 * Stays null until the first read of DoubleArrows, then holds the built image; nothing in this
 * file sets it back to null.
 */
private var _DoubleArrows: ImageVector? = null

public val AppIcons.DoubleArrows: ImageVector
    get() {
        if (_DoubleArrows != null) {
            return _DoubleArrows!!
        }
        _DoubleArrows = Builder(name = "DoubleArrows", defaultWidth = 11.0.dp, defaultHeight =
                10.0.dp, viewportWidth = 11.0f, viewportHeight = 10.0f).apply {
            path(fill = SolidColor(Color(0xFF00D5FF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // First chevron: the outer edge runs from (1.023, 0.176) down to a tip near x 5.2,
                // y 4.6, and the inner edge comes back through the notch at (3.752, 4.6); each
                // short curveTo rounds one corner.
                moveTo(0.176f, 0.176f)
                curveTo(0.41f, -0.059f, 0.789f, -0.059f, 1.023f, 0.176f)
                lineTo(5.023f, 4.176f)
                curveTo(5.258f, 4.41f, 5.258f, 4.789f, 5.023f, 5.023f)
                lineTo(1.023f, 9.023f)
                curveTo(0.789f, 9.258f, 0.41f, 9.258f, 0.176f, 9.023f)
                curveTo(-0.059f, 8.789f, -0.059f, 8.41f, 0.176f, 8.176f)
                lineTo(3.752f, 4.6f)
                lineTo(0.176f, 1.023f)
                curveTo(-0.059f, 0.789f, -0.059f, 0.41f, 0.176f, 0.176f)
                close()
                // The second chevron is the first moved exactly 5 units right (0.176 becomes
                // 5.176, the notch 3.752 becomes 8.752), so the two outlines never touch and
                // NonZero fills each one solid.
                moveTo(5.176f, 0.176f)
                curveTo(5.41f, -0.059f, 5.789f, -0.059f, 6.023f, 0.176f)
                lineTo(10.023f, 4.176f)
                curveTo(10.258f, 4.41f, 10.258f, 4.789f, 10.023f, 5.023f)
                lineTo(6.023f, 9.023f)
                curveTo(5.789f, 9.258f, 5.41f, 9.258f, 5.176f, 9.023f)
                curveTo(4.941f, 8.789f, 4.941f, 8.41f, 5.176f, 8.176f)
                lineTo(8.752f, 4.6f)
                lineTo(5.176f, 1.023f)
                curveTo(4.941f, 0.789f, 4.941f, 0.41f, 5.176f, 0.176f)
                close()
            }
        }
        .build()
        return _DoubleArrows!!
    }
