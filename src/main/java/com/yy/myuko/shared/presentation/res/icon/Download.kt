/*
 * Builds and caches a 16 by 16 dp vector image in the same way: a file-private field is filled on
 * the first read and returned unchanged afterwards. The one path traces two closed outlines in an
 * opaque dark fill under the NonZero rule. The first is a U-shaped tray, open at the top. The
 * second is a downward arrow standing in the tray's opening.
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

private var _Download: ImageVector? = null

public val AppIcons.Download: ImageVector
    get() {
        if (_Download != null) {
            return _Download!!
        }
        // The viewport matches the default size, so one path unit draws as one dp when the image
        // is shown at its default size.
        _Download = Builder(name = "Download", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Tray outline starts at the inner top of the right wall, rounds over its top, and
                // runs down the outside, across the bottom at y 15.0996 and up the left outside.
                // It then returns along the inside. Each wall is 1.2 units thick: x 0.9004 to
                // 2.0996 on the left and 13.9004 to 15.0996 on the right.
                moveTo(13.9004f, 8.0f)
                curveTo(13.9004f, 7.6687f, 14.1687f, 7.4004f, 14.5f, 7.4004f)
                curveTo(14.8314f, 7.4004f, 15.0996f, 7.6686f, 15.0996f, 8.0f)
                verticalLineTo(14.5f)
                curveTo(15.0996f, 14.8314f, 14.8314f, 15.0996f, 14.5f, 15.0996f)
                horizontalLineTo(1.5f)
                curveTo(1.1686f, 15.0996f, 0.9004f, 14.8314f, 0.9004f, 14.5f)
                verticalLineTo(8.0029f)
                curveTo(0.9004f, 7.6716f, 1.1687f, 7.4033f, 1.5f, 7.4033f)
                curveTo(1.8314f, 7.4033f, 2.0996f, 7.6716f, 2.0996f, 8.0029f)
                verticalLineTo(13.9004f)
                horizontalLineTo(13.9004f)
                verticalLineTo(8.0f)
                close()
                // Arrow: the stem spans x 7.3965 to 8.5967 from a rounded top at y 0.9004 down to
                // about y 9.44, where two arms spread out to about x 4.09 and 11.91.
                moveTo(7.3965f, 1.5f)
                curveTo(7.3965f, 1.1686f, 7.6657f, 0.9004f, 7.9971f, 0.9004f)
                curveTo(8.3284f, 0.9005f, 8.5967f, 1.1687f, 8.5967f, 1.5f)
                verticalLineTo(9.4444f)
                lineTo(10.8262f, 7.2149f)
                curveTo(11.0605f, 6.9805f, 11.4395f, 6.9806f, 11.6738f, 7.2149f)
                curveTo(11.9082f, 7.4492f, 11.9082f, 7.8282f, 11.6738f, 8.0625f)
                lineTo(8.4238f, 11.3125f)
                // These short curves stand in for a sharp point: the right arm ends at (8.4238,
                // 11.3125), and the outline bends down to about y 11.49 before it meets the left
                // arm at (7.5488, 11.2852), which rounds the arrow tip.
                curveTo(8.3369f, 11.3994f, 8.2303f, 11.4541f, 8.1182f, 11.4766f)
                horizontalLineTo(8.1172f)
                curveTo(8.0988f, 11.4802f, 8.0801f, 11.4805f, 8.0615f, 11.4824f)
                curveTo(8.0403f, 11.4847f, 8.019f, 11.4893f, 7.9971f, 11.4893f)
                curveTo(7.8182f, 11.4893f, 7.6588f, 11.4094f, 7.5488f, 11.2852f)
                lineTo(4.3262f, 8.0625f)
                curveTo(4.0919f, 7.8282f, 4.0919f, 7.4492f, 4.3262f, 7.2149f)
                curveTo(4.5605f, 6.9805f, 4.9395f, 6.9805f, 5.1738f, 7.2149f)
                lineTo(7.3965f, 9.4375f)
                verticalLineTo(1.5f)
                close()
            }
        }
        .build()
        // The field was set just above and nothing here clears it, so this !! always succeeds.
        return _Download!!
    }
