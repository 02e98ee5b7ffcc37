/*
 * Builds a white 22x22 icon of a rounded frame with two L-shaped brackets inside it. The brackets'
 * corners point toward the frame's top-left and bottom-right corners. The ImageVector is cached in
 * a private variable, built on the first read and reused afterwards. The single path sits in a
 * group whose clip path covers the viewport. Every coordinate lies between 0.551 and 21.45, so the
 * clip trims nothing at this size.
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

public val AppIcons.PlayClear: ImageVector
    get() {
        if (_PlayClear != null) {
            return _PlayClear!!
        }
        _PlayClear = Builder(name = "PlayClear", defaultWidth = 22.0.dp, defaultHeight =
                22.0.dp, viewportWidth = 22.0f, viewportHeight = 22.0f).apply {
            // Clipped to the full 22x22 viewport
            group(clipPathData = PathData {
                // The clip rectangle is drawn with relative lines from the origin: 22 right, 22
                // down, 22 left, then closed.
                moveTo(0.0f, 0.0f)
                horizontalLineToRelative(22.0f)
                verticalLineToRelative(22.0f)
                horizontalLineToRelative(-22.0f)
                close()
            }) {
                // Under NonZero, the outer rounded rectangle runs clockwise on screen and the
                // second contour runs counter-clockwise. Their windings cancel inside, leaving a
                // hole and a border 2.2 - 0.551 = 1.649 units thick. The stroke settings are inert
                // because stroke is null.
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth =
                        0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                        4.0f, pathFillType = NonZero) {
                    moveTo(19.422f, 0.551f)
                    curveTo(20.361f, 0.551f, 21.449f, 1.189f, 21.449f, 2.338f)
                    verticalLineTo(19.663f)
                    curveTo(21.449f, 20.812f, 20.361f, 21.450f, 19.422f, 21.450f)
                    horizontalLineTo(2.578f)
                    curveTo(1.639f, 21.450f, 0.551f, 20.812f, 0.551f, 19.663f)
                    verticalLineTo(2.338f)
                    curveTo(0.551f, 1.189f, 1.639f, 0.551f, 2.578f, 0.551f)
                    horizontalLineTo(19.422f)
                    close()
                    moveTo(2.578f, 2.200f)
                    curveTo(2.420f, 2.200f, 2.304f, 2.253f, 2.242f, 2.302f)
                    curveTo(2.193f, 2.342f, 2.197f, 2.361f, 2.199f, 2.349f)
                    verticalLineTo(19.652f)
                    curveTo(2.197f, 19.640f, 2.193f, 19.659f, 2.242f, 19.699f)
                    curveTo(2.304f, 19.748f, 2.420f, 19.801f, 2.578f, 19.801f)
                    horizontalLineTo(19.422f)
                    curveTo(19.580f, 19.801f, 19.696f, 19.748f, 19.758f, 19.699f)
                    curveTo(19.807f, 19.659f, 19.803f, 19.640f, 19.801f, 19.652f)
                    verticalLineTo(2.349f)
                    curveTo(19.803f, 2.361f, 19.807f, 2.342f, 19.758f, 2.302f)
                    curveTo(19.696f, 2.253f, 19.580f, 2.200f, 19.422f, 2.200f)
                    horizontalLineTo(2.578f)
                    close()
                    // The bracket contours run clockwise like the outer edge, so inside the hole
                    // their winding rises back to one and they are filled. This L has its corner
                    // at 17.84,17.84 and arms 1.649 wide (16.191 to 17.84).
                    moveTo(17.016f, 13.184f)
                    curveTo(17.471f, 13.184f, 17.840f, 13.552f, 17.840f, 14.008f)
                    verticalLineTo(17.016f)
                    curveTo(17.840f, 17.472f, 17.471f, 17.840f, 17.016f, 17.840f)
                    horizontalLineTo(14.008f)
                    curveTo(13.552f, 17.840f, 13.183f, 17.472f, 13.183f, 17.016f)
                    curveTo(13.183f, 16.560f, 13.552f, 16.191f, 14.008f, 16.191f)
                    horizontalLineTo(16.191f)
                    verticalLineTo(14.008f)
                    curveTo(16.191f, 13.552f, 16.560f, 13.184f, 17.016f, 13.184f)
                    close()
                    // The mirror bracket has its corner at 4.16,4.16 and arms reaching to 7.992
                    // along each axis, also 1.649 wide.
                    moveTo(7.992f, 4.160f)
                    curveTo(8.448f, 4.160f, 8.817f, 4.529f, 8.817f, 4.985f)
                    curveTo(8.817f, 5.440f, 8.448f, 5.809f, 7.992f, 5.809f)
                    horizontalLineTo(5.809f)
                    verticalLineTo(7.992f)
                    curveTo(5.809f, 8.448f, 5.440f, 8.817f, 4.984f, 8.817f)
                    curveTo(4.529f, 8.817f, 4.160f, 8.448f, 4.160f, 7.992f)
                    verticalLineTo(4.985f)
                    curveTo(4.160f, 4.529f, 4.529f, 4.160f, 4.984f, 4.160f)
                    horizontalLineTo(7.992f)
                    close()
                }
            }
        }
            .build()
        // The variable was assigned just above, so !! only converts the nullable type here.
        return _PlayClear!!
    }

/**
 * Nothing else in this file writes this cache; it stays null until the getter first runs.
 */
private var _PlayClear: ImageVector? = null
