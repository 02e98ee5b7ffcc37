/*
 * Builds a 16 by 16 dp left-pointing chevron as a single filled path and caches it in a private
 * file-level variable, which the AppIcons.PlayArrowLeft getter fills on first read and returns
 * thereafter.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.PlayArrowLeft: ImageVector
    get() {
        if (_PlayArrowLeft != null) {
            return _PlayArrowLeft!!
        }
        _PlayArrowLeft = ImageVector.Builder(
            name = "PlayArrowLeft",
            defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f
        ).apply {
            path(
                fill = SolidColor(Color.White),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // The chevron is traced as a filled band, not a stroke. The outer edge runs along
                // the line x + y = 8.152 and the inner edge along x + y = 9.848, so each arm is
                // (9.848 − 8.152) / √2 ≈ 1.2 units thick. The curves at (8.424, 0.576) and (8.424,
                // 15.424) round the two ends.
                moveTo(8.424f, 0.576f)
                curveTo(8.19f, 0.342f, 7.81f, 0.342f, 7.576f, 0.576f)
                lineTo(0.576f, 7.576f)
                curveTo(0.342f, 7.81f, 0.342f, 8.19f, 0.576f, 8.424f)
                lineTo(7.576f, 15.424f)
                curveTo(7.811f, 15.658f, 8.19f, 15.658f, 8.424f, 15.424f)
                curveTo(8.658f, 15.19f, 8.658f, 14.811f, 8.424f, 14.576f)
                lineTo(1.848f, 8.0f)
                lineTo(8.424f, 1.424f)
                curveTo(8.658f, 1.19f, 8.658f, 0.81f, 8.424f, 0.576f)
                close()
            }
        }.build()

        return _PlayArrowLeft!!
    }

private var _PlayArrowLeft: ImageVector? = null
