/*
 * Builds the vector on the first read and caches it in a private field. The 16-unit viewport
 * matches the 16 dp size, so the coordinates are in dp.
 */
package com.yy.myuko.feature.videoplayer.ui.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

@Suppress("ObjectPropertyName")
private var _PlayArrowLeft: ImageVector? = null

/**
 * A white 16x16 icon of a single chevron pointing left, built lazily and cached.
 */
val PlayArrowLeft: ImageVector
    get() {
        return _PlayArrowLeft ?: ImageVector.Builder(
            name = "PlayArrowLeft",
            16.dp,
            16.dp,
            16f,
            16f,
        ).addPath(
            pathData = PathBuilder().apply {
                // The outline runs from the chevron's top end to its rounded tip at the left edge
                // and on to the bottom end. It then returns up the inner edge through 1.848, 8,
                // and that inner edge sets the stroke width.
                moveTo(8.424f, 0.576f)
                curveTo(8.19f, 0.342f, 7.81f, 0.342f, 7.576f, 0.576f)
                lineTo(0.576f, 7.576f)
                curveTo(0.342f, 7.81f, 0.342f, 8.19f, 0.576f, 8.424f)
                lineTo(7.576f, 15.424f)
                curveTo(7.811f, 15.658f, 8.19f, 15.658f, 8.424f, 15.424f)
                curveTo(8.658f, 15.19f, 8.658f, 14.811f, 8.424f, 14.576f)
                lineTo(1.848f, 8f)
                lineTo(8.424f, 1.424f)
                curveTo(8.658f, 1.19f, 8.658f, 0.81f, 8.424f, 0.576f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).build().also {
            _PlayArrowLeft = it
        }
    }
