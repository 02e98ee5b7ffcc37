/*
 * Builds, on first access, a 16 by 16 dp icon of four rounded square frames in a two by two grid
 * and stores it in a file-private field for later reads of the property. Each frame is a filled
 * outer rounded square. A second contour, drawn in the opposite direction, cuts a square hole that
 * the NonZero fill rule leaves empty. The first path holds the bottom two frames and the top-left
 * one. The top-right frame is a separate path built the same way.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.ChannelMoreBlock: ImageVector
    get() {
        // The !! is required because the top-level var cannot be smart-cast after the null check;
        // only the first call falls through and builds.
        if (_ChannelMoreBlock != null) return _ChannelMoreBlock!!

        _ChannelMoreBlock = Builder(name = "ChannelMoreBlock", defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // Clip the content to the 16x16 viewport
            group(clipPathData = PathData {
                moveTo(0.0f, 0.0f)
                horizontalLineToRelative(16.0f)
                verticalLineToRelative(16.0f)
                horizontalLineToRelative(-16.0f)
                close()
            }) {
                path(fill = SolidColor(Color(0xFF181818)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    // Bottom-left frame: the outer edge spans 0.4 to 6.69 on x and 9.31 to 15.6 on
                    // y, and the cubic curves round its corners to a radius of about 0.6. It is
                    // traced down the right edge, leftward along the bottom, then up the left
                    // edge.
                    moveTo(6.091f, 9.31f)
                    curveTo(6.422f, 9.31f, 6.69f, 9.578f, 6.69f, 9.909f)
                    verticalLineTo(15.0f)
                    curveTo(6.69f, 15.331f, 6.422f, 15.6f, 6.091f, 15.6f)
                    horizontalLineTo(1.0f)
                    curveTo(0.669f, 15.6f, 0.4f, 15.331f, 0.4f, 15.0f)
                    verticalLineTo(9.909f)
                    curveTo(0.4f, 9.578f, 0.669f, 9.31f, 1.0f, 9.31f)
                    horizontalLineTo(6.091f)
                    close()
                    moveTo(15.0f, 9.31f)
                    curveTo(15.331f, 9.31f, 15.6f, 9.578f, 15.6f, 9.909f)
                    verticalLineTo(15.0f)
                    curveTo(15.6f, 15.331f, 15.331f, 15.6f, 15.0f, 15.6f)
                    horizontalLineTo(9.909f)
                    curveTo(9.578f, 15.6f, 9.31f, 15.331f, 9.31f, 15.0f)
                    verticalLineTo(9.909f)
                    curveTo(9.31f, 9.578f, 9.578f, 9.31f, 9.909f, 9.31f)
                    horizontalLineTo(15.0f)
                    close()
                    // Hole for the bottom-left frame, traced rightward along the bottom and then
                    // up, the reverse of its outer contour, so the winding counts cancel. The rim
                    // is 1.2 units wide, since 1.6 minus 0.4 is 1.2. Reversing these points would
                    // fill the hole.
                    moveTo(1.6f, 14.4f)
                    horizontalLineTo(5.491f)
                    verticalLineTo(10.509f)
                    horizontalLineTo(1.6f)
                    verticalLineTo(14.4f)
                    close()
                    // Hole for the bottom-right frame, 10.509 to 14.4 on both axes, inside the
                    // outer contour that starts at (15.0, 9.31).
                    moveTo(10.509f, 14.4f)
                    horizontalLineTo(14.4f)
                    verticalLineTo(10.509f)
                    horizontalLineTo(10.509f)
                    verticalLineTo(14.4f)
                    close()
                    // Outer contour of the top-left frame; its hole follows, traced the opposite
                    // way. The 2.62-unit gap between 6.69 and 9.31 separates both the columns and
                    // the rows.
                    moveTo(6.091f, 0.4f)
                    curveTo(6.422f, 0.4f, 6.69f, 0.669f, 6.69f, 1.0f)
                    verticalLineTo(6.091f)
                    curveTo(6.69f, 6.422f, 6.422f, 6.69f, 6.091f, 6.69f)
                    horizontalLineTo(1.0f)
                    curveTo(0.669f, 6.69f, 0.4f, 6.422f, 0.4f, 6.091f)
                    verticalLineTo(1.0f)
                    curveTo(0.4f, 0.669f, 0.669f, 0.4f, 1.0f, 0.4f)
                    horizontalLineTo(6.091f)
                    close()
                    moveTo(1.6f, 5.491f)
                    horizontalLineTo(5.491f)
                    verticalLineTo(1.6f)
                    horizontalLineTo(1.6f)
                    verticalLineTo(5.491f)
                    close()
                }
                // Top-right frame: an outer contour and then a reversed hole, as in the first
                // path, with the same fill so all four frames render in one color.
                path(fill = SolidColor(Color(0xFF181818)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(14.999f, 0.4f)
                    curveTo(15.33f, 0.4f, 15.599f, 0.669f, 15.599f, 1.0f)
                    verticalLineTo(6.091f)
                    curveTo(15.599f, 6.422f, 15.33f, 6.69f, 14.999f, 6.69f)
                    horizontalLineTo(9.908f)
                    curveTo(9.577f, 6.69f, 9.309f, 6.422f, 9.309f, 6.091f)
                    verticalLineTo(1.0f)
                    curveTo(9.309f, 0.669f, 9.577f, 0.4f, 9.908f, 0.4f)
                    horizontalLineTo(14.999f)
                    close()
                    moveTo(10.508f, 5.491f)
                    horizontalLineTo(14.399f)
                    verticalLineTo(1.6f)
                    horizontalLineTo(10.508f)
                    verticalLineTo(5.491f)
                    close()
                }
            }
        }
        .build()

        return _ChannelMoreBlock!!
    }

private var _ChannelMoreBlock: ImageVector? = null
