/*
 * Builds a 22 by 22 white vector icon on the first read of the property and keeps it in a
 * file-private nullable field, so every later read returns that same ImageVector. All shapes are
 * subpaths of one path filled with the default nonzero rule, so a closed contour wound against the
 * contour around it is cut out as a hole.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.PlayDanmakuSet: ImageVector
    get() {
        // The !! is required because Kotlin cannot smart-cast a mutable top-level var after a null
        // check.
        if (_PlayDanmakuSet != null) return _PlayDanmakuSet!!
        // The viewport equals the default size in dp, so one path unit draws as one dp at 22 dp
        // and everything scales together at other sizes.
        _PlayDanmakuSet = ImageVector.Builder(
            name = "PlayDanmakuSet",
            defaultWidth = 22.dp, defaultHeight = 22.dp, viewportWidth = 22f, viewportHeight = 22f
        ).apply {
            path(fill = SolidColor(Color.White)) {
                // Hexagon in the lower right, x 11.864 to 21.823 and y 12.375 to 22, traced
                // clockwise on screen from its top edge, with each corner rounded by a curve.
                moveTo(18.746f, 12.375f)
                curveTo(19.227f, 12.375f, 19.67f, 12.639f, 19.909f, 13.067f)
                lineTo(21.823f, 16.505f)
                curveTo(22.059f, 16.928f, 22.059f, 17.447f, 21.823f, 17.87f)
                lineTo(19.909f, 21.308f)
                curveTo(19.67f, 21.736f, 19.227f, 22.0f, 18.746f, 22.0f)
                horizontalLineTo(14.941f)
                curveTo(14.461f, 22.0f, 14.017f, 21.736f, 13.778f, 21.308f)
                lineTo(11.864f, 17.87f)
                curveTo(11.629f, 17.448f, 11.629f, 16.927f, 11.864f, 16.505f)
                lineTo(13.778f, 13.067f)
                // The top-left corner is rounded in many tiny curve steps that end at 14.939,
                // 12.375, so the closing line meets the start point.
                curveTo(13.875f, 12.893f, 14.008f, 12.748f, 14.161f, 12.635f)
                curveTo(14.186f, 12.616f, 14.211f, 12.599f, 14.237f, 12.583f)
                curveTo(14.255f, 12.572f, 14.273f, 12.559f, 14.291f, 12.549f)
                curveTo(14.331f, 12.526f, 14.371f, 12.506f, 14.413f, 12.487f)
                curveTo(14.425f, 12.482f, 14.437f, 12.478f, 14.449f, 12.473f)
                curveTo(14.486f, 12.458f, 14.523f, 12.444f, 14.561f, 12.433f)
                curveTo(14.575f, 12.428f, 14.588f, 12.424f, 14.602f, 12.42f)
                curveTo(14.652f, 12.407f, 14.702f, 12.397f, 14.753f, 12.39f)
                curveTo(14.76f, 12.389f, 14.768f, 12.388f, 14.775f, 12.387f)
                curveTo(14.83f, 12.38f, 14.884f, 12.375f, 14.939f, 12.375f)
                horizontalLineTo(18.746f)
                close()
                // Frame open at the bottom right, with outer edge 0.551 to 21.45 and inner edge
                // 2.2 to 19.801, giving a band about 1.65 wide. The right side stops at y 10.176
                // and the bottom at x 10.176, each with a half-round cap of radius about 0.825,
                // which leaves the corner to the hexagon.
                moveTo(18.563f, 1.238f)
                curveTo(20.157f, 1.238f, 21.45f, 2.53f, 21.45f, 4.125f)
                verticalLineTo(10.176f)
                curveTo(21.45f, 10.631f, 21.08f, 11.0f, 20.625f, 11.0f)
                curveTo(20.17f, 11.0f, 19.801f, 10.631f, 19.801f, 10.176f)
                verticalLineTo(4.125f)
                curveTo(19.801f, 3.442f, 19.246f, 2.888f, 18.563f, 2.888f)
                horizontalLineTo(3.438f)
                curveTo(2.754f, 2.888f, 2.2f, 3.442f, 2.2f, 4.125f)
                verticalLineTo(17.875f)
                curveTo(2.2f, 18.558f, 2.754f, 19.113f, 3.438f, 19.113f)
                horizontalLineTo(10.176f)
                curveTo(10.631f, 19.113f, 11.0f, 19.482f, 11.0f, 19.938f)
                curveTo(11.0f, 20.393f, 10.631f, 20.763f, 10.176f, 20.763f)
                horizontalLineTo(3.438f)
                curveTo(1.843f, 20.763f, 0.551f, 19.469f, 0.551f, 17.875f)
                verticalLineTo(4.125f)
                curveTo(0.551f, 2.53f, 1.843f, 1.238f, 3.438f, 1.238f)
                horizontalLineTo(18.563f)
                close()
                // Circle of radius about 2.06 centred at 16.844, 17.188, traced top, left, bottom,
                // right. That direction is counterclockwise on screen and opposite to the hexagon,
                // so the nonzero rule makes it a hole in the hexagon.
                moveTo(16.844f, 15.125f)
                curveTo(15.705f, 15.125f, 14.781f, 16.049f, 14.781f, 17.188f)
                curveTo(14.781f, 18.326f, 15.705f, 19.25f, 16.844f, 19.25f)
                curveTo(17.983f, 19.25f, 18.906f, 18.327f, 18.906f, 17.188f)
                curveTo(18.906f, 16.048f, 17.983f, 15.125f, 16.844f, 15.125f)
                close()
                moveTo(7.854f, 5.329f)
                curveTo(8.6f, 5.261f, 8.937f, 5.621f, 8.866f, 6.407f)
                verticalLineTo(8.769f)
                curveTo(8.831f, 9.316f, 8.511f, 9.59f, 7.906f, 9.59f)
                horizontalLineTo(6.52f)
                curveTo(6.413f, 9.59f, 6.359f, 9.642f, 6.359f, 9.744f)
                lineTo(6.307f, 10.977f)
                curveTo(6.307f, 11.079f, 6.36f, 11.13f, 6.466f, 11.13f)
                horizontalLineTo(7.693f)
                curveTo(8.475f, 11.062f, 8.831f, 11.405f, 8.76f, 12.157f)
                verticalLineTo(14.314f)
                curveTo(8.76f, 15.032f, 8.671f, 15.58f, 8.493f, 15.956f)
                curveTo(8.173f, 16.64f, 7.213f, 16.88f, 5.613f, 16.675f)
                curveTo(5.151f, 16.606f, 4.919f, 16.349f, 4.919f, 15.904f)
                curveTo(4.99f, 15.528f, 5.239f, 15.34f, 5.666f, 15.34f)
                curveTo(6.875f, 15.545f, 7.444f, 15.322f, 7.373f, 14.672f)
                verticalLineTo(12.619f)
                curveTo(7.373f, 12.517f, 7.319f, 12.465f, 7.213f, 12.465f)
                horizontalLineTo(5.826f)
                curveTo(5.079f, 12.568f, 4.76f, 12.174f, 4.866f, 11.284f)
                lineTo(4.973f, 9.025f)
                curveTo(4.973f, 8.478f, 5.311f, 8.204f, 5.986f, 8.204f)
                horizontalLineTo(7.267f)
                curveTo(7.373f, 8.204f, 7.427f, 8.152f, 7.427f, 8.05f)
                verticalLineTo(6.869f)
                curveTo(7.391f, 6.801f, 7.337f, 6.75f, 7.267f, 6.716f)
                horizontalLineTo(5.506f)
                curveTo(5.044f, 6.716f, 4.813f, 6.492f, 4.813f, 6.048f)
                curveTo(4.848f, 5.603f, 5.097f, 5.363f, 5.56f, 5.329f)
                horizontalLineTo(7.854f)
                close()
                // The right end of this bar runs from 11.94, 13.543 to 11.198, 14.878, a slope of
                // about -1.80. That matches the hexagon's upper-left edge from 13.778, 13.067 to
                // 11.864, 16.505, so the bar ends about 1.37 units away, measured at right angles
                // to that edge.
                moveTo(11.198f, 14.878f)
                horizontalLineTo(9.613f)
                curveTo(9.187f, 14.878f, 8.974f, 14.655f, 8.974f, 14.21f)
                curveTo(8.974f, 13.8f, 9.187f, 13.577f, 9.613f, 13.543f)
                horizontalLineTo(11.94f)
                lineTo(11.198f, 14.878f)
                close()
                // This outline is traced clockwise, and the three rectangles after it are traced
                // counterclockwise, so they become windows cut into it.
                moveTo(10.627f, 4.867f)
                curveTo(11.054f, 4.73f, 11.392f, 4.85f, 11.641f, 5.227f)
                curveTo(11.854f, 5.637f, 12.085f, 6.134f, 12.334f, 6.716f)
                horizontalLineTo(13.667f)
                curveTo(13.916f, 6.237f, 14.165f, 5.757f, 14.414f, 5.278f)
                curveTo(14.592f, 4.902f, 14.895f, 4.782f, 15.321f, 4.919f)
                curveTo(15.748f, 5.124f, 15.889f, 5.416f, 15.747f, 5.792f)
                curveTo(15.605f, 6.1f, 15.445f, 6.408f, 15.268f, 6.716f)
                horizontalLineTo(15.641f)
                curveTo(16.281f, 6.75f, 16.619f, 7.11f, 16.654f, 7.794f)
                verticalLineTo(11.0f)
                horizontalLineTo(15.214f)
                verticalLineTo(10.206f)
                horizontalLineTo(13.667f)
                verticalLineTo(11.322f)
                // This cut from 12.577, 12.399 to 12.28, 12.933 has the same slope of about -1.80
                // and lies the same 1.37 from the hexagon edge as the short bar's end.
                curveTo(13.267f, 11.538f, 12.924f, 11.853f, 12.672f, 12.242f)
                lineTo(12.577f, 12.399f)
                lineTo(12.28f, 12.933f)
                verticalLineTo(12.67f)
                horizontalLineTo(10.521f)
                curveTo(9.632f, 12.738f, 9.222f, 12.362f, 9.293f, 11.541f)
                verticalLineTo(7.794f)
                curveTo(9.257f, 7.075f, 9.596f, 6.716f, 10.307f, 6.716f)
                horizontalLineTo(10.733f)
                curveTo(10.627f, 6.511f, 10.484f, 6.202f, 10.307f, 5.792f)
                curveTo(10.093f, 5.416f, 10.2f, 5.107f, 10.627f, 4.867f)
                close()
                moveTo(10.733f, 11.336f)
                curveTo(10.734f, 11.438f, 10.787f, 11.489f, 10.894f, 11.489f)
                horizontalLineTo(12.28f)
                verticalLineTo(10.206f)
                horizontalLineTo(10.733f)
                verticalLineTo(11.336f)
                close()
                moveTo(10.894f, 7.896f)
                curveTo(10.787f, 7.896f, 10.733f, 7.947f, 10.733f, 8.05f)
                verticalLineTo(9.18f)
                horizontalLineTo(12.28f)
                verticalLineTo(7.896f)
                horizontalLineTo(10.894f)
                close()
                // Together the three windows leave a bar 1.387 wide at x 12.28 to 13.667 and a bar
                // 1.026 tall at y 9.18 to 10.206.
                moveTo(13.667f, 9.18f)
                horizontalLineTo(15.214f)
                verticalLineTo(8.05f)
                curveTo(15.178f, 7.982f, 15.125f, 7.931f, 15.054f, 7.896f)
                horizontalLineTo(13.667f)
                verticalLineTo(9.18f)
                close()
            }
        }.build()
        // The value is non-null because the assignment above has just run.
        return _PlayDanmakuSet!!
    }

/**
 * Null until PlayDanmakuSet is first read, and never reset in this file.
 */
private var _PlayDanmakuSet: ImageVector? = null
