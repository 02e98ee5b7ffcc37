/*
 * Builds a 22 by 22 dp vector icon from three filled paths painted in order: a frame and glyph in
 * `color`, then a circular badge with a minus in `badgeColor`, then the same badge shape again in
 * `color` at 66 percent alpha. Because the third path is painted over the second, the badge shows
 * a blend of the two colour parameters rather than pure `badgeColor`. A new ImageVector is built
 * on each call.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Icon: PlayDanmakuClosed
 *
 * 弹幕关闭
 */
fun AppIcons.PlayDanmakuClosed(
    color: Color = Color.White,
    badgeColor: Color = Color.Black,
): ImageVector =
    ImageVector.Builder(
        name = "PlayDanmakuClosed",
        defaultWidth = 22.dp,
        defaultHeight = 22.dp,
        viewportWidth = 22f,
        viewportHeight = 22f,
    ).apply {
        // Viewport units match dp one to one, so every coordinate below is a dp position. Stroke
        // is null, so strokeLineMiter has no visible effect and every shape comes from filled
        // contours alone.
        path(
            fill = SolidColor(color),
            stroke = null,
            strokeLineMiter = 4f,
        ) {
            // 圆角方框
            moveTo(18.563f, 1.238f)
            // The frame is one closed contour. It runs down the outer right edge, turns through a
            // half-circle cap of radius about 0.824 to the inner edge, traces the inside round,
            // then comes back along the outside, giving a band about 1.65 wide (21.449 minus
            // 19.801).
            curveTo(20.157f, 1.238f, 21.449f, 2.530f, 21.449f, 4.125f)
            // The right side stops at y 11 and the bottom side stops at x 11. Both ends fall short
            // of 12.375, where the badge disc's bounding box starts, so the frame leaves the
            // bottom-right corner open for the badge.
            verticalLineTo(11.000f)
            curveTo(21.449f, 11.456f, 21.081f, 11.824f, 20.625f, 11.824f)
            curveTo(20.169f, 11.824f, 19.801f, 11.456f, 19.801f, 11.000f)
            verticalLineTo(4.125f)
            curveTo(19.801f, 3.442f, 19.246f, 2.887f, 18.563f, 2.887f)
            horizontalLineTo(3.438f)
            curveTo(2.754f, 2.887f, 2.199f, 3.442f, 2.199f, 4.125f)
            verticalLineTo(17.875f)
            curveTo(2.199f, 18.559f, 2.754f, 19.113f, 3.438f, 19.113f)
            horizontalLineTo(10.176f)
            curveTo(10.631f, 19.113f, 11.000f, 19.482f, 11.000f, 19.938f)
            curveTo(11.000f, 20.393f, 10.631f, 20.762f, 10.176f, 20.762f)
            horizontalLineTo(3.438f)
            curveTo(1.843f, 20.762f, 0.551f, 19.470f, 0.551f, 17.875f)
            verticalLineTo(4.125f)
            curveTo(0.551f, 2.530f, 1.843f, 1.238f, 3.438f, 1.238f)
            horizontalLineTo(18.563f)
            close()

            // This contour ends on an arc centred on the badge centre (17.188, 17.188) with a
            // radius of about 4.81, the disc's own radius. For example, (14.048, 13.543) lies 3.14
            // and 3.645 away on the two axes, so it touches the disc edge.
            moveTo(16.548f, 13.543f)
            curveTo(16.903f, 13.577f, 17.116f, 13.800f, 17.188f, 14.210f)
            curveTo(17.152f, 14.655f, 16.956f, 14.878f, 16.601f, 14.878f)
            horizontalLineTo(13.667f)
            verticalLineTo(16.623f)
            curveTo(13.631f, 16.965f, 13.400f, 17.153f, 12.974f, 17.188f)
            curveTo(12.686f, 17.166f, 12.489f, 17.085f, 12.380f, 16.945f)
            curveTo(12.441f, 15.713f, 12.967f, 14.603f, 13.785f, 13.785f)
            curveTo(13.869f, 13.701f, 13.958f, 13.621f, 14.048f, 13.543f)
            horizontalLineTo(16.548f)
            close()

            moveTo(7.853f, 5.329f)
            curveTo(8.599f, 5.261f, 8.937f, 5.620f, 8.866f, 6.407f)
            verticalLineTo(8.769f)
            curveTo(8.831f, 9.316f, 8.511f, 9.590f, 7.906f, 9.590f)
            horizontalLineTo(6.520f)
            curveTo(6.413f, 9.590f, 6.359f, 9.641f, 6.359f, 9.744f)
            lineTo(6.306f, 10.976f)
            curveTo(6.306f, 11.078f, 6.359f, 11.130f, 6.466f, 11.130f)
            horizontalLineTo(7.693f)
            curveTo(8.475f, 11.062f, 8.831f, 11.404f, 8.760f, 12.156f)
            verticalLineTo(14.313f)
            curveTo(8.760f, 15.031f, 8.671f, 15.579f, 8.493f, 15.955f)
            curveTo(8.173f, 16.639f, 7.213f, 16.879f, 5.612f, 16.674f)
            curveTo(5.150f, 16.605f, 4.919f, 16.349f, 4.919f, 15.904f)
            curveTo(4.990f, 15.528f, 5.239f, 15.340f, 5.666f, 15.340f)
            curveTo(6.875f, 15.545f, 7.444f, 15.322f, 7.373f, 14.672f)
            verticalLineTo(12.619f)
            curveTo(7.373f, 12.517f, 7.320f, 12.465f, 7.213f, 12.465f)
            horizontalLineTo(5.826f)
            curveTo(5.079f, 12.568f, 4.760f, 12.174f, 4.866f, 11.284f)
            lineTo(4.973f, 9.025f)
            curveTo(4.973f, 8.478f, 5.311f, 8.204f, 5.986f, 8.204f)
            horizontalLineTo(7.267f)
            curveTo(7.373f, 8.204f, 7.426f, 8.152f, 7.426f, 8.050f)
            verticalLineTo(6.869f)
            curveTo(7.390f, 6.801f, 7.338f, 6.749f, 7.267f, 6.715f)
            horizontalLineTo(5.506f)
            curveTo(5.044f, 6.715f, 4.813f, 6.493f, 4.813f, 6.048f)
            curveTo(4.848f, 5.603f, 5.097f, 5.363f, 5.560f, 5.329f)
            horizontalLineTo(7.853f)
            close()

            moveTo(12.189f, 13.543f)
            // This curve lies about 6.19 from the badge centre. For example, (11.448, 14.878) is
            // 5.74 and 2.31 away. The glyph's other badge-side curves use the same radius, which
            // leaves a clear ring about 1.375 wide around the radius-4.81 disc, so moving or
            // resizing the badge means reshaping these curves too.
            curveTo(11.890f, 13.953f, 11.641f, 14.400f, 11.448f, 14.878f)
            horizontalLineTo(9.613f)
            curveTo(9.187f, 14.878f, 8.973f, 14.655f, 8.973f, 14.210f)
            curveTo(8.973f, 13.799f, 9.187f, 13.577f, 9.613f, 13.543f)
            horizontalLineTo(12.189f)
            close()

            moveTo(10.627f, 4.867f)
            curveTo(11.053f, 4.730f, 11.391f, 4.850f, 11.640f, 5.227f)
            curveTo(11.853f, 5.637f, 12.085f, 6.133f, 12.334f, 6.715f)
            horizontalLineTo(13.667f)
            curveTo(13.916f, 6.236f, 14.165f, 5.757f, 14.414f, 5.278f)
            curveTo(14.592f, 4.902f, 14.894f, 4.782f, 15.320f, 4.919f)
            curveTo(15.747f, 5.124f, 15.889f, 5.415f, 15.747f, 5.791f)
            curveTo(15.605f, 6.099f, 15.445f, 6.407f, 15.268f, 6.715f)
            horizontalLineTo(15.641f)
            curveTo(16.281f, 6.749f, 16.619f, 7.109f, 16.654f, 7.793f)
            verticalLineTo(11.024f)
            curveTo(16.155f, 11.067f, 15.672f, 11.169f, 15.214f, 11.323f)
            verticalLineTo(10.206f)
            horizontalLineTo(13.667f)
            verticalLineTo(11.489f)
            horizontalLineTo(14.774f)
            curveTo(14.036f, 11.803f, 13.370f, 12.255f, 12.813f, 12.813f)
            curveTo(12.622f, 13.003f, 12.445f, 13.208f, 12.280f, 13.422f)
            verticalLineTo(12.670f)
            horizontalLineTo(10.519f)
            curveTo(9.631f, 12.738f, 9.222f, 12.362f, 9.293f, 11.541f)
            verticalLineTo(7.793f)
            curveTo(9.258f, 7.075f, 9.596f, 6.715f, 10.307f, 6.715f)
            horizontalLineTo(10.733f)
            curveTo(10.627f, 6.510f, 10.484f, 6.201f, 10.307f, 5.791f)
            curveTo(10.093f, 5.415f, 10.200f, 5.107f, 10.627f, 4.867f)
            close()

            // A small sliver whose lower edge follows the same radius-4.81 arc, so it meets the
            // disc edge.
            moveTo(16.417f, 12.436f)
            curveTo(16.228f, 12.615f, 15.928f, 12.695f, 15.514f, 12.674f)
            curveTo(15.803f, 12.567f, 16.105f, 12.487f, 16.417f, 12.436f)
            close()

            // This rectangle and the next two run counterclockwise on screen, opposite to the
            // clockwise contour that starts at (10.627, 4.867). Under the default non-zero fill
            // rule they become holes in that shape rather than extra fill.
            moveTo(10.733f, 11.335f)
            curveTo(10.733f, 11.438f, 10.787f, 11.489f, 10.894f, 11.489f)
            horizontalLineTo(12.280f)
            verticalLineTo(10.206f)
            horizontalLineTo(10.733f)
            verticalLineTo(11.335f)
            close()

            moveTo(10.894f, 7.896f)
            curveTo(10.787f, 7.896f, 10.733f, 7.947f, 10.733f, 8.050f)
            verticalLineTo(9.180f)
            horizontalLineTo(12.280f)
            verticalLineTo(7.896f)
            horizontalLineTo(10.894f)
            close()

            moveTo(13.667f, 9.180f)
            horizontalLineTo(15.214f)
            verticalLineTo(8.050f)
            curveTo(15.178f, 7.981f, 15.125f, 7.930f, 15.054f, 7.896f)
            horizontalLineTo(13.667f)
            verticalLineTo(9.180f)
            close()
        }
        // 右下角圆形减号标记
        path(
            fill = SolidColor(badgeColor),
            stroke = null,
            strokeLineMiter = 4f,
        ) {
            // A disc of radius 4.8125 centred at (17.188, 17.188), drawn as four cubic quarter
            // arcs running clockwise on screen; it touches the viewport's right and bottom edges
            // at 22.
            moveTo(17.188f, 12.375f)
            curveTo(19.845f, 12.375f, 22.000f, 14.530f, 22.000f, 17.188f)
            curveTo(22.000f, 19.845f, 19.845f, 22.000f, 17.188f, 22.000f)
            curveTo(14.530f, 22.000f, 12.375f, 19.845f, 12.375f, 17.188f)
            curveTo(12.375f, 14.530f, 14.530f, 12.375f, 17.188f, 12.375f)
            close()
            // The minus bar spans 15.125 to 19.25 across and 16.5 to 17.875 down, with round ends
            // of radius 0.6875. It is traced counterclockwise, opposite to the disc, so their
            // windings cancel under the non-zero rule and the bar is cut out of the disc instead
            // of painted.
            moveTo(15.125f, 16.500f)
            curveTo(14.745f, 16.500f, 14.438f, 16.808f, 14.438f, 17.188f)
            curveTo(14.438f, 17.567f, 14.745f, 17.875f, 15.125f, 17.875f)
            horizontalLineTo(19.250f)
            curveTo(19.630f, 17.875f, 19.938f, 17.567f, 19.938f, 17.188f)
            curveTo(19.938f, 16.808f, 19.630f, 16.500f, 19.250f, 16.500f)
            horizontalLineTo(15.125f)
            close()
        }
        // 右下角标记的半透明叠加层
        path(
            fill = SolidColor(color),
            fillAlpha = 0.66f,
            stroke = null,
            strokeLineMiter = 4f,
        ) {
            // This path repeats the badge geometry exactly and is painted after it, tinting the
            // badge toward `color`. With the defaults, each channel becomes 0.66 times white plus
            // 0.34 times black, a grey of about 0.66. The minus hole is shared by both layers, so
            // it stays transparent. Changing the badge shape above without changing it here would
            // let the two layers separate.
            moveTo(17.188f, 12.375f)
            curveTo(19.845f, 12.375f, 22.000f, 14.530f, 22.000f, 17.188f)
            curveTo(22.000f, 19.845f, 19.845f, 22.000f, 17.188f, 22.000f)
            curveTo(14.530f, 22.000f, 12.375f, 19.845f, 12.375f, 17.188f)
            curveTo(12.375f, 14.530f, 14.530f, 12.375f, 17.188f, 12.375f)
            close()
            moveTo(15.125f, 16.500f)
            curveTo(14.745f, 16.500f, 14.438f, 16.808f, 14.438f, 17.188f)
            curveTo(14.438f, 17.567f, 14.745f, 17.875f, 15.125f, 17.875f)
            horizontalLineTo(19.250f)
            curveTo(19.630f, 17.875f, 19.938f, 17.567f, 19.938f, 17.188f)
            curveTo(19.938f, 16.808f, 19.630f, 16.500f, 19.250f, 16.500f)
            horizontalLineTo(15.125f)
            close()
        }
    }.build()
