/*
 * Builds a speech-bubble icon with three dots as a 16×16 dp vector image, cached in the private
 * nullable field at the end of the file: the getter returns the field when set and otherwise
 * builds, stores and returns the image. The single path holds five closed contours: the outer
 * bubble with its tail, an inner outline that cuts out the bubble's interior, and three short
 * rounded bars.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.DefaultStrokeLineMiter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.Reply: ImageVector
    get() {
        if (_Reply != null) return _Reply!!
        // A 16×16 viewport means one unit is one dp; the fill is solid and the other paint
        // settings are library defaults, including the non-zero fill rule that the hollow outline
        // depends on.
        _Reply = ImageVector.Builder("Reply", 16.dp, 16.dp,
                viewportWidth = 16f, viewportHeight = 16f).apply { path(fill = SolidColor(Color(0xFF1A1A1A)),
                    fillAlpha = DefaultAlpha, strokeAlpha = DefaultAlpha,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = DefaultStrokeLineMiter, pathFillType = DefaultFillType) {
                    // The outer contour starts at the top right and runs clockwise on screen: down
                    // the right side, along the bottom to the tail, which points down to about (4,
                    // 15.5), and then up the left side.
                    moveTo(15f, 0.4004f)
                    curveTo(15.3314f, 0.4004f, 15.5996f, 0.6686f, 15.5996f, 1.0f)
                    verticalLineTo(13.0f)
                    curveTo(15.5996f, 13.3314f, 15.3314f, 13.5996f, 15.0f, 13.5996f)
                    horizontalLineTo(7.8086f)
                    // The tail's right edge slants from x 7.8086 on the bubble's bottom down to
                    // its rounded tip.
                    lineTo(4.4473f, 15.5205f)
                    curveTo(4.2616f, 15.6266f, 4.0336f, 15.6259f, 3.8486f, 15.5186f)
                    curveTo(3.6639f, 15.4112f, 3.5498f, 15.2138f, 3.5498f, 15.0f)
                    verticalLineTo(13.5996f)
                    horizontalLineTo(1f)
                    curveTo(0.6686f, 13.5996f, 0.4004f, 13.3314f, 0.4004f, 13.0f)
                    verticalLineTo(1f)
                    curveTo(0.4004f, 0.6686f, 0.6686f, 0.4004f, 1.0f, 0.4004f)
                    horizontalLineTo(15f)
                    close()
                    // The inner contour runs counterclockwise on screen, opposite to the outer
                    // one. Under the non-zero rule the band between the two keeps winding 1 and is
                    // filled, while the area inside drops to 0. This leaves an outline 1.2 units
                    // wide; reversing this contour's direction would fill the bubble solid.
                    moveTo(1.5996f, 12.4004f)
                    horizontalLineTo(4.1504f)
                    curveTo(4.4816f, 12.4006f, 4.75f, 12.6688f, 4.75f, 13.0f)
                    verticalLineTo(13.9658f)
                    lineTo(7.3525f, 12.4795f)
                    lineTo(7.4229f, 12.4453f)
                    curveTo(7.4948f, 12.4159f, 7.5722f, 12.4004f, 7.6504f, 12.4004f)
                    horizontalLineTo(14.4004f)
                    verticalLineTo(1.5996f)
                    horizontalLineTo(1.5996f)
                    verticalLineTo(12.4004f)
                    close()
                    // First of three dots at x 4.5, 8 and 11.5, each a bar 1.2 wide from y 5.7998
                    // to 8.1992 with round ends; they run clockwise like the outer edge, so they
                    // are filled inside the hole.
                    moveTo(4.5f, 5.7998f)
                    curveTo(4.8314f, 5.7998f, 5.1006f, 6.0681f, 5.1006f, 6.3994f)
                    verticalLineTo(7.5996f)
                    curveTo(5.1005f, 7.9309f, 4.8313f, 8.1992f, 4.5f, 8.1992f)
                    curveTo(4.1688f, 8.1991f, 3.9005f, 7.9308f, 3.9004f, 7.5996f)
                    verticalLineTo(6.3994f)
                    curveTo(3.9004f, 6.0681f, 4.1687f, 5.7999f, 4.5f, 5.7998f)
                    close()
                    moveTo(8f, 5.7998f)
                    curveTo(8.3314f, 5.7998f, 8.6006f, 6.0681f, 8.6006f, 6.3994f)
                    verticalLineTo(7.5996f)
                    curveTo(8.6005f, 7.9309f, 8.3313f, 8.1992f, 8.0f, 8.1992f)
                    curveTo(7.6688f, 8.1991f, 7.4005f, 7.9308f, 7.4004f, 7.5996f)
                    verticalLineTo(6.3994f)
                    curveTo(7.4004f, 6.0681f, 7.6687f, 5.7999f, 8.0f, 5.7998f)
                    close()
                    moveTo(11.5f, 5.7998f)
                    curveTo(11.8314f, 5.7998f, 12.1006f, 6.0681f, 12.1006f, 6.3994f)
                    verticalLineTo(7.5996f)
                    curveTo(12.1005f, 7.9309f, 11.8313f, 8.1992f, 11.5f, 8.1992f)
                    curveTo(11.1688f, 8.1991f, 10.9005f, 7.9308f, 10.9004f, 7.5996f)
                    verticalLineTo(6.3994f)
                    curveTo(10.9004f, 6.0681f, 11.1687f, 5.7999f, 11.5f, 5.7998f)
                    close()
                } }.build()
        return _Reply!!
    }

private var _Reply: ImageVector? = null
