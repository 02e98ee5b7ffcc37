/*
 * Lazily builds and caches a 16-unit, 16.dp dark vector icon from one path of three subpaths. An
 * outer circle and a reversed inner circle leave a ring under nonzero fill, and a hand shape sits
 * inside the ring's hole.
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

public val AppIcons.Time2: ImageVector
    get() {
        if (_Time2 != null) {
            return _Time2!!
        }
        _Time2 = ImageVector.Builder(
            name = "Time2",
            defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f,
        ).apply {
            // Color(0xFF1A1A1A) is an ARGB literal with alpha 0xFF, so the fill is fully opaque.
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is a circle centred at (8, 8) with radius 7.5996, made of four quarter
                // arcs. Each handle is 4.1974 = 7.5996 × 0.5523, the cubic quarter-circle constant
                // 4/3·tan(22.5°).
                moveTo(8.0f, 0.4004f)
                curveTo(12.1974f, 0.4004f, 15.5996f, 3.8026f, 15.5996f, 8.0f)
                curveTo(15.5996f, 12.1974f, 12.1974f, 15.5996f, 8.0f, 15.5996f)
                curveTo(3.8026f, 15.5996f, 0.4004f, 12.1974f, 0.4004f, 8.0f)
                curveTo(0.4004f, 3.8026f, 3.8026f, 0.4004f, 8.0f, 0.4004f)
                close()
                // This radius-6.4004 circle is traced against the outer one. The band between them
                // winds to 1 and the centre winds to 0, leaving a ring 1.1992 units wide.
                moveTo(8.0f, 1.5996f)
                curveTo(4.4654f, 1.5996f, 1.5996f, 4.4654f, 1.5996f, 8.0f)
                curveTo(1.5996f, 11.5346f, 4.4654f, 14.4004f, 8.0f, 14.4004f)
                curveTo(11.5346f, 14.4004f, 14.4004f, 11.5346f, 14.4004f, 8.0f)
                curveTo(14.4004f, 4.4654f, 11.5346f, 1.5996f, 8.0f, 1.5996f)
                close()
                // The hand lies wholly inside the inner circle: its farthest point, about (11.39,
                // 10.55), is about 4.2 units from the centre. Its winding there is ±1 in either
                // direction, so it always fills.
                moveTo(8.002f, 3.2012f)
                curveTo(8.3333f, 3.2012f, 8.6026f, 3.4695f, 8.6026f, 3.8008f)
                lineTo(8.6016f, 7.7559f)
                lineTo(11.3936f, 10.5479f)
                curveTo(11.6279f, 10.7822f, 11.6279f, 11.1612f, 11.3936f, 11.3955f)
                curveTo(11.1592f, 11.6298f, 10.7802f, 11.6298f, 10.5459f, 11.3955f)
                lineTo(7.5781f, 8.4277f)
                curveTo(7.4656f, 8.3152f, 7.4024f, 8.163f, 7.4024f, 8.0039f)
                verticalLineTo(3.8008f)
                curveTo(7.4024f, 3.4696f, 7.6708f, 3.2014f, 8.002f, 3.2012f)
                close()
            }
        }.build()
        return _Time2!!
    }

/**
 * The cache is null until the first read, and only the getter above writes it.
 */
private var _Time2: ImageVector? = null
