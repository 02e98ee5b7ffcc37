/*
 * Provides a 16 by 16 dp icon made of three filled circles stacked vertically. The getter builds
 * it once and then serves it from a private cache field, so only the first access pays for
 * building the path.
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

public val AppIcons.More: ImageVector
    get() {
        // Mutable top-level vars cannot be smart-cast, so the !! is needed even after this check.
        if (_More != null) {
            return _More!!
        }
        _More = Builder(name = "More", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp, viewportWidth
                = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Each circle starts at its top point and closes after four cubic quarter-arcs of
                // radius 1.25. The control offset 0.6904 is 1.25 times about 0.5523, the usual
                // factor for approximating a quarter circle with one cubic curve.
                moveTo(8.0f, 12.0f)
                curveTo(8.6904f, 12.0f, 9.25f, 12.5596f, 9.25f, 13.25f)
                curveTo(9.25f, 13.9404f, 8.6904f, 14.5f, 8.0f, 14.5f)
                curveTo(7.3096f, 14.5f, 6.75f, 13.9404f, 6.75f, 13.25f)
                curveTo(6.75f, 12.5596f, 7.3096f, 12.0f, 8.0f, 12.0f)
                close()
                // The middle circle is centred on the viewport at (8, 8). The other two sit 5.25
                // units above and below it, at y = 2.75 and y = 13.25. The circles never overlap,
                // so winding direction does not matter here.
                moveTo(8.0f, 6.75f)
                curveTo(8.6904f, 6.75f, 9.25f, 7.3096f, 9.25f, 8.0f)
                curveTo(9.25f, 8.6904f, 8.6904f, 9.25f, 8.0f, 9.25f)
                curveTo(7.3096f, 9.25f, 6.75f, 8.6904f, 6.75f, 8.0f)
                curveTo(6.75f, 7.3096f, 7.3096f, 6.75f, 8.0f, 6.75f)
                close()
                moveTo(8.0f, 1.5f)
                curveTo(8.6904f, 1.5f, 9.25f, 2.0596f, 9.25f, 2.75f)
                curveTo(9.25f, 3.4404f, 8.6904f, 4.0f, 8.0f, 4.0f)
                curveTo(7.3096f, 4.0f, 6.75f, 3.4404f, 6.75f, 2.75f)
                curveTo(6.75f, 2.0596f, 7.3096f, 1.5f, 8.0f, 1.5f)
                close()
            }
        }
        .build()
        return _More!!
    }

/**
 * Written only by the getter above, and kept for as long as the process runs.
 */
private var _More: ImageVector? = null
