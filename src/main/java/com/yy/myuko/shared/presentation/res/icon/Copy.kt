/*
 * Lazily builds and caches a 16-by-16 vector image made of one filled path with five subpaths: a
 * rounded square frame, an L-shaped bar along the top and right outside that frame, and two short
 * horizontal bars inside it. The getter is the only entry point: its first call runs the builder
 * and stores the result in the file-private field, and later calls return that same instance. All
 * subpaths share one path and the NonZero fill rule, so the direction each subpath is traced in
 * decides which regions are painted and which stay empty.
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

public val AppIcons.Copy: ImageVector
    get() {
        // Returns the stored instance when the field is set, so no new ImageVector is built while
        // it holds a value.
        if (_Copy != null) {
            return _Copy!!
        }
        // Default size equals the viewport in both axes, so one path unit maps to one dp at 16.dp;
        // drawn at 32.dp, each unit becomes 2dp.
        _Copy = ImageVector.Builder(
            name = "Copy",
            defaultWidth = 16.0.dp, 
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Outer edge of the frame, traced clockwise on screen: from (11.375, 3.0254) round
                // the top-right corner, down to y 15.5996, left to x 0.4004 and back up, with
                // corner curves of radius about 1.6 (12.9746 minus 11.375).
                moveTo(11.375f, 3.0254f)
                curveTo(12.2587f, 3.0254f, 12.9746f, 3.7414f, 12.9746f, 4.625f)
                verticalLineTo(14.0f)
                curveTo(12.9746f, 14.8837f, 12.2587f, 15.5996f, 11.375f, 15.5996f)
                horizontalLineTo(2.0f)
                curveTo(1.1164f, 15.5996f, 0.4004f, 14.8837f, 0.4004f, 14.0f)
                verticalLineTo(4.625f)
                curveTo(0.4004f, 3.7414f, 1.1164f, 3.0254f, 2.0f, 3.0254f)
                horizontalLineTo(11.375f)
                close()
                // Inner edge, 1.2 units inside the outer one (1.5996 minus 0.4004), traced the
                // opposite way. Under NonZero the two windings cancel, so the inside stays empty
                // and only a band 1.2 wide is painted; reversing this subpath would fill the whole
                // square.
                moveTo(2.0f, 4.2246f)
                curveTo(1.7791f, 4.2246f, 1.5996f, 4.4041f, 1.5996f, 4.625f)
                verticalLineTo(14.0f)
                curveTo(1.5996f, 14.2209f, 1.7791f, 14.4004f, 2.0f, 14.4004f)
                horizontalLineTo(11.375f)
                curveTo(11.5959f, 14.4004f, 11.7754f, 14.2209f, 11.7754f, 14.0f)
                verticalLineTo(4.625f)
                curveTo(11.7754f, 4.4041f, 11.5959f, 4.2246f, 11.375f, 4.2246f)
                horizontalLineTo(2.0f)
                close()
                // L-shaped bar 1.2 units thick: down the right side from y 0.4004 to 11.5 and
                // along the top to x 5.375, with half-round ends of radius 0.6 at both open tips.
                // It lies wholly outside the frame, so its winding never meets the hole.
                moveTo(14.0f, 0.4004f)
                curveTo(14.8837f, 0.4004f, 15.5996f, 1.1164f, 15.5996f, 2.0f)
                verticalLineTo(11.5f)
                curveTo(15.5996f, 11.8314f, 15.3314f, 12.0996f, 15.0f, 12.0996f)
                curveTo(14.6686f, 12.0996f, 14.4004f, 11.8314f, 14.4004f, 11.5f)
                verticalLineTo(2.0f)
                curveTo(14.4004f, 1.7791f, 14.2209f, 1.5996f, 14.0f, 1.5996f)
                horizontalLineTo(5.375f)
                curveTo(5.0436f, 1.5996f, 4.7754f, 1.3314f, 4.7754f, 1.0f)
                curveTo(4.7754f, 0.6686f, 5.0436f, 0.4004f, 5.375f, 0.4004f)
                horizontalLineTo(14.0f)
                close()
                // Lower bar, centred on y 9.3125 and running from x 3.625 to 7.125, with rounded
                // ends of radius 0.6 (8.7129 to 9.9121 tall).
                moveTo(7.125f, 8.7129f)
                curveTo(7.4564f, 8.7129f, 7.7246f, 8.9811f, 7.7246f, 9.3125f)
                curveTo(7.7246f, 9.6439f, 7.4564f, 9.9121f, 7.125f, 9.9121f)
                horizontalLineTo(3.625f)
                curveTo(3.2936f, 9.9121f, 3.0254f, 9.6439f, 3.0254f, 9.3125f)
                curveTo(3.0254f, 8.9811f, 3.2936f, 8.7129f, 3.625f, 8.7129f)
                horizontalLineTo(7.125f)
                close()
                // Upper bar, centred on y 6.6875 and 1.75 units longer than the lower one, ending
                // at x 8.875 instead of 7.125.
                moveTo(8.875f, 6.0879f)
                curveTo(9.2064f, 6.0879f, 9.4746f, 6.3561f, 9.4746f, 6.6875f)
                curveTo(9.4746f, 7.0189f, 9.2064f, 7.2871f, 8.875f, 7.2871f)
                horizontalLineTo(3.625f)
                curveTo(3.2936f, 7.2871f, 3.0254f, 7.0189f, 3.0254f, 6.6875f)
                curveTo(3.0254f, 6.3561f, 3.2936f, 6.0879f, 3.625f, 6.0879f)
                horizontalLineTo(8.875f)
                close()
            }
        }.build()

        // Non-null here because the assignment above stores the built vector before this return.
        return _Copy!!
    }

/**
 * Cache read by the getter. It is null until the first access and then holds the built vector, and
 * nothing in this file resets it.
 */
private var _Copy: ImageVector? = null
