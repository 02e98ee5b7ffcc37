/*
 * Builds a ring with a right-pointing chevron inside it and caches the ImageVector behind the
 * AppIcons.ArrowRightCircle extension. The first read builds and stores the vector, and later
 * reads return the stored instance. All three subpaths sit in one path call, so they share its
 * fill and its NonZero rule, and the hole in the ring depends on their winding directions.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the first read of ArrowRightCircle. After that it holds the instance every read
 * returns.
 */
private var cachedArrowRightCircle: ImageVector? = null

public val AppIcons.ArrowRightCircle: ImageVector
    get() {
        if (cachedArrowRightCircle != null) {
            return cachedArrowRightCircle!!
        }
        cachedArrowRightCircle = Builder(
            name = "ArrowRightCircle",
            defaultWidth = 15.0.dp,
            defaultHeight = 15.0.dp,
            viewportWidth = 15.1992f,
            viewportHeight = 15.1992f,
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // The outer circle has radius 7.5996 about (7.5996, 7.5996) and is traced through
                // right, bottom and left. Each quarter places its control points 4.1974 from its
                // ends, which is 0.5523 × the radius, the usual cubic approximation of a circle
                // arc.
                moveTo(7.5996f, 0.0f)
                curveTo(11.797f, 0.0f, 15.1992f, 3.4022f, 15.1992f, 7.5996f)
                curveTo(15.1992f, 11.797f, 11.797f, 15.1992f, 7.5996f, 15.1992f)
                curveTo(3.4022f, 15.1992f, 0.0f, 11.797f, 0.0f, 7.5996f)
                curveTo(0.0f, 3.4022f, 3.4022f, 0.0f, 7.5996f, 0.0f)
                close()
                // The inner circle has radius 6.4004 and is traced the opposite way, through left,
                // bottom and right. Under NonZero the two windings cancel inside it, leaving a
                // hole and a ring 1.1992 units thick. Tracing it the same way as the outer circle
                // would fill the disc solid.
                moveTo(7.5996f, 1.1992f)
                curveTo(4.065f, 1.1992f, 1.1992f, 4.065f, 1.1992f, 7.5996f)
                curveTo(1.1992f, 11.1342f, 4.065f, 14.0f, 7.5996f, 14.0f)
                curveTo(11.1342f, 14.0f, 14.0f, 11.1342f, 14.0f, 7.5996f)
                curveTo(14.0f, 4.065f, 11.1342f, 1.1992f, 7.5996f, 1.1992f)
                close()
                // The chevron lies wholly inside the hole, where the winding count is zero, so it
                // is filled whatever its own direction. Its inner vertex is at (8.8506, 7.5986)
                // and its rounded tip reaches about x = 10.3.
                moveTo(6.126f, 4.0254f)
                curveTo(6.3603f, 3.7911f, 6.7393f, 3.7911f, 6.9736f, 4.0254f)
                lineTo(10.124f, 7.1748f)
                curveTo(10.3583f, 7.4091f, 10.3583f, 7.7891f, 10.124f, 8.0234f)
                lineTo(6.9736f, 11.1738f)
                curveTo(6.7394f, 11.4076f, 6.3602f, 11.4076f, 6.126f, 11.1738f)
                curveTo(5.8917f, 10.9395f, 5.8917f, 10.5595f, 6.126f, 10.3252f)
                lineTo(8.8506f, 7.5986f)
                lineTo(6.126f, 4.8731f)
                curveTo(5.8917f, 4.6387f, 5.8917f, 4.2597f, 6.126f, 4.0254f)
                close()
            }
        }.build()
        return cachedArrowRightCircle!!
    }
