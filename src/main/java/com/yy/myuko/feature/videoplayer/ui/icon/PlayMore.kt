package com.yy.myuko.feature.videoplayer.ui.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/** The vertical top bar's name for [PlayArrowLeft]. */
val playArrowLeft: ImageVector
    get() = PlayArrowLeft

@Suppress("ObjectPropertyName")
private var _PlayMore: ImageVector? = null

/** Placeholder art: a white 16x16 icon of three dots in a row ("more"), built lazily and cached. */
val playMore: ImageVector
    get() {
        return _PlayMore ?: ImageVector.Builder(
            name = "PlayMore",
            16.dp,
            16.dp,
            16f,
            16f,
        ).addPath(
            pathData = PathBuilder().apply {
                for (cx in floatArrayOf(3f, 8f, 13f)) {
                    moveTo(cx - 1.5f, 8f)
                    arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, cx + 1.5f, 8f)
                    arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, cx - 1.5f, 8f)
                    close()
                }
            }.nodes,
            fill = SolidColor(Color.White)
        ).build().also {
            _PlayMore = it
        }
    }
