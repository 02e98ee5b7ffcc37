/*
 * Builds a 16 by 16 dp filled vector of an envelope outline with a plus sign at its lower right,
 * cached in a file-level variable like the other icons. The getter returns the stored ImageVector,
 * or on first read builds it and stores it through also. The plus, the envelope outline and a
 * triangle hollowing the flap are subpaths of one path under the default non-zero rule.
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
 * BindEmail 的 ImageVector 快照，形状为带加号的邮件。
 */
private var cachedBindEmail: ImageVector? = null

val AppIcons.BindEmail: ImageVector
    get() = cachedBindEmail ?: ImageVector.Builder(
        name = "BindEmail",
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
            // 加号
            moveTo(12.5f, 8.6504f)
            // Plus centered at (12.5, 11.75): each arm reaches 3.1 from the center and is 1.2 wide
            // with rounded ends, and the outline runs clockwise so it fills.
            curveTo(12.8314f, 8.6504f, 13.0996f, 8.9186f, 13.0996f, 9.25f)
            verticalLineTo(11.1504f)
            horizontalLineTo(15.0f)
            curveTo(15.3314f, 11.1504f, 15.5996f, 11.4186f, 15.5996f, 11.75f)
            curveTo(15.5996f, 12.0814f, 15.3314f, 12.3496f, 15.0f, 12.3496f)
            horizontalLineTo(13.0996f)
            verticalLineTo(14.25f)
            curveTo(13.0996f, 14.5814f, 12.8314f, 14.8496f, 12.5f, 14.8496f)
            curveTo(12.1686f, 14.8496f, 11.9004f, 14.5814f, 11.9004f, 14.25f)
            verticalLineTo(12.3496f)
            horizontalLineTo(10.0f)
            curveTo(9.6686f, 12.3496f, 9.4004f, 12.0814f, 9.4004f, 11.75f)
            curveTo(9.4004f, 11.4186f, 9.6686f, 11.1504f, 10.0f, 11.1504f)
            horizontalLineTo(11.9004f)
            verticalLineTo(9.25f)
            curveTo(11.9004f, 8.9186f, 12.1686f, 8.6504f, 12.5f, 8.6504f)
            close()
            // 邮件信封
            moveTo(14.0f, 1.1504f)
            // The right side stops at y 7.75 and the bottom edge at x 8, each with a rounded end,
            // leaving the lower-right corner open; the plus starts at x 9.4, so the two never
            // overlap.
            curveTo(14.8837f, 1.1504f, 15.5996f, 1.8664f, 15.5996f, 2.75f)
            verticalLineTo(7.75f)
            curveTo(15.5996f, 8.0814f, 15.3314f, 8.3496f, 15.0f, 8.3496f)
            curveTo(14.6686f, 8.3496f, 14.4004f, 8.0814f, 14.4004f, 7.75f)
            // From here the outline follows the flap's lower edge, a V dipping to about y 8.35 at
            // x 8, then runs down the left side, so the area between the top edge and the V is
            // enclosed as well.
            verticalLineTo(3.1934f)
            curveTo(14.3945f, 3.1987f, 14.39f, 3.2058f, 14.3838f, 3.211f)
            lineTo(8.3838f, 8.211f)
            curveTo(8.1614f, 8.3962f, 7.8387f, 8.3962f, 7.6162f, 8.211f)
            lineTo(1.6162f, 3.211f)
            curveTo(1.61f, 3.2058f, 1.6056f, 3.1987f, 1.5996f, 3.1934f)
            verticalLineTo(12.75f)
            curveTo(1.5996f, 12.9709f, 1.7791f, 13.1504f, 2.0f, 13.1504f)
            horizontalLineTo(8.0f)
            curveTo(8.3314f, 13.1504f, 8.5996f, 13.4186f, 8.5996f, 13.75f)
            curveTo(8.5996f, 14.0814f, 8.3314f, 14.3496f, 8.0f, 14.3496f)
            horizontalLineTo(2.0f)
            curveTo(1.1164f, 14.3496f, 0.4004f, 13.6337f, 0.4004f, 12.75f)
            verticalLineTo(2.75f)
            curveTo(0.4004f, 1.8664f, 1.1164f, 1.1504f, 2.0f, 1.1504f)
            horizontalLineTo(14.0f)
            close()
            // Triangle traced against the envelope's direction; the windings cancel inside it,
            // hollowing that enclosed area and leaving the flap as a thin V-shaped band.
            moveTo(8.0f, 6.9688f)
            lineTo(13.544f, 2.3496f)
            horizontalLineTo(2.4561f)
            lineTo(8.0f, 6.9688f)
            close()
        }
    }.build().also { cachedBindEmail = it }
