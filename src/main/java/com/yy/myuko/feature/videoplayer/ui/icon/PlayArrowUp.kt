/*
 * Builds the vector on the first read of its getter and keeps it in a private field for all later
 * reads. The viewport equals the 16 dp size, so coordinates are in dp. Both shapes sit in one
 * filled path.
 */
package com.yy.myuko.feature.videoplayer.ui.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * This holds the vector after the first build, and it is null until then.
 */
@Suppress("ObjectPropertyName")
private var _PlayArrowUp: ImageVector? = null

/**
 * A white 16x16 icon of two stacked chevrons pointing up, built lazily and cached.
 */
val PlayArrowUp: ImageVector
    get() {
        return _PlayArrowUp ?: ImageVector.Builder(
            name = "PlayArrowUp",
            16.dp,
            16.dp,
            16f,
            16f,
        ).addPath(
            pathData = PathBuilder().apply {
                // The lower chevron comes first. It is the Down icon's upper outline mirrored
                // about y 8, with the inner notch at 8.6, 9.348 and the apex just above y 8.
                moveTo(13.024f, 12.924f)
                curveTo(13.258f, 12.69f, 13.258f, 12.311f, 13.024f, 12.076f)
                lineTo(9.023f, 8.076f)
                curveTo(8.789f, 7.842f, 8.41f, 7.842f, 8.176f, 8.076f)
                lineTo(4.176f, 12.076f)
                curveTo(3.942f, 12.311f, 3.942f, 12.69f, 4.176f, 12.924f)
                curveTo(4.41f, 13.158f, 4.789f, 13.158f, 5.023f, 12.924f)
                lineTo(8.6f, 9.348f)
                lineTo(12.176f, 12.924f)
                curveTo(12.41f, 13.158f, 12.789f, 13.158f, 13.024f, 12.924f)
                close()
                // The upper chevron is the same outline, shifted up by 5 units.
                moveTo(13.024f, 7.924f)
                curveTo(13.258f, 7.69f, 13.258f, 7.311f, 13.024f, 7.076f)
                lineTo(9.023f, 3.076f)
                curveTo(8.789f, 2.842f, 8.41f, 2.842f, 8.176f, 3.076f)
                lineTo(4.176f, 7.076f)
                curveTo(3.942f, 7.31f, 3.942f, 7.69f, 4.176f, 7.924f)
                curveTo(4.41f, 8.158f, 4.789f, 8.158f, 5.023f, 7.924f)
                lineTo(8.6f, 4.348f)
                lineTo(12.176f, 7.924f)
                curveTo(12.41f, 8.158f, 12.789f, 8.158f, 13.024f, 7.924f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).build().also {
            _PlayArrowUp = it
        }
    }
