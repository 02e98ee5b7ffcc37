/*
 * Builds a 91 by 90 dp vector icon from six filled paths, painted in declaration order so each
 * later path covers the earlier ones: a rounded rectangle, a flat ellipse below it, a tilted
 * rounded rectangle drawn twice, a small ellipse, and a rounded triangle on top. The first three
 * paths use the caller's brush at different alphas, and the last three use fixed colors. The built
 * ImageVector is stored in a file-private variable together with its brush, and later calls
 * with an equal brush return it from there.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The fill brush is applied only to the first three paths; each path's fillAlpha is applied on top
 * of any alpha the brush already carries.
 */
public fun AppIcons.NextVideo(fill: Brush): ImageVector {
        // Once the variable is set for an equal brush, the function returns it directly and skips
        // the path building below.
        if (_NextVideo != null && _NextVideoFill == fill) {
            return _NextVideo!!
        }
        // The viewport matches the default size, so one viewport unit equals one dp at default
        // size.
        _NextVideo = Builder(name = "NextVideo", defaultWidth = 91.0.dp, defaultHeight =
                90.0.dp, viewportWidth = 91.0f, viewportHeight = 90.0f).apply {
            // This path is a rounded rectangle spanning x 1 to 70.6 and y 1 to 54.7 at alpha 0.92.
            // For example, the bottom-right corner arc runs from (70.6, 41.7) to (57.6, 54.7), an
            // offset of 13 on each axis, which matches its 13-unit radius.
            path(
                fill = fill,
                fillAlpha = 0.92f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(14f, 1f)
                lineTo(57.6f, 1f)
                arcTo(13f, 13f, 0f, isMoreThanHalf = false, isPositiveArc = true,
                    70.6f, 14f)
                lineTo(70.6f, 41.7f)
                arcTo(13f, 13f, 0f, isMoreThanHalf = false, isPositiveArc = true,
                    57.6f, 54.7f)
                lineTo(14f, 54.7f)
                arcTo(13f, 13f, 0f, isMoreThanHalf = false, isPositiveArc = true,
                    1f, 41.7f)
                lineTo(1f, 14f)
                arcTo(13f, 13f, 0f, isMoreThanHalf = false, isPositiveArc = true,
                    14f, 1f)
                close()
            }
            path(
                fill = fill,
                fillAlpha = 0.46f,
                stroke = null,
                strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(15.939f, 74.783f)
                // This path is a full ellipse with radii 29.49 by 5.218, centered at (15.939 +
                // 29.49, 74.783) = (45.429, 74.783). It is drawn as two half arcs of width 58.981
                // that go out and back, because an arc whose end equals its start draws nothing.
                arcToRelative(29.49f, 5.218f, 0f, isMoreThanHalf = true, isPositiveArc = false,
                    58.981f, 0f)
                arcToRelative(29.49f, 5.218f, 0f, isMoreThanHalf = true, isPositiveArc = false,
                    -58.981f, 0f)
                close()
            }
            // This path is a tilted rounded rectangle. Every corner uses the same ellipse radii
            // rotated by 120.128 degrees, and straight sides join the arc ends, for example from
            // (18.048, 18.287) to (63.379, 5.984).
            path(
                fill = fill,
                fillAlpha = 0.46f,
                stroke = null,
                strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(18.048f, 18.287f)
                lineTo(63.379f, 5.984f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 80.41f, 15.867f)
                lineTo(87.342f, 42.557f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 77.351f, 59.774f)
                lineTo(32.02f, 72.077f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 14.989f, 62.194f)
                lineTo(8.057f, 35.504f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 18.048f, 18.287f)
                close()
            }
            // This path repeats the previous outline exactly, with a fixed white fill and a 2-unit
            // white stroke at half alpha. The stroke straddles the outline, so it extends 1 unit
            // on each side of the edge. Both paths must keep identical coordinates, or the stroke
            // will drift off the filled shape beneath it.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 0.46f,
                stroke = SolidColor(Color.White),
                strokeAlpha = 0.5f,
                strokeLineWidth = 2.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(18.048f, 18.287f)
                lineTo(63.379f, 5.984f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 80.41f, 15.867f)
                lineTo(87.342f, 42.557f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 77.351f, 59.774f)
                lineTo(32.02f, 72.077f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 14.989f, 62.194f)
                lineTo(8.057f, 35.504f)
                arcTo(14.076f, 13.923f, 120.128f, isMoreThanHalf = false,
                    isPositiveArc = true, 18.048f, 18.287f)
                close()
            }
            // This path is a small ellipse with radii 7.373 by 8.696, centered at (38.564 + 7.373,
            // 43.479) ≈ (45.937, 43.479), drawn with the same pair of half arcs. Its fixed color
            // ignores the fill argument.
            path(
                fill = SolidColor(Color(0xFF00D5FF)),
                fillAlpha = 0.46f,
                stroke = null,
                strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(38.564f, 43.479f)
                arcToRelative(7.373f, 8.696f, 0f, isMoreThanHalf = true, isPositiveArc = false,
                    14.745f, 0f)
                arcToRelative(7.373f, 8.696f, 0f, isMoreThanHalf = true, isPositiveArc = false,
                    -14.745f, 0f)
                close()
            }
            // This path is an opaque rounded triangle drawn last, so it sits above every other
            // path. Each corner is a cubic curve and each side is a straight line, for example
            // from (55.886, 38.29) to (47.564, 47.204).
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(54.536f, 33.34f)
                curveTo(56.696f, 33.939f, 57.431f, 36.635f, 55.886f, 38.29f)
                lineTo(47.564f, 47.204f)
                curveTo(45.96f, 48.922f, 43.123f, 48.234f, 42.507f, 45.978f)
                lineTo(39.196f, 33.837f)
                curveTo(38.581f, 31.582f, 40.66f, 29.492f, 42.902f, 30.114f)
                lineTo(54.536f, 33.34f)
                close()
            }
        }
            .build()
        _NextVideoFill = fill
        // The non-null assertion holds here because the variable was assigned just above.
        return _NextVideo!!
    }

/**
 * This file-private cache backs the function; it starts as null and is set whenever the brush
 * differs from the cached one.
 */
private var _NextVideo: ImageVector? = null

private var _NextVideoFill: Brush? = null
