/*
 * Builds a 16 by 16 dp white magnifier icon. The getter creates the ImageVector on first read,
 * stores it in the file-private _Search field and returns that same instance afterwards.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val AppIcons.Search: ImageVector
    get() {
        if (_Search != null) {
            return _Search!!
        }
        _Search = Builder(name = "Search", defaultWidth =
                16.0.dp, defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight =
                16.0f).apply {
            // Opaque white fill with no stroke. The lens hole comes from the default non-zero fill
            // rule, not from stroking.
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Outer lens edge, traced clockwise around (7.312, 7.312) with a radius of about
                // 6.9. At (12.604, 11.756) it leaves the circle for the handle, which has a
                // rounded end near (15.5, 15.5).
                moveTo(7.312f, 0.4f)
                curveTo(11.129f, 0.4f, 14.224f, 3.494f, 14.224f, 7.312f)
                curveTo(14.224f, 9.004f, 13.614f, 10.554f, 12.604f, 11.756f)
                lineTo(15.425f, 14.576f)
                curveTo(15.659f, 14.811f, 15.659f, 15.191f, 15.425f, 15.425f)
                curveTo(15.191f, 15.659f, 14.811f, 15.659f, 14.576f, 15.425f)
                lineTo(11.756f, 12.604f)
                curveTo(10.554f, 13.614f, 9.004f, 14.224f, 7.312f, 14.224f)
                curveTo(3.494f, 14.224f, 0.4f, 11.129f, 0.4f, 7.312f)
                curveTo(0.401f, 3.494f, 3.494f, 0.401f, 7.312f, 0.4f)
                close()
                // Inner circle of radius about 5.7, traced counterclockwise. The non-zero rule
                // subtracts it, which leaves a lens ring 1.2 units wide.
                moveTo(7.312f, 1.6f)
                curveTo(4.157f, 1.6f, 1.6f, 4.157f, 1.6f, 7.312f)
                curveTo(1.6f, 10.466f, 4.157f, 13.023f, 7.312f, 13.023f)
                curveTo(10.466f, 13.023f, 13.023f, 10.466f, 13.023f, 7.312f)
                curveTo(13.023f, 4.157f, 10.466f, 1.6f, 7.312f, 1.6f)
                close()
            }
        }
        .build()
        return _Search!!
    }

private var _Search: ImageVector? = null
