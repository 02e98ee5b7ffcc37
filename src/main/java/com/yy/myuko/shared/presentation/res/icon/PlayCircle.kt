/*
 * Builds a 24x24 near-black (ARGB FF1A1A1A) disc with a triangle cut out of it, and caches the
 * ImageVector in a private variable so the path is built only on the first read.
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

public val AppIcons.PlayCircle: ImageVector
    get() {
        if (_PlayCircle != null) {
            return _PlayCircle!!
        }
        _PlayCircle = Builder(name = "PlayCircle", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                // M12,2
                moveTo(12.0f, 2.0f)
                // C6.48,2 2,6.48 2,12.0
                curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                // C2,17.52 6.48,22 12,22.0
                curveTo(2.0f, 17.52f, 6.48f, 22.0f, 12.0f, 22.0f)
                // C17.52,22 22,17.52 22,12.0
                curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                // C22,6.48 17.52,2 12,2
                curveTo(22.0f, 6.48f, 17.52f, 2.0f, 12.0f, 2.0f)
                // The circle runs top, left, bottom, right, while the triangle runs the other way:
                // it goes up from 10,16.5 to 10,7.5, then to the point at 16,12. Under NonZero
                // their windings cancel, so the triangle stays transparent.
                close()
                moveTo(10.0f, 16.5f)
                verticalLineTo(7.5f)
                lineTo(16.0f, 12.0f)
                lineTo(10.0f, 16.5f)
                close()
            }
        }
            .build()
        return _PlayCircle!!
    }

/**
 * Stays null until the getter first runs, then holds the icon the getter returns.
 */
private var _PlayCircle: ImageVector? = null
