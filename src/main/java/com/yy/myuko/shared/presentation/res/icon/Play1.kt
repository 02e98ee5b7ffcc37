/*
 * Builds a 24 by 24 dp play-triangle icon from one path and caches it in a private file-level
 * variable, so the AppIcons.Play1 getter constructs it once and returns the stored instance on
 * every later read.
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

val AppIcons.Play1: ImageVector
    get() {
        if (_Play1 != null) {
            return _Play1!!
        }
        _Play1 = ImageVector.Builder(
            name = "Play1",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // One opaque filled triangle with vertices near (3, 3.17), (20.2, 12) and (3, 20.8),
            // each softened by a curve; fillAlpha and strokeAlpha of 1.0 leave the fill colour's
            // own alpha unchanged.
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(3.0f, 3.1679f)
                curveTo(3.0001f, 1.9062f, 4.3932f, 1.0653f, 5.458f, 1.7382f)
                lineTo(20.2017f, 10.5698f)
                curveTo(21.2664f, 11.1586f, 21.2665f, 12.8418f, 20.2017f, 13.4306f)
                lineTo(5.458f, 22.2621f)
                curveTo(4.3933f, 22.935f, 3.0003f, 22.0939f, 3.0f, 20.8325f)
                verticalLineTo(3.1679f)
                close()
            }
        }.build()

        return _Play1!!
    }

/**
 * Null until the first read of AppIcons.Play1, then holds the built icon.
 */
private var _Play1: ImageVector? = null
