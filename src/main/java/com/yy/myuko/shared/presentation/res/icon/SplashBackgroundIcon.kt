/*
 * Builds a 97 by 92 dp vector graphic filled with a single linear gradient whose two colours the
 * caller supplies. It draws a large rounded tilted rectangle with a rectangular window cut out, a
 * triangle outline inside that window, and three shapes cut from the band above it. Unlike the
 * cached icons, a fresh ImageVector is built on every call, because the colours can differ between
 * calls.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Defaults fade from white at 25% alpha to fully transparent. Passing equal colours gives a flat
 * fill.
 */
fun AppIcons.SplashBackgroundIcon(
    startColor: Color = Color.White.copy(alpha = 0.25f),
    endColor: Color = Color.Transparent,
): ImageVector {
    return ImageVector.Builder(
        name = "SplashBackgroundIcon",
        defaultWidth = 97.dp,
        defaultHeight = 92.dp,
        viewportWidth = 97f,
        viewportHeight = 92f,
    ).apply {
        // The gradient start and end offsets are in viewport units (0 to 97, 0 to 92), not dp, so
        // the gradient scales with the rendered size. It runs from near the top-centre down to the
        // lower left.
        path(
            fill = Brush.linearGradient(
                0.0f to startColor,
                1.0f to endColor,
                start = Offset(56.16f, 7.021f),
                end = Offset(30.504f, 90.066f),
            ),
        ) {
            // The outer outline winds clockwise on screen and the rectangle that follows winds the
            // other way. Under the default nonzero fill rule, that inner rectangle becomes a
            // transparent window.
            moveTo(91.073f, 15.806f)
            curveTo(94.836f, 16.665f, 97.212f, 20.448f, 96.353f, 24.211f)
            lineTo(82.285f, 85.794f)
            curveTo(81.426f, 89.557f, 77.643f, 91.934f, 73.88f, 91.074f)
            lineTo(5.455f, 75.444f)
            curveTo(1.692f, 74.584f, -0.684f, 70.801f, 0.176f, 67.038f)
            lineTo(14.243f, 5.455f)
            curveTo(15.102f, 1.692f, 18.885f, -0.684f, 22.648f, 0.176f)
            lineTo(91.073f, 15.806f)
            close()
            moveTo(7.018f, 68.601f)
            lineTo(75.443f, 84.231f)
            lineTo(84.821f, 43.176f)
            lineTo(16.396f, 27.546f)
            lineTo(7.018f, 68.601f)
            close()
            // Rounded triangle winding clockwise and filled inside the window. The smaller
            // triangle after it winds the other way and is cut out, leaving a triangular outline.
            moveTo(36.583f, 44.757f)
            curveTo(37.833f, 39.283f, 44.773f, 37.268f, 48.517f, 41.363f)
            lineTo(59.906f, 52.964f)
            curveTo(63.729f, 56.717f, 62.322f, 62.875f, 57.249f, 64.596f)
            lineTo(41.953f, 70.102f)
            curveTo(36.538f, 71.744f, 31.426f, 67.337f, 32.675f, 61.863f)
            lineTo(36.583f, 44.757f)
            close()
            moveTo(39.861f, 63.504f)
            lineTo(55.157f, 57.999f)
            lineTo(43.768f, 46.398f)
            lineTo(39.861f, 63.504f)
            close()
            // These three quadrilaterals lie in the band between the outer top edge and the
            // window, and they wind counter to the outer outline. They are cut out as slanted
            // gaps.
            moveTo(62.777f, 30.941f)
            lineTo(86.384f, 36.334f)
            lineTo(89.51f, 22.648f)
            lineTo(76.167f, 19.6f)
            lineTo(62.777f, 30.941f)
            close()
            moveTo(39.776f, 25.687f)
            lineTo(54.223f, 28.987f)
            lineTo(54.224f, 28.987f)
            lineTo(67.614f, 17.646f)
            lineTo(52.903f, 14.286f)
            lineTo(39.776f, 25.687f)
            close()
            moveTo(17.959f, 20.704f)
            lineTo(30.959f, 23.673f)
            lineTo(30.96f, 23.673f)
            lineTo(44.35f, 12.332f)
            lineTo(21.085f, 7.018f)
            lineTo(17.959f, 20.704f)
            close()
        }
    }.build()
}
