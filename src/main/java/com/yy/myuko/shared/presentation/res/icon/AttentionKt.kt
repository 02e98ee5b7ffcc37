/*
 * Builds a 16 by 16 dp filled vector of a ring holding a vertical bar and a dot, and keeps it in a
 * file-level variable. All four subpaths share one fill and the default non-zero rule, so which
 * areas fill depends on the direction each subpath is traced.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Attention 的 ImageVector 快照，形状为圆内感叹号。
 */
private var cachedAttention: ImageVector? = null

/**
 * The first read finds the variable null, runs the builder, stores the result through also and
 * returns it; every later read returns that same instance without rebuilding.
 */
val AppIcons.Attention: ImageVector
    get() = cachedAttention ?: ImageVector.Builder(
        name = "Attention",
        defaultWidth = 16.0.dp,
        defaultHeight = 16.0.dp,
        viewportWidth = 16.0f,
        viewportHeight = 16.0f
    ).apply {
        path(
            fill = SolidColor(Color(0xFF1A1A1A)),
            stroke = null,
            fillAlpha = 1.0f,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4.0f,
            pathFillType = DefaultFillType
        ) {
            // Outer circle of radius 7.6 around (8, 8), traced top, right, bottom, left, which is
            // clockwise on screen.
            moveTo(8.0f, 0.4004f)
            curveTo(10.0985f, 0.4004f, 11.9994f, 1.2513f, 13.374f, 2.626f)
            curveTo(14.7487f, 4.0007f, 15.5996f, 5.9015f, 15.5996f, 8.0f)
            curveTo(15.5996f, 10.0985f, 14.7487f, 11.9994f, 13.374f, 13.374f)
            curveTo(11.9994f, 14.7487f, 10.0985f, 15.5996f, 8.0f, 15.5996f)
            curveTo(5.9015f, 15.5996f, 4.0007f, 14.7487f, 2.626f, 13.374f)
            curveTo(1.2513f, 11.9994f, 0.4004f, 10.0985f, 0.4004f, 8.0f)
            curveTo(0.4004f, 5.9015f, 1.2513f, 4.0007f, 2.626f, 2.626f)
            curveTo(4.0007f, 1.2513f, 5.9015f, 0.4004f, 8.0f, 0.4004f)
            close()

            // Inner circle of radius 6.4 traced top, left, bottom, right, the other way round; the
            // windings cancel inside it, so only a ring 1.2 wide is filled.
            moveTo(8.0f, 1.5996f)
            curveTo(6.2326f, 1.5996f, 4.6335f, 2.3158f, 3.4746f, 3.4746f)
            curveTo(2.3158f, 4.6335f, 1.5996f, 6.2326f, 1.5996f, 8.0f)
            curveTo(1.5996f, 9.7675f, 2.3158f, 11.3666f, 3.4746f, 12.5254f)
            curveTo(4.6335f, 13.6842f, 6.2326f, 14.4004f, 8.0f, 14.4004f)
            curveTo(9.7675f, 14.4004f, 11.3666f, 13.6842f, 12.5254f, 12.5254f)
            curveTo(13.6842f, 11.3666f, 14.4004f, 9.7675f, 14.4004f, 8.0f)
            curveTo(14.4004f, 6.2326f, 13.6842f, 4.6335f, 12.5254f, 3.4746f)
            curveTo(11.3666f, 2.3158f, 9.7675f, 1.5996f, 8.0f, 1.5996f)
            close()

            // Dot of radius about 0.875 centered near (8, 11.67), traced clockwise inside the
            // empty hole, so it fills.
            moveTo(8.001f, 10.7998f)
            curveTo(8.4842f, 10.7998f, 8.876f, 11.1916f, 8.876f, 11.6748f)
            curveTo(8.876f, 12.1581f, 8.4842f, 12.5498f, 8.001f, 12.5498f)
            curveTo(7.5177f, 12.5498f, 7.126f, 12.1581f, 7.126f, 11.6748f)
            curveTo(7.126f, 11.1916f, 7.5177f, 10.7998f, 8.001f, 10.7998f)
            close()

            // Bar 1.2 wide from y 3.2 to 10 with rounded ends, also clockwise, leaving a gap of
            // 0.8 above the dot.
            moveTo(8.0f, 3.2002f)
            curveTo(8.3314f, 3.2002f, 8.5996f, 3.4684f, 8.5996f, 3.7998f)
            verticalLineTo(9.3994f)
            curveTo(8.5996f, 9.7308f, 8.3314f, 10.0f, 8.0f, 10.0f)
            curveTo(7.6686f, 10.0f, 7.4004f, 9.7308f, 7.4004f, 9.3994f)
            verticalLineTo(3.7998f)
            curveTo(7.4004f, 3.4684f, 7.6686f, 3.2002f, 8.0f, 3.2002f)
            close()
        }
    }.build().also { cachedAttention = it }
