/*
 * Builds a 320×94 dp banner shape filled with a vertical two-stop gradient, cached in the private
 * nullable field below: the getter returns it when set and otherwise builds and stores it. The
 * outline is taller on the left and steps down on the right through an S-shaped slope.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.DefaultStrokeLineMiter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.Scratch: ImageVector
    get() {
        if (_Scratch != null) return _Scratch!!
        _Scratch = ImageVector.Builder("Scratch", 320.dp, 94.dp,
                viewportWidth = 320f, viewportHeight = 94f).apply { path(fill = Brush.linearGradient(
                0f to Color(0xFFFFF184), 1f to Color(0xFFFFF9CB), start = Offset(160f, 0f),
                end = Offset(160f, 94f)), fillAlpha = DefaultAlpha, strokeAlpha = DefaultAlpha,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = DefaultStrokeLineMiter, pathFillType = DefaultFillType) {
            moveTo(0f, 24f)
            // Quarter-circle corner of radius 24: the control offset 10.75 is 24 − 0.5523 × 24,
            // and the same radius rounds the corner at (320, 59.47).
            curveTo(0f, 10.75f, 10.75f, 0f, 24f, 0f)
            horizontalLineTo(190.89f)
            curveTo(196.76f, 0f, 202.42f, 2.15f, 206.82f, 6.04f)
            lineTo(233.18f, 29.43f)
            curveTo(237.58f, 33.32f, 243.24f, 35.47f, 249.11f, 35.47f)
            horizontalLineTo(296.0f)
            curveTo(309.26f, 35.47f, 320.0f, 46.22f, 320.0f, 59.47f)
            verticalLineTo(94.0f)
            horizontalLineTo(0.0f)
            verticalLineTo(24.0f)
            close()
        } }.build()
        return _Scratch!!
    }

private var _Scratch: ImageVector? = null
