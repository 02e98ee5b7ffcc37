/*
 * Supplies a lazily built downward chevron icon on AppIcons, cached in a file-private variable so
 * the path is built only on a read that finds it null.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.arrowDown: ImageVector
    get() {
        val imageVector1 = _arrowDown
        if (imageVector1 != null) return imageVector1

        _arrowDown = ImageVector.Builder(name = "ArrowDown", defaultWidth = 16.dp,
                defaultHeight = 16.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // fillAlpha 0.66 draws the shape at about two-thirds opacity.
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 0.66f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Outline of a thick V: the right arm ends near (15.5, 4.5), the tip is near (8,
                // 12.2), and the left arm ends near (0.5, 4.5), with rounded ends.
                moveTo(14.505f, 4.005f)
                curveTo(14.7784f, 3.7316f, 15.2219f, 3.7316f, 15.4953f, 4.005f)
                curveTo(15.7685f, 4.2784f, 15.7686f, 4.7219f, 15.4953f, 4.9952f)
                lineTo(8.4953f, 11.9953f)
                curveTo(8.2219f, 12.2686f, 7.7784f, 12.2685f, 7.505f, 11.9953f)
                lineTo(0.505f, 4.9953f)
                curveTo(0.2316f, 4.7219f, 0.2316f, 4.2784f, 0.505f, 4.005f)
                curveTo(0.7784f, 3.7316f, 1.2219f, 3.7316f, 1.4953f, 4.005f)
                // The inner vertex is at (8, 10.51); the inner and outer arm edges are about 1.4
                // units apart, measured perpendicular to the arm.
                lineTo(8.0001f, 10.5099f)
                lineTo(14.505f, 4.005f)
                close()
            }
        }.build()

        // _arrowDown was assigned just above, so it is non-null here.
        return _arrowDown!!
    }

@Suppress(names = ["ObjectPropertyName"]) private var _arrowDown: ImageVector? = null
