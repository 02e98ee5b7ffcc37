/*
 * Defines the LoadMore3 icon as a 12 by 12 ImageVector built lazily on first read and reused
 * afterwards. One filled path inside a full-viewport clip group draws a ring with an outlined
 * right-pointing triangle centered in it.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.LazyThreadSafetyMode

/**
 * NONE mode does no locking on the first build, and the value is the same for every AppIcons
 * receiver.
 */
public val AppIcons.LoadMore3: ImageVector by lazy(mode = LazyThreadSafetyMode.NONE) {
        ImageVector.Builder(name = "LoadMore3", defaultWidth = 12.0.dp, defaultHeight = 12.0.dp,
                viewportWidth = 12.0f, viewportHeight = 12.0f).apply {
            // This clip rectangle equals the 12 by 12 viewport.
            group(name = "", clipPathData = PathData {
                moveTo(0.0f, 0.0f)
                horizontalLineToRelative(12.0f)
                verticalLineToRelative(12.0f)
                horizontalLineToRelative(-12.0f)
                close()
            }) {
                path(fill = SolidColor(Color(0xFF999999)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                        strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                    // Outer circle centered at (6.001, 6.0) with radius 5.7, traced clockwise from
                    // the top.
                    moveTo(6.001f, 0.301f)
                    curveTo(9.149f, 0.301f, 11.701f, 2.852f, 11.701f, 6.0f)
                    curveTo(11.701f, 9.148f, 9.149f, 11.7f, 6.001f, 11.7f)
                    curveTo(2.853f, 11.7f, 0.302f, 9.148f, 0.302f, 6.0f)
                    curveTo(0.302f, 2.852f, 2.853f, 0.301f, 6.001f, 0.301f)
                    close()
                    // Inner circle of radius 4.8 traced counterclockwise, so the nonzero fill
                    // leaves it empty and the ring is 0.9 wide.
                    moveTo(6.001f, 1.2f)
                    curveTo(3.35f, 1.2f, 1.201f, 3.349f, 1.201f, 6.0f)
                    curveTo(1.201f, 8.651f, 3.35f, 10.801f, 6.001f, 10.801f)
                    curveTo(8.652f, 10.801f, 10.802f, 8.651f, 10.802f, 6.0f)
                    curveTo(10.802f, 3.349f, 8.652f, 1.2f, 6.001f, 1.2f)
                    close()
                    // Outer triangle with rounded corners: it spans about y 3.7 to 8.3 and has its
                    // tip at x 8.326 on the center line y 6.0.
                    moveTo(4.658f, 3.731f)
                    curveTo(4.801f, 3.652f, 4.977f, 3.657f, 5.115f, 3.743f)
                    lineTo(8.115f, 5.618f)
                    curveTo(8.247f, 5.7f, 8.326f, 5.845f, 8.326f, 6.0f)
                    curveTo(8.326f, 6.155f, 8.247f, 6.3f, 8.115f, 6.382f)
                    lineTo(5.115f, 8.257f)
                    curveTo(4.977f, 8.343f, 4.801f, 8.348f, 4.658f, 8.269f)
                    curveTo(4.515f, 8.189f, 4.427f, 8.039f, 4.427f, 7.875f)
                    verticalLineTo(4.125f)
                    curveTo(4.427f, 3.961f, 4.515f, 3.811f, 4.658f, 3.731f)
                    close()
                    // The inner triangle, with its tip at (7.026, 6.0), runs opposite to the outer
                    // one, so it is cut out and the triangle shows as an outline.
                    moveTo(5.326f, 7.063f)
                    lineTo(7.026f, 6.0f)
                    lineTo(5.326f, 4.937f)
                    verticalLineTo(7.063f)
                    close()
                }
            }
        }
            .build()
    }
