/*
 * Defines a fixed-colour 16×16 icon as a lazily built, cached ImageVector. The first read of the
 * property builds one filled path of three contours and stores it in a file-private field, and
 * every later read returns that same instance. There is no parameter for the colour. The outer
 * contour draws a solid silhouette, and the two inner contours are wound the other way, so under
 * NonZero they cut openings in it.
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

/**
 * Null until AppIcons.Clear is first read.
 */
private var _Clear: ImageVector? = null

val AppIcons.Clear: ImageVector
	get() {
		if (_Clear != null) {
			return _Clear!!
		}
		_Clear = ImageVector.Builder(
            name = "Clear",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Outer silhouette, clockwise on screen: a top tab from x 5.3 to 10.1, a wide band
                // from x 0.4 to 15.6 between y 3.43 and 8.6, then a narrower body from x 1.8 to
                // 14.2 down to y 15.1, with rounded corners.
                moveTo(10.0996f, 0.9004f)
                curveTo(10.431f, 0.9004f, 10.7002f, 1.1686f, 10.7002f, 1.5f)
                verticalLineTo(3.4277f)
                horizontalLineTo(15.0f)
                curveTo(15.3312f, 3.4277f, 15.5994f, 3.6962f, 15.5996f, 4.0274f)
                verticalLineTo(8.0f)
                curveTo(15.5996f, 8.3314f, 15.3314f, 8.5996f, 15.0f, 8.5996f)
                horizontalLineTo(14.2002f)
                verticalLineTo(14.5f)
                curveTo(14.2002f, 14.8313f, 13.9319f, 15.0995f, 13.6006f, 15.0996f)
                horizontalLineTo(2.4004f)
                curveTo(2.069f, 15.0996f, 1.8008f, 14.8314f, 1.8008f, 14.5f)
                verticalLineTo(8.5996f)
                horizontalLineTo(1.0f)
                curveTo(0.6686f, 8.5996f, 0.4004f, 8.3314f, 0.4004f, 8.0f)
                verticalLineTo(4.0274f)
                curveTo(0.4006f, 3.6962f, 0.6688f, 3.4277f, 1.0f, 3.4277f)
                horizontalLineTo(5.2998f)
                verticalLineTo(1.5f)
                curveTo(5.2998f, 1.1686f, 5.569f, 0.9004f, 5.9004f, 0.9004f)
                horizontalLineTo(10.0996f)
                close()
                // Counter-clockwise hole in the lower body, spanning x 3 to 13 and y 8.6 to 13.9.
                // Its outline detours up to y 10.89 between x 4.6 and 5.8, which leaves that strip
                // filled.
                moveTo(3.0f, 13.9004f)
                horizontalLineTo(4.6006f)
                verticalLineTo(10.8887f)
                curveTo(4.6006f, 10.5573f, 4.8688f, 10.2891f, 5.2002f, 10.2891f)
                curveTo(5.5316f, 10.2891f, 5.7998f, 10.5573f, 5.7998f, 10.8887f)
                verticalLineTo(13.9004f)
                horizontalLineTo(13.0f)
                verticalLineTo(8.5996f)
                horizontalLineTo(3.0f)
                verticalLineTo(13.9004f)
                close()
                // Counter-clockwise hole in the wide band, spanning x 1.6 to 14.4 and y 4.63 to
                // 7.4, and reaching up to y 2.1 between x 6.5 and 9.5. The strip from y 7.4 to 8.6
                // between the two holes stays filled.
                moveTo(6.5f, 4.0274f)
                curveTo(6.5f, 4.3586f, 6.2316f, 4.6277f, 5.9004f, 4.6279f)
                horizontalLineTo(1.5996f)
                verticalLineTo(7.4004f)
                horizontalLineTo(14.4004f)
                verticalLineTo(4.6279f)
                horizontalLineTo(10.0996f)
                curveTo(9.7684f, 4.6277f, 9.5f, 4.3586f, 9.5f, 4.0274f)
                verticalLineTo(2.0996f)
                horizontalLineTo(6.5f)
                verticalLineTo(4.0274f)
                close()
            }
        }.build()
		return _Clear!!
	}
