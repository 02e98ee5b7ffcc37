/*
 * Builds the vector on the first read of its getter and stores it in a private field, so every
 * later read returns that same ImageVector. The 16-unit viewport equals the 16 dp size, so path
 * coordinates map one to one to dp. A single filled path holds both shapes.
 */
package com.yy.myuko.feature.videoplayer.ui.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * This is null until the getter first runs, and the getter writes it once the vector is built.
 */
@Suppress("ObjectPropertyName")
private var _PlayArrowDown: ImageVector? = null

/**
 * A white 16x16 icon of two stacked chevrons pointing down, built lazily and cached.
 */
val PlayArrowDown: ImageVector
    get() {
        return _PlayArrowDown ?: ImageVector.Builder(
            name = "PlayArrowDown",
            16.dp,
            16.dp,
            16f,
            16f,
        ).addPath(
            pathData = PathBuilder().apply {
                // The upper chevron is traced as a closed outline. The gap between the inner notch
                // at 8.6, 6.652 and the outer apex just below y 8 sets the stroke thickness, and
                // the curves round each end.
                moveTo(13.024f, 3.076f)
                curveTo(13.258f, 3.31f, 13.258f, 3.689f, 13.024f, 3.924f)
                lineTo(9.023f, 7.924f)
                curveTo(8.789f, 8.158f, 8.41f, 8.158f, 8.176f, 7.924f)
                lineTo(4.176f, 3.924f)
                curveTo(3.942f, 3.69f, 3.942f, 3.31f, 4.176f, 3.076f)
                curveTo(4.41f, 2.842f, 4.789f, 2.842f, 5.023f, 3.076f)
                lineTo(8.6f, 6.652f)
                lineTo(12.176f, 3.076f)
                curveTo(12.41f, 2.842f, 12.789f, 2.842f, 13.024f, 3.076f)
                close()
                // The lower chevron repeats the same outline, shifted down by 5 units.
                moveTo(13.024f, 8.076f)
                curveTo(13.258f, 8.31f, 13.258f, 8.689f, 13.024f, 8.924f)
                lineTo(9.023f, 12.924f)
                curveTo(8.789f, 13.158f, 8.41f, 13.158f, 8.176f, 12.924f)
                lineTo(4.176f, 8.924f)
                curveTo(3.942f, 8.69f, 3.942f, 8.31f, 4.176f, 8.076f)
                curveTo(4.41f, 7.842f, 4.789f, 7.842f, 5.023f, 8.076f)
                lineTo(8.6f, 11.652f)
                lineTo(12.176f, 8.076f)
                curveTo(12.41f, 7.842f, 12.789f, 7.842f, 13.024f, 8.076f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).build().also {
            _PlayArrowDown = it
        }
    }
