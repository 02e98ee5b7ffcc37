/*
 * Builds and caches a 16 by 16 dp vector image of a square frame with a gap at its top right and a
 * pencil drawn across that gap. The first read of Edit builds it, and later reads return the
 * stored instance. The path has three closed outlines filled under NonZero: the frame band, the
 * pencil's outer edge, and an inner edge that hollows out the pencil.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var _Edit: ImageVector? = null

public val AppIcons.Edit: ImageVector
    get() {
        if (_Edit != null) {
            return _Edit!!
        }
        _Edit = Builder(name = "Edit", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // The frame band is 1.2 units wide and is one closed outline. Its top edge stops
                // at x 7.8779 and its right side stops at y 8.1221, and each end is capped by two
                // curves of radius 0.6, so the top-right corner stays open for the pencil.
                moveTo(7.2774f, 0.9004f)
                curveTo(7.6087f, 0.9004f, 7.8779f, 1.1686f, 7.8779f, 1.5f)
                curveTo(7.8779f, 1.8314f, 7.6087f, 2.0996f, 7.2774f, 2.0996f)
                horizontalLineTo(2.2227f)
                curveTo(2.1552f, 2.0996f, 2.0996f, 2.1552f, 2.0996f, 2.2227f)
                verticalLineTo(13.7774f)
                curveTo(2.0996f, 13.8449f, 2.1552f, 13.9004f, 2.2227f, 13.9004f)
                horizontalLineTo(13.7774f)
                curveTo(13.8449f, 13.9004f, 13.9004f, 13.8449f, 13.9004f, 13.7774f)
                verticalLineTo(8.7227f)
                curveTo(13.9004f, 8.3913f, 14.1686f, 8.1221f, 14.5f, 8.1221f)
                curveTo(14.8314f, 8.1221f, 15.0996f, 8.3913f, 15.0996f, 8.7227f)
                verticalLineTo(13.7774f)
                curveTo(15.0996f, 14.5076f, 14.5076f, 15.0996f, 13.7774f, 15.0996f)
                horizontalLineTo(2.2227f)
                curveTo(1.4924f, 15.0996f, 0.9004f, 14.5076f, 0.9004f, 13.7774f)
                verticalLineTo(2.2227f)
                curveTo(0.9004f, 1.4924f, 1.4924f, 0.9004f, 2.2227f, 0.9004f)
                horizontalLineTo(7.2774f)
                close()
                // Pencil outer edge, clockwise on screen: from its top near (11.86, 0.90) it runs
                // down-right to a rounded corner near x 15.1, y 4.14, then along the long side to
                // (7.03, 12.21) and around the square end, whose corner is at (3.79, 12.21).
                moveTo(11.8613f, 0.9004f)
                curveTo(12.0206f, 0.9004f, 12.1736f, 0.9636f, 12.2861f, 1.0762f)
                lineTo(14.9238f, 3.7149f)
                curveTo(15.158f, 3.9492f, 15.158f, 4.3292f, 14.9238f, 4.5635f)
                lineTo(7.4551f, 12.0352f)
                curveTo(7.3426f, 12.1476f, 7.1903f, 12.2109f, 7.0313f, 12.2109f)
                horizontalLineTo(4.3887f)
                curveTo(4.0574f, 12.2109f, 3.7892f, 11.9426f, 3.7891f, 11.6113f)
                verticalLineTo(8.9824f)
                curveTo(3.7891f, 8.8236f, 3.8517f, 8.6711f, 3.9639f, 8.5586f)
                lineTo(11.4375f, 1.0762f)
                lineTo(11.5283f, 1.001f)
                curveTo(11.6261f, 0.9356f, 11.742f, 0.9005f, 11.8613f, 0.9004f)
                close()
                // Inner edge runs counter-clockwise from (4.9883, 9.2305): down, right to (6.7822,
                // 11.0108) and back up the diagonal. Under NonZero it cancels the outer edge's
                // winding, which leaves a hollow body with walls about 1.2 units thick (for
                // example, 12.2109 minus 11.0108 at the bottom).
                moveTo(4.9883f, 9.2305f)
                verticalLineTo(11.0108f)
                horizontalLineTo(6.7822f)
                lineTo(13.6504f, 4.1387f)
                lineTo(11.8613f, 2.3477f)
                lineTo(4.9883f, 9.2305f)
                close()
            }
        }
        .build()
        return _Edit!!
    }
