/*
 * Builds and caches a 12 by 12 dp solid white five-pointed star with slightly rounded tips, drawn
 * as a single filled contour with no stroke. The AppIcons.StarFill getter builds it on first read,
 * stores it in a private file-level variable, and returns that same instance afterwards. Its outer
 * contour is identical to the first contour of StarLine, so the two stars line up when swapped.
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

/**
 * Holds the built star after the first read; it is null before then and is never reset.
 */
private var _StarFill: ImageVector? = null

val AppIcons.StarFill: ImageVector
    get() {
        if (_StarFill != null) {
            return _StarFill!!
        }
        _StarFill = ImageVector.Builder(
            name = "StarFill",
            defaultWidth = 12.dp,
            defaultHeight = 12.dp,
            viewportWidth = 12f,
            viewportHeight = 12f
        ).apply {
            // Only the white solid fill matters here, because stroke is null and the stroke
            // settings are ignored.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Starts just left of the top point and goes clockwise. Small curves round each
                // tip, and straight lines join the inner corners, for example (8.047, 3.661)
                // between the top and right points.
                moveTo(5.502f, 0.394f)
                curveTo(5.735f, 0.041f, 6.263f, 0.04f, 6.497f, 0.392f)
                lineTo(6.544f, 0.473f)
                lineTo(8.047f, 3.661f)
                lineTo(11.406f, 4.176f)
                curveTo(11.888f, 4.25f, 12.085f, 4.837f, 11.746f, 5.187f)
                lineTo(9.281f, 7.727f)
                lineTo(9.865f, 11.244f)
                curveTo(9.947f, 11.74f, 9.419f, 12.111f, 8.98f, 11.865f)
                lineTo(5.999f, 10.193f)
                lineTo(3.021f, 11.865f)
                curveTo(2.582f, 12.111f, 2.053f, 11.739f, 2.136f, 11.242f)
                lineTo(2.723f, 7.727f)
                lineTo(0.255f, 5.188f)
                curveTo(-0.085f, 4.838f, 0.113f, 4.25f, 0.595f, 4.176f)
                lineTo(3.974f, 3.661f)
                lineTo(5.457f, 0.476f)
                lineTo(5.502f, 0.394f)
                close()
            }
        }.build()

        return _StarFill!!
    }
