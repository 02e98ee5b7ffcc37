/*
 * Builds a 16 by 16 dp icon from three filled paths and caches it in a private file-level
 * variable. The AppIcons.PinToTop getter therefore runs ImageVector.Builder only on its first read
 * and returns that same instance afterwards. The paths are painted in declaration order, so each
 * later path covers the earlier ones where they overlap.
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

/**
 * The getter checks the cache first; once the assignment below has run, every later read takes the
 * early return.
 */
val AppIcons.PinToTop: ImageVector
    get() {
        if (_PinToTop != null) {
            return _PinToTop!!
        }
        // The viewport matches the dp size, so one path unit is one dp at default size; the shapes
        // only reach x = 14, leaving the right 2 units empty.
        _PinToTop = ImageVector.Builder(
            name = "PinToTop",
            defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f
        ).apply {
            // Base layer: a shape from x 0 to 14 with 2-unit rounded top corners. Its bottom edge
            // dips to a notch, running from (14, 14.882) in to about (7, 13.2) and back out to (0,
            // 14.882), which gives a ribbon-like outline.
            path(
                fill = SolidColor(Color(0xFFFFAE01)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(0.0f, 2.0f)
                curveTo(0.0f, 0.8954f, 0.8954f, 0.0f, 2.0f, 0.0f)
                horizontalLineTo(12.0f)
                curveTo(13.1046f, 0.0f, 14.0f, 0.8954f, 14.0f, 2.0f)
                verticalLineTo(8.25f)
                verticalLineTo(14.882f)
                curveTo(14.0f, 15.6253f, 13.2177f, 16.1088f, 12.5528f, 15.7764f)
                lineTo(7.8944f, 13.4472f)
                curveTo(7.3314f, 13.1657f, 6.6686f, 13.1657f, 6.1056f, 13.4472f)
                lineTo(1.4472f, 15.7764f)
                curveTo(0.7823f, 16.1088f, 0.0f, 15.6253f, 0.0f, 14.882f)
                verticalLineTo(2.0f)
                close()
            }
            // Second layer repeats the same top and left edge but cuts diagonally from (14, 8.882)
            // through (7, 13) to the bottom-left tip. It covers only the upper-left part of the
            // base, so a lower-right strip of the first fill stays visible.
            path(
                fill = SolidColor(Color(0xFFFDD113)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(0.0f, 2.0f)
                curveTo(0.0f, 0.8954f, 0.8954f, 0.0f, 2.0f, 0.0f)
                horizontalLineTo(12.0f)
                curveTo(13.1046f, 0.0f, 14.0f, 0.8954f, 14.0f, 2.0f)
                verticalLineTo(8.882f)
                curveTo(14.0f, 9.2607f, 13.786f, 9.607f, 13.4472f, 9.7764f)
                lineTo(7.0f, 13.0f)
                lineTo(1.4472f, 15.7764f)
                curveTo(0.7823f, 16.1088f, 0.0f, 15.6253f, 0.0f, 14.882f)
                verticalLineTo(2.0f)
                close()
            }
            // Drawn last, so it sits on top of both coloured layers: a five-pointed star spanning
            // roughly x 0 to 7 and y 0 to 6.6 in the top-left corner, with straight edges and
            // short curves rounding each point.
            path(
                fill = SolidColor(Color.White),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(3.4998f, 0.0f)
                curveTo(3.304f, 0.0f, 3.1258f, 0.1072f, 3.0423f, 0.2752f)
                lineTo(2.2505f, 1.875f)
                lineTo(0.4291f, 2.1387f)
                curveTo(0.2419f, 2.1655f, 0.0862f, 2.2904f, 0.0261f, 2.4601f)
                curveTo(-0.034f, 2.6306f, 0.0114f, 2.8185f, 0.1437f, 2.9465f)
                lineTo(1.4785f, 4.244f)
                lineTo(1.1689f, 6.0431f)
                curveTo(1.1374f, 6.2246f, 1.218f, 6.4062f, 1.3762f, 6.5126f)
                curveTo(1.4633f, 6.5703f, 1.5652f, 6.6f, 1.6674f, 6.6f)
                curveTo(1.7513f, 6.6f, 1.8357f, 6.5799f, 1.9122f, 6.5405f)
                lineTo(3.5f, 5.7082f)
                lineTo(5.0881f, 6.5405f)
                curveTo(5.1644f, 6.5799f, 5.2487f, 6.6f, 5.3323f, 6.6f)
                curveTo(5.4348f, 6.6f, 5.5366f, 6.5703f, 5.6237f, 6.5126f)
                curveTo(5.7819f, 6.4062f, 5.8623f, 6.2246f, 5.831f, 6.0431f)
                lineTo(5.5215f, 4.244f)
                lineTo(6.8564f, 2.9465f)
                curveTo(6.9885f, 2.8184f, 7.0341f, 2.6306f, 6.9738f, 2.4601f)
                curveTo(6.9135f, 2.2904f, 6.7578f, 2.1655f, 6.5707f, 2.1387f)
                lineTo(4.7493f, 1.875f)
                lineTo(3.9574f, 0.2752f)
                curveTo(3.8745f, 0.1072f, 3.6959f, 0.0f, 3.4998f, 0.0f)
                close()
            }
        }.build()

        // The assignment above has just stored a non-null value, so the !! cannot throw on this
        // path.
        return _PinToTop!!
    }

/**
 * Backing cache for the getter; it is private to the file, so only AppIcons.PinToTop reads or
 * writes it, and it stays null until the first read.
 */
private var _PinToTop: ImageVector? = null
