/*
 * Supplies a 16 by 16 dp vector icon that is built on first access and cached in a private
 * file-level field, so later reads return the same ImageVector. One filled path holds three
 * subpaths: a rounded rectangle, an inner rounded rectangle that hollows it into a frame, and a
 * closed V-shaped band inside the frame.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val AppIcons.Message: ImageVector
    get() {
        // The explicit !! is needed because smart casts do not apply to a mutable top-level
        // property.
        if (_Message != null) {
            return _Message!!
        }
        // The viewport matches the default size, so one path unit is one dp.
        _Message = Builder(name = "Message", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The outer rectangle spans 0.4004 to 15.5996 across and 1.4004 to 14.5996 down.
                // Each corner has a radius of 1.6 and is drawn as a single cubic curve.
                moveTo(14.0f, 1.4004f)
                curveTo(14.8837f, 1.4004f, 15.5996f, 2.1164f, 15.5996f, 3.0f)
                verticalLineTo(13.0f)
                curveTo(15.5996f, 13.8837f, 14.8837f, 14.5996f, 14.0f, 14.5996f)
                horizontalLineTo(2.0f)
                curveTo(1.1164f, 14.5996f, 0.4004f, 13.8837f, 0.4004f, 13.0f)
                verticalLineTo(3.0f)
                curveTo(0.4004f, 2.1164f, 1.1164f, 1.4004f, 2.0f, 1.4004f)
                horizontalLineTo(14.0f)
                close()
                // The inner rectangle winds the other way, so the default NonZero rule leaves it
                // empty. Its edges sit 1.1992 inside the outer ones (1.5996 minus 0.4004), which
                // gives the frame its thickness.
                moveTo(2.0f, 2.5996f)
                curveTo(1.7791f, 2.5996f, 1.5996f, 2.7791f, 1.5996f, 3.0f)
                verticalLineTo(13.0f)
                curveTo(1.5996f, 13.2209f, 1.7791f, 13.4004f, 2.0f, 13.4004f)
                horizontalLineTo(14.0f)
                curveTo(14.2209f, 13.4004f, 14.4004f, 13.2209f, 14.4004f, 13.0f)
                verticalLineTo(3.0f)
                curveTo(14.4004f, 2.7791f, 14.2209f, 2.5996f, 14.0f, 2.5996f)
                horizontalLineTo(2.0f)
                close()
                // The V runs from a rounded end near (13, 6) down to a point around (8, 9.6) and
                // back up to near (3, 6). Its inner edges meet at (8, 8.2998).
                moveTo(12.6914f, 5.4854f)
                curveTo(12.9755f, 5.315f, 13.3442f, 5.4073f, 13.5147f, 5.6914f)
                curveTo(13.685f, 5.9755f, 13.5927f, 6.3442f, 13.3086f, 6.5147f)
                lineTo(8.3086f, 9.5147f)
                curveTo(8.1187f, 9.6286f, 7.8814f, 9.6286f, 7.6914f, 9.5147f)
                lineTo(2.6914f, 6.5147f)
                curveTo(2.4073f, 6.3442f, 2.315f, 5.9755f, 2.4854f, 5.6914f)
                curveTo(2.6558f, 5.4073f, 3.0245f, 5.315f, 3.3086f, 5.4854f)
                lineTo(8.0f, 8.2998f)
                lineTo(12.6914f, 5.4854f)
                close()
            }
        }
        .build()
        return _Message!!
    }

/**
 * Holds the built icon. The getter is the only code that writes it.
 */
private var _Message: ImageVector? = null
