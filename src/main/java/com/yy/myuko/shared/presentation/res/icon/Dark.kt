/*
 * Builds a 16 by 16 icon from one path filled with the fixed opaque color 0xFF1A1A1A. The result
 * is cached in a file-private variable, so the first read of AppIcons.Dark builds it and later
 * reads return that same instance.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds the built icon. It is null until the getter first runs, and nothing in this file resets
 * it.
 */
private var _dark: ImageVector? = null

val AppIcons.Dark: ImageVector
    get() {
        if (_dark != null) {
            return _dark!!
        }
        // Reached only while the cache is empty. The vector is stored before the return, so later
        // reads skip the builder.
        _dark = ImageVector.Builder(
            name = "Dark",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                // The first subpath is the filled interior. Its large arc is a circle of radius
                // 6.4 around (8, 8), running from 1.5996 to 14.4004 on each axis.
                moveTo(5.4912f, 5.4541f)
                curveTo(5.4914f, 3.9356f, 6.1611f, 2.5747f, 7.2207f, 1.6485f)
                curveTo(4.0537f, 2.033f, 1.5996f, 4.7292f, 1.5996f, 8.0f)
                curveTo(1.5996f, 11.5346f, 4.4654f, 14.4004f, 8.0f, 14.4004f)
                curveTo(11.2711f, 14.4004f, 13.9664f, 11.9457f, 14.3506f, 8.7783f)
                curveTo(13.4244f, 9.838f, 12.0644f, 10.5087f, 10.5459f, 10.5088f)
                curveTo(7.7544f, 10.5088f, 5.4912f, 8.2457f, 5.4912f, 5.4541f)
                close()
                // The second subpath is the outline around the first. Its outer circle has radius
                // 7.6 around (8, 8), and its inner curve starts at x = 6.6914, which is 1.2 to the
                // right of the first subpath's 5.4912, so the outline is about 1.2 units wide.
                moveTo(6.6914f, 5.4541f)
                curveTo(6.6914f, 7.5829f, 8.4171f, 9.3086f, 10.5459f, 9.3086f)
                curveTo(12.3366f, 9.3084f, 13.8434f, 8.087f, 14.2754f, 6.4307f)
                lineTo(14.3096f, 6.333f)
                curveTo(14.4078f, 6.1167f, 14.6281f, 5.9751f, 14.8721f, 5.9815f)
                curveTo(15.1508f, 5.9888f, 15.3881f, 6.1879f, 15.4443f, 6.461f)
                curveTo(15.5467f, 6.9584f, 15.5996f, 7.4733f, 15.5996f, 8.0f)
                curveTo(15.5996f, 12.1974f, 12.1974f, 15.5996f, 8.0f, 15.5996f)
                curveTo(3.8026f, 15.5996f, 0.4004f, 12.1974f, 0.4004f, 8.0f)
                curveTo(0.4004f, 3.8026f, 3.8026f, 0.4004f, 8.0f, 0.4004f)
                curveTo(8.5267f, 0.4004f, 9.0416f, 0.4533f, 9.5391f, 0.5557f)
                curveTo(9.8122f, 0.6119f, 10.0112f, 0.8492f, 10.0186f, 1.1279f)
                curveTo(10.0258f, 1.4067f, 9.8392f, 1.6543f, 9.5694f, 1.7246f)
                curveTo(7.913f, 2.1567f, 6.6916f, 3.6634f, 6.6914f, 5.4541f)
                close()
            }
        }.build()
        return _dark!!
    }
