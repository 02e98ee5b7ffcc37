/*
 * Builds a 16 dp square vector icon from one path of two separate contours and caches it behind an
 * extension property on AppIcons. The getter returns the file-private stored instance when it
 * exists. Otherwise it builds the vector, stores it and returns it, so the path is turned into
 * nodes only once. Viewport and default size are both 16, so coordinates map one unit to one dp.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Stays null until the first read, and only the getter writes it.
 */
private var _Like1: ImageVector? = null

val AppIcons.Like1: ImageVector
    get() {
        // Once the icon has been built, every read leaves here without touching the builder.
        _Like1?.let { return it }
        // The first contour spans x from about 0.40 to 3.26 and the second from about 4.35 to
        // 15.66. They never overlap, so both fill solid under the default non-zero rule whatever
        // their direction, in opaque 0xFF1A1A1A.
        val ic = ImageVector.Builder(
            name = "Like1",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f,
        ).addPath(
            pathData = PathBuilder().moveTo(2.5722f, 7.3091f).curveTo(2.9536f, 7.3092f, 3.2626f, 7.6191f, 3.2627f, 8.0005f)
                .verticalLineTo(14.9097f)
                .curveTo(3.2624f, 15.2909f, 2.9535f, 15.6f, 2.5722f, 15.6001f)
                .horizontalLineTo(1.7812f)
                .verticalLineTo(15.5981f).curveTo(1.2269f, 15.6058f, 0.8833f, 15.1928f, 0.7197f, 14.8979f)
                .curveTo(0.5347f, 14.5643f, 0.4303f, 14.1444f, 0.4023f, 13.7104f).curveTo(0.4014f, 13.6959f, 0.4004f, 13.6801f, 0.4004f, 13.6655f)
                .verticalLineTo(9.313f)
                .curveTo(0.4004f, 9.2987f, 0.4014f, 9.2843f, 0.4023f, 9.27f)
                .verticalLineTo(9.269f).curveTo(0.4302f, 8.8363f, 0.5337f, 8.4072f, 0.7099f, 8.0649f)
                .curveTo(0.8531f, 7.787f, 1.1901f, 7.3032f, 1.7812f, 7.311f)
                .verticalLineTo(7.3091f).horizontalLineTo(2.5722f).close().moveTo(7.292f, 0.3999f).curveTo(8.8183f, 0.3999f, 10.0564f, 1.6373f, 10.0566f, 3.1636f)
                .verticalLineTo(5.2368f).horizontalLineTo(13.5116f).curveTo(14.1168f, 5.2323f, 14.6944f, 5.492f, 15.0918f, 5.9487f).lineTo(15.2305f, 6.1284f)
                .curveTo(15.5305f, 6.561f, 15.656f, 7.0945f, 15.5762f, 7.6206f).lineTo(14.623f, 13.8394f)
                .curveTo(14.4679f, 14.8584f, 13.5876f, 15.6072f, 12.5575f, 15.5991f).lineTo(5.039f, 15.6001f)
                .curveTo(4.8559f, 15.6f, 4.6802f, 15.5274f, 4.5507f, 15.3979f)
                .curveTo(4.4213f, 15.2685f, 4.3487f, 15.0928f, 4.3486f, 14.9097f)
                .verticalLineTo(7.3091f).curveTo(4.3486f, 7.2289f, 4.3623f, 7.1491f, 4.3896f, 7.0737f).lineTo(6.6425f, 0.856f)
                .curveTo(6.7416f, 0.5826f, 7.0013f, 0.4001f, 7.292f, 0.3999f)
                .close().nodes,
            fill = SolidColor(Color(0xFF1A1A1A)),
        ).build()
        // The instance is stored before returning so later reads hit the early return.
        _Like1 = ic
        return ic
    }
