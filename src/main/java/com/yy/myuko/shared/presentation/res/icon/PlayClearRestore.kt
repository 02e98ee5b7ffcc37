/*
 * Builds a white 22x22 icon of a rounded frame holding two L-shaped brackets whose corners face
 * the middle of the frame. The icon is cached in a private variable. The first read of
 * AppIcons.PlayClearRestore runs the builder and stores the result before returning it, so later
 * reads return the cached value straight away. The single path is wrapped in a group clipped to
 * the whole viewport.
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

public val AppIcons.PlayClearRestore: ImageVector
    get() {
        // Cache hit: an earlier read already built the icon. The !! is needed because a mutable
        // top-level var isn't smart-cast after a null check.
        if (_PlayClearRestore != null) {
            return _PlayClearRestore!!
        }
        // Default size equals the viewport, so one unit is one dp at 22dp; at 44dp the bracket
        // corner 13.183,13.184 lands near 26.4dp,26.4dp.
        _PlayClearRestore = Builder(name = "PlayClearRestore", defaultWidth = 22.0.dp,
                defaultHeight = 22.0.dp, viewportWidth = 22.0f, viewportHeight = 22.0f).apply {
            // Clipped to the full 22x22 viewport
            group(clipPathData = PathData {
                // The drawn content lies between 0.551 and 21.45, so this full-viewport clip
                // removes nothing at the viewport size.
                moveTo(0.0f, 0.0f)
                horizontalLineToRelative(22.0f)
                verticalLineToRelative(22.0f)
                horizontalLineToRelative(-22.0f)
                close()
            }) {
                // Opaque white fill and no stroke, so the stroke settings are inert. The NonZero
                // rule is what the contour directions below rely on.
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth =
                        0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                        4.0f, pathFillType = NonZero) {
                    // M19.422,0.551
                    moveTo(19.422f, 0.551f)
                    // C20.361,0.551 21.449,1.189 21.449,2.338
                    curveTo(20.361f, 0.551f, 21.449f, 1.189f, 21.449f, 2.338f)
                    // V19.663
                    verticalLineTo(19.663f)
                    // C21.449,20.812 20.361,21.450 19.422,21.450
                    curveTo(21.449f, 20.812f, 20.361f, 21.450f, 19.422f, 21.450f)
                    // H2.578
                    horizontalLineTo(2.578f)
                    // C1.639,21.450 0.551,20.812 0.551,19.663
                    curveTo(1.639f, 21.450f, 0.551f, 20.812f, 0.551f, 19.663f)
                    // V2.338
                    verticalLineTo(2.338f)
                    // C0.551,1.189 1.639,0.551 2.578,0.551
                    curveTo(0.551f, 1.189f, 1.639f, 0.551f, 2.578f, 0.551f)
                    // H19.422
                    horizontalLineTo(19.422f)
                    // The outer rounded rectangle runs clockwise on screen, and the next contour
                    // runs the opposite way. Their windings cancel, so the inside becomes a hole
                    // and leaves a border 1.649 units wide (0.551 to 2.2).
                    close()
                    // M2.578,2.200
                    moveTo(2.578f, 2.200f)
                    // C2.420,2.200 2.304,2.253 2.242,2.302
                    curveTo(2.420f, 2.200f, 2.304f, 2.253f, 2.242f, 2.302f)
                    // C2.193,2.342 2.197,2.361 2.199,2.349
                    curveTo(2.193f, 2.342f, 2.197f, 2.361f, 2.199f, 2.349f)
                    // V19.652
                    verticalLineTo(19.652f)
                    // C2.197,19.640 2.193,19.659 2.242,19.699
                    curveTo(2.197f, 19.640f, 2.193f, 19.659f, 2.242f, 19.699f)
                    // C2.304,19.748 2.420,19.801 2.578,19.801
                    curveTo(2.304f, 19.748f, 2.420f, 19.801f, 2.578f, 19.801f)
                    // H19.422
                    horizontalLineTo(19.422f)
                    // C19.580,19.801 19.696,19.748 19.758,19.699
                    curveTo(19.580f, 19.801f, 19.696f, 19.748f, 19.758f, 19.699f)
                    // C19.807,19.659 19.803,19.640 19.801,19.652
                    curveTo(19.807f, 19.659f, 19.803f, 19.640f, 19.801f, 19.652f)
                    // V2.349
                    verticalLineTo(2.349f)
                    // C19.803,2.361 19.807,2.342 19.758,2.302
                    curveTo(19.803f, 2.361f, 19.807f, 2.342f, 19.758f, 2.302f)
                    // C19.696,2.253 19.580,2.200 19.422,2.200
                    curveTo(19.696f, 2.253f, 19.580f, 2.200f, 19.422f, 2.200f)
                    // H2.578
                    horizontalLineTo(2.578f)
                    // The brackets follow the outer edge's direction, adding one winding inside
                    // the hole so they are filled. This L has its corner at 13.183,13.184, with
                    // arms running right and down to 17.84, each 1.649 wide (13.183 to 14.832).
                    close()
                    // M17.016,13.184
                    moveTo(17.016f, 13.184f)
                    // C17.471,13.184 17.840,13.552 17.840,14.008
                    curveTo(17.471f, 13.184f, 17.840f, 13.552f, 17.840f, 14.008f)
                    // C17.840,14.464 17.471,14.833 17.016,14.833
                    curveTo(17.840f, 14.464f, 17.471f, 14.833f, 17.016f, 14.833f)
                    // H14.832
                    horizontalLineTo(14.832f)
                    // V17.016
                    verticalLineTo(17.016f)
                    // C14.832,17.472 14.463,17.840 14.008,17.840
                    curveTo(14.832f, 17.472f, 14.463f, 17.840f, 14.008f, 17.840f)
                    // C13.552,17.840 13.183,17.472 13.183,17.016
                    curveTo(13.552f, 17.840f, 13.183f, 17.472f, 13.183f, 17.016f)
                    // V14.008
                    verticalLineTo(14.008f)
                    // C13.183,13.552 13.552,13.184 14.008,13.184
                    curveTo(13.183f, 13.552f, 13.552f, 13.184f, 14.008f, 13.184f)
                    // H17.016
                    horizontalLineTo(17.016f)
                    // The second L mirrors the first around the centre: its corner is at
                    // 8.817,8.817, its arms reach left and up to 4.16, and its inner edges sit at
                    // 7.168.
                    close()
                    // M7.992,4.160
                    moveTo(7.992f, 4.160f)
                    // C8.448,4.160 8.817,4.529 8.817,4.985
                    curveTo(8.448f, 4.160f, 8.817f, 4.529f, 8.817f, 4.985f)
                    // V7.992
                    verticalLineTo(7.992f)
                    // C8.817,8.448 8.448,8.817 7.992,8.817
                    curveTo(8.817f, 8.448f, 8.448f, 8.817f, 7.992f, 8.817f)
                    // H4.984
                    horizontalLineTo(4.984f)
                    // C4.529,8.817 4.160,8.448 4.160,7.992
                    curveTo(4.529f, 8.817f, 4.160f, 8.448f, 4.160f, 7.992f)
                    // C4.160,7.537 4.529,7.168 4.984,7.168
                    curveTo(4.160f, 7.537f, 4.529f, 7.168f, 4.984f, 7.168f)
                    // H7.168
                    horizontalLineTo(7.168f)
                    // V4.985
                    verticalLineTo(4.985f)
                    // C7.168,4.529 7.537,4.160 7.992,4.160
                    curveTo(7.168f, 4.529f, 7.537f, 4.160f, 7.992f, 4.160f)
                    // build() turns the builder into the immutable ImageVector that is stored
                    // below.
                    close()
                }
            }
        }
            .build()
        // The variable was assigned just above, so !! cannot fail here.
        return _PlayClearRestore!!
    }

/**
 * Nothing else in this file writes this cache; it stays null until the getter first runs.
 */
private var _PlayClearRestore: ImageVector? = null
