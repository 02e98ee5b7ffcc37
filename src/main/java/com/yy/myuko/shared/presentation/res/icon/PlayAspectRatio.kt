/*
 * Builds a 20 by 20 dp icon of a rounded frame with two corner brackets inside it, drawn as one
 * white path of four subpaths, and caches it in a private file-level variable. The
 * AppIcons.PlayAspectRatio getter builds it on first read and returns the stored instance on every
 * later read.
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

val AppIcons.PlayAspectRatio: ImageVector
    get() {
        if (_PlayAspectRatio != null) {
            return _PlayAspectRatio!!
        }
        _PlayAspectRatio = ImageVector.Builder(
            name = "PlayAspectRatio",
            defaultWidth = 20.0.dp,
            defaultHeight = 20.0.dp,
            viewportWidth = 20.0f,
            viewportHeight = 20.0f
        ).apply {
            // All four subpaths share this one path, so the frame's hole comes from winding under
            // PathFillType.NonZero rather than from a separate cutout. Changing the fill type or
            // reversing one subpath's direction changes which regions are painted.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Inner boundary, x 2 to 18 and y 2.625 to 17.375, traced right to left along the
                // top and then downward, the opposite direction to the outer boundary. Inside it
                // the two windings sum to zero, so the area is left unpainted.
                moveTo(18.0f, 2.891f)
                curveTo(18.0f, 2.784f, 17.963f, 2.705f, 17.926f, 2.662f)
                curveTo(17.908f, 2.642f, 17.892f, 2.632f, 17.885f, 2.628f)
                curveTo(17.878f, 2.625f, 17.876f, 2.625f, 17.875f, 2.625f)
                horizontalLineTo(2.125f)
                curveTo(2.124f, 2.625f, 2.122f, 2.625f, 2.115f, 2.628f)
                curveTo(2.108f, 2.632f, 2.092f, 2.642f, 2.074f, 2.662f)
                curveTo(2.037f, 2.705f, 2.0f, 2.784f, 2.0f, 2.891f)
                verticalLineTo(17.109f)
                curveTo(2.0f, 17.216f, 2.037f, 17.295f, 2.074f, 17.338f)
                curveTo(2.092f, 17.358f, 2.108f, 17.368f, 2.115f, 17.372f)
                curveTo(2.122f, 17.375f, 2.124f, 17.375f, 2.125f, 17.375f)
                horizontalLineTo(17.875f)
                curveTo(17.876f, 17.375f, 17.878f, 17.375f, 17.885f, 17.372f)
                curveTo(17.892f, 17.368f, 17.908f, 17.358f, 17.926f, 17.338f)
                curveTo(17.963f, 17.295f, 18.0f, 17.216f, 18.0f, 17.109f)
                verticalLineTo(2.891f)
                close()
                // Lower-right bracket: an L with 1.5-unit-thick arms, rounded ends and its corner
                // near (16.2, 15.6). It sits inside the hole, where only its own winding counts,
                // so it is painted.
                moveTo(14.719f, 12.167f)
                curveTo(14.719f, 11.752f, 15.054f, 11.417f, 15.469f, 11.417f)
                curveTo(15.883f, 11.417f, 16.218f, 11.752f, 16.218f, 12.167f)
                verticalLineTo(14.875f)
                curveTo(16.218f, 15.29f, 15.883f, 15.625f, 15.469f, 15.625f)
                horizontalLineTo(12.734f)
                curveTo(12.32f, 15.625f, 11.985f, 15.29f, 11.985f, 14.875f)
                curveTo(11.985f, 14.461f, 12.32f, 14.125f, 12.734f, 14.125f)
                horizontalLineTo(14.719f)
                verticalLineTo(12.167f)
                close()
                // Upper-left bracket, the mirror of the one above, with its corner near (3.8,
                // 4.4).
                moveTo(3.782f, 7.833f)
                verticalLineTo(5.125f)
                curveTo(3.782f, 4.711f, 4.117f, 4.375f, 4.531f, 4.375f)
                horizontalLineTo(7.266f)
                curveTo(7.68f, 4.375f, 8.015f, 4.711f, 8.015f, 5.125f)
                curveTo(8.015f, 5.539f, 7.68f, 5.875f, 7.266f, 5.875f)
                horizontalLineTo(5.281f)
                verticalLineTo(7.833f)
                curveTo(5.281f, 8.247f, 4.945f, 8.584f, 4.531f, 8.584f)
                curveTo(4.117f, 8.584f, 3.782f, 8.247f, 3.782f, 7.833f)
                close()
                // Outer boundary from x 0.5 to 19.5 and y 1.125 to 18.875. With the inner boundary
                // it leaves a frame 1.5 units thick on every side, for example 2 − 0.5 on the left
                // and 2.625 − 1.125 on the top.
                moveTo(19.5f, 17.109f)
                curveTo(19.5f, 17.976f, 18.873f, 18.875f, 17.875f, 18.875f)
                horizontalLineTo(2.125f)
                curveTo(1.127f, 18.875f, 0.5f, 17.976f, 0.5f, 17.109f)
                verticalLineTo(2.891f)
                curveTo(0.5f, 2.024f, 1.127f, 1.125f, 2.125f, 1.125f)
                horizontalLineTo(17.875f)
                curveTo(18.873f, 1.125f, 19.5f, 2.024f, 19.5f, 2.891f)
                verticalLineTo(17.109f)
                close()
            }
        }.build()

        return _PlayAspectRatio!!
    }

/**
 * Null until the first read of AppIcons.PlayAspectRatio, then holds the built icon.
 */
private var _PlayAspectRatio: ImageVector? = null
