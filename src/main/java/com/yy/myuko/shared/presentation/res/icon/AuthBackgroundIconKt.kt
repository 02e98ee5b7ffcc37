/*
 * Builds a 97 by 93 dp decorative vector whose single path is filled with a linear gradient
 * between the two given colors. Unlike the cached icons, it makes a new ImageVector on every call,
 * so each color pair gets its own instance and nothing is shared between calls. The subpaths use
 * the default non-zero rule, so each one adds or removes area by its tracing direction.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * AuthBackgroundIcon：线性渐变填充的背景装饰图标，每次调用都会重新构建。
 */
fun AppIcons.AuthBackgroundIcon(
    startColor: Color = Color.White.copy(alpha = 0.6f),
    endColor: Color = Color.Transparent
): ImageVector {
    return ImageVector.Builder(
        name = "AuthBackgroundIcon",
        defaultWidth = 97.0.dp,
        defaultHeight = 93.0.dp,
        viewportWidth = 97.0f,
        viewportHeight = 93.0f
    ).apply {
        // The gradient axis runs in viewport units from (56.625, 7.938) near the top to (30.969,
        // 90.983) near the bottom; with the defaults the fill fades from white at 0.6 alpha to
        // fully transparent.
        path(
            fill = Brush.linearGradient(
                0.0f to startColor,
                1.0f to endColor,
                start = Offset(56.625f, 7.938f),
                end = Offset(30.969f, 90.983f)
            ),
            stroke = null,
            fillAlpha = 1.0f,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4.0f,
            pathFillType = DefaultFillType
        ) {
            // Outer tilted rectangle with rounded corners, traced clockwise on screen.
            moveTo(91.538f, 16.722f)
            curveTo(95.301f, 17.582f, 97.677f, 21.364f, 96.817f, 25.128f)
            lineTo(82.75f, 86.71f)
            curveTo(81.891f, 90.474f, 78.108f, 92.85f, 74.345f, 91.991f)
            lineTo(5.92f, 76.361f)
            curveTo(2.157f, 75.501f, -0.219f, 71.718f, 0.641f, 67.955f)
            lineTo(14.708f, 6.372f)
            curveTo(15.567f, 2.609f, 19.35f, 0.233f, 23.113f, 1.093f)
            lineTo(91.538f, 16.722f)
            close()

            // Inner rectangle traced counterclockwise, cancelling the outer winding and opening a
            // hole that leaves a frame.
            moveTo(7.483f, 69.518f)
            lineTo(75.908f, 85.147f)
            lineTo(85.286f, 44.093f)
            lineTo(16.861f, 28.463f)
            lineTo(7.483f, 69.518f)
            close()

            // Rounded triangle inside the hole, traced clockwise, so it is filled.
            moveTo(37.048f, 45.674f)
            curveTo(38.298f, 40.2f, 45.238f, 38.185f, 48.982f, 42.28f)
            lineTo(60.371f, 53.881f)
            curveTo(64.194f, 57.634f, 62.787f, 63.792f, 57.714f, 65.513f)
            lineTo(42.418f, 71.018f)
            curveTo(37.003f, 72.661f, 31.89f, 68.253f, 33.14f, 62.78f)
            lineTo(37.048f, 45.674f)
            close()

            // Smaller counterclockwise triangle that hollows the one above, leaving a triangular
            // outline.
            moveTo(40.325f, 64.421f)
            lineTo(55.622f, 58.916f)
            lineTo(44.233f, 47.315f)
            lineTo(40.325f, 64.421f)
            close()

            // These three quadrilaterals lie in the solid band above the inner rectangle and run
            // counterclockwise, so each is cut out of that band as a slanted gap.
            moveTo(63.242f, 31.858f)
            lineTo(86.849f, 37.25f)
            lineTo(89.975f, 23.565f)
            lineTo(76.632f, 20.517f)
            lineTo(63.242f, 31.858f)
            close()

            moveTo(40.241f, 26.604f)
            lineTo(54.688f, 29.904f)
            lineTo(54.689f, 29.903f)
            lineTo(68.079f, 18.563f)
            lineTo(53.368f, 15.203f)
            lineTo(40.241f, 26.604f)
            close()

            moveTo(18.424f, 21.621f)
            lineTo(31.424f, 24.59f)
            lineTo(31.425f, 24.589f)
            lineTo(44.815f, 13.249f)
            lineTo(21.55f, 7.935f)
            lineTo(18.424f, 21.621f)
            close()
        }
    }.build()
}
