/*
 * Lazily builds a 16 by 16 vector image in one opaque near-black fill and returns it through an
 * extension property on AppIcons, caching it in the private _SmallWindow field. One path holds
 * three closed contours: a 1.2-unit band along the top and left of a large frame with capped stubs
 * on the right and bottom, a small rounded rectangle in the lower right, and an inner contour that
 * turns that rectangle into an outline.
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

val AppIcons.SmallWindow: ImageVector
    get() {
        // Kotlin cannot smart-cast a mutable top-level property after a null check, so the !! is
        // required; once the field is set, this returns early and the builder below is skipped.
        if (_SmallWindow != null) return _SmallWindow!!
        _SmallWindow = ImageVector.Builder(
            name = "SmallWindow", defaultWidth = 16.dp, defaultHeight = 16.dp,
            viewportWidth = 16f, viewportHeight = 16f
        ).apply {
            // Color(0xFF1A1A1A) is ARGB with alpha FF, so the fill is opaque; because stroke is
            // null, the stroke width, cap, join and miter values are not used.
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The band's outer top edge is at y 0.9004 and its inner top edge is at y 2.0996,
                // giving a thickness of about 1.2 units.
                moveTo(14.2998f, 0.9004f)
                curveTo(15.0986f, 0.9004f, 15.5996f, 1.6195f, 15.5996f, 2.3125f)
                verticalLineTo(4.75f)
                // These two curves make a rounded end of radius about 0.6 centred at (15.0, 4.75),
                // so the right side stops at y 5.35.
                curveTo(15.5996f, 5.0814f, 15.3314f, 5.3496f, 15.0f, 5.3496f)
                curveTo(14.6686f, 5.3496f, 14.4004f, 5.0814f, 14.4004f, 4.75f)
                verticalLineTo(2.3125f)
                curveTo(14.4004f, 2.2269f, 14.3702f, 2.1642f, 14.3408f, 2.1299f)
                curveTo(14.3265f, 2.1133f, 14.3137f, 2.1055f, 14.3076f, 2.1026f)
                curveTo(14.3027f, 2.1002f, 14.3007f, 2.0996f, 14.2998f, 2.0996f)
                horizontalLineTo(1.7002f)
                curveTo(1.6993f, 2.0996f, 1.6973f, 2.1002f, 1.6924f, 2.1026f)
                curveTo(1.6863f, 2.1055f, 1.6735f, 2.1133f, 1.6592f, 2.1299f)
                curveTo(1.6298f, 2.1642f, 1.5996f, 2.2269f, 1.5996f, 2.3125f)
                verticalLineTo(13.6875f)
                curveTo(1.5996f, 13.7731f, 1.6298f, 13.8359f, 1.6592f, 13.8701f)
                curveTo(1.6735f, 13.8867f, 1.6863f, 13.8945f, 1.6924f, 13.8975f)
                curveTo(1.6973f, 13.8999f, 1.6993f, 13.9004f, 1.7002f, 13.9004f)
                horizontalLineTo(5.2002f)
                // The bottom stub gets the same rounded end, centred near (5.2, 14.5), which
                // leaves the frame's bottom open to the right of x 5.8.
                curveTo(5.5315f, 13.9005f, 5.7998f, 14.1687f, 5.7998f, 14.5f)
                curveTo(5.7998f, 14.8313f, 5.5315f, 15.0995f, 5.2002f, 15.0996f)
                horizontalLineTo(1.7002f)
                curveTo(0.9014f, 15.0996f, 0.4004f, 14.3806f, 0.4004f, 13.6875f)
                verticalLineTo(2.3125f)
                curveTo(0.4004f, 1.6194f, 0.9014f, 0.9004f, 1.7002f, 0.9004f)
                horizontalLineTo(14.2998f)
                close()
                moveTo(14.2998f, 7.9004f)
                curveTo(15.0561f, 7.9004f, 15.5996f, 8.5441f, 15.5996f, 9.25f)
                verticalLineTo(13.75f)
                curveTo(15.5996f, 14.4559f, 15.0561f, 15.0996f, 14.2998f, 15.0996f)
                horizontalLineTo(8.7002f)
                curveTo(7.9439f, 15.0996f, 7.4004f, 14.4559f, 7.4004f, 13.75f)
                verticalLineTo(9.25f)
                curveTo(7.4004f, 8.5441f, 7.9439f, 7.9004f, 8.7002f, 7.9004f)
                horizontalLineTo(14.2998f)
                close()
                // With PathFillType.NonZero, this contour is only a hole because it winds the
                // opposite way: the outer one goes down its right side and this one goes down its
                // left. The windings inside cancel to zero, leaving a 1.2-unit ring, for example
                // from x 7.4 to 8.6.
                moveTo(8.7002f, 9.0996f)
                curveTo(8.6865f, 9.0996f, 8.6662f, 9.1047f, 8.6436f, 9.1289f)
                curveTo(8.6203f, 9.1539f, 8.5996f, 9.1953f, 8.5996f, 9.25f)
                verticalLineTo(13.75f)
                curveTo(8.5996f, 13.8047f, 8.6203f, 13.8462f, 8.6436f, 13.8711f)
                curveTo(8.6662f, 13.8953f, 8.6865f, 13.9004f, 8.7002f, 13.9004f)
                horizontalLineTo(14.2998f)
                curveTo(14.3135f, 13.9004f, 14.3339f, 13.8953f, 14.3565f, 13.8711f)
                curveTo(14.3797f, 13.8462f, 14.4004f, 13.8047f, 14.4004f, 13.75f)
                verticalLineTo(9.25f)
                curveTo(14.4004f, 9.1953f, 14.3797f, 9.1539f, 14.3565f, 9.1289f)
                curveTo(14.3339f, 9.1047f, 14.3135f, 9.0996f, 14.2998f, 9.0996f)
                horizontalLineTo(8.7002f)
                close()
            }
        }.build()
        return _SmallWindow!!
    }

/**
 * Stays null until the first read of AppIcons.SmallWindow, and then holds the built image for
 * every later read.
 */
@Suppress("ObjectPropertyName")
private var _SmallWindow: ImageVector? = null
