/*
 * Defines the LoadMore icon as a 14 by 14 ImageVector held by a lazy delegate, built on first read
 * and reused afterwards. The drawing is one filled path inside a clip group: a ring formed by two
 * concentric circles with two short vertical capsules inside it.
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
 * NONE mode does no locking around the first build, and the one lazy value is shared by every
 * AppIcons receiver.
 */
public val AppIcons.LoadMore: ImageVector by lazy(mode = LazyThreadSafetyMode.NONE) {
        ImageVector.Builder(name = "LoadMore", defaultWidth = 14.0.dp, defaultHeight = 14.0.dp,
                viewportWidth = 14.0f, viewportHeight = 14.0f).apply {
            // The clip rectangle covers exactly the 14 by 14 viewport, so it only cuts drawing
            // that falls outside the viewport.
            group(name = "", clipPathData = PathData {
                moveTo(0.0f, 0.0f)
                horizontalLineToRelative(14.0f)
                verticalLineToRelative(14.0f)
                horizontalLineToRelative(-14.0f)
                close()
            }) {
                path(fill = SolidColor(Color(0xFF999999)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                        strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                    // Outer circle, centered at (7.001, 7.0) with radius 6.649, traced clockwise
                    // from the top.
                    moveTo(7.001f, 0.351f)
                    curveTo(10.674f, 0.351f, 13.65f, 3.327f, 13.65f, 7.0f)
                    curveTo(13.65f, 10.673f, 10.674f, 13.649f, 7.001f, 13.649f)
                    curveTo(3.328f, 13.649f, 0.352f, 10.673f, 0.352f, 7.0f)
                    curveTo(0.352f, 3.327f, 3.328f, 0.351f, 7.001f, 0.351f)
                    close()
                    // Inner circle of radius 5.601 traced counterclockwise from the top, so the
                    // nonzero fill leaves it empty and the ring is about 1.048 wide.
                    moveTo(7.001f, 1.399f)
                    curveTo(3.908f, 1.399f, 1.4f, 3.907f, 1.4f, 7.0f)
                    curveTo(1.4f, 10.093f, 3.908f, 12.601f, 7.001f, 12.601f)
                    curveTo(10.094f, 12.601f, 12.602f, 10.093f, 12.602f, 7.0f)
                    curveTo(12.602f, 3.907f, 10.094f, 1.399f, 7.001f, 1.399f)
                    close()
                    // Left capsule, 1.05 wide with half-circle ends of radius 0.525, centered at x
                    // 4.857 and running y 4.988 to 7.263.
                    moveTo(4.857f, 4.988f)
                    curveTo(5.147f, 4.988f, 5.382f, 5.223f, 5.382f, 5.513f)
                    verticalLineTo(6.738f)
                    curveTo(5.381f, 7.028f, 5.147f, 7.262f, 4.857f, 7.263f)
                    curveTo(4.568f, 7.263f, 4.332f, 7.028f, 4.332f, 6.738f)
                    verticalLineTo(5.513f)
                    curveTo(4.332f, 5.223f, 4.567f, 4.988f, 4.857f, 4.988f)
                    close()
                    // The right capsule mirrors the left one about x 7.001, since (4.857 + 9.145)
                    // / 2 = 7.001.
                    moveTo(9.145f, 4.988f)
                    curveTo(9.434f, 4.988f, 9.67f, 5.223f, 9.67f, 5.513f)
                    verticalLineTo(6.738f)
                    curveTo(9.669f, 7.028f, 9.434f, 7.263f, 9.145f, 7.263f)
                    curveTo(8.855f, 7.262f, 8.621f, 7.028f, 8.62f, 6.738f)
                    verticalLineTo(5.513f)
                    curveTo(8.62f, 5.223f, 8.855f, 4.988f, 9.145f, 4.988f)
                    close()
                }
            }
        }
            .build()
    }
