/*
 * Builds a 120 by 86 vector drawing once, on first read, and exposes it through an extension
 * property. Every path is filled with no stroke and painted in declaration order, so later paths
 * cover earlier ones. Several outlines are drawn twice: first opaque white, then the same commands
 * with a translucent dark fill, which gives a flat grey. All dark fills share one RGB value and
 * differ only in alpha, set either in the color itself or through fillAlpha; the two multiply.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Built on first read and then reused. LazyThreadSafetyMode.NONE skips locking, so first reads on
 * several threads at once may each run the builder.
 */
private val emptyFavoriteItem: ImageVector by lazy(LazyThreadSafetyMode.NONE) {
    // The viewport matches the default size, so one path unit is one dp when the drawing is shown
    // at 120 by 86 dp.
    ImageVector.Builder(
        name = "EmptyFavoriteItem",
        defaultWidth = 120.dp,
        defaultHeight = 86.dp,
        viewportWidth = 120f,
        viewportHeight = 86f
    ).apply {
        // The gradient runs from y=86 at the bottom to y=56 at the top, so the top is darker. With
        // fillAlpha 0.5, the effective alpha goes from about 0.26 × 0.5 ≈ 0.13 at the bottom to
        // about 0.46 × 0.5 ≈ 0.23 at the top.
        path(
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(120f, 86f),
                end = Offset(120f, 56f)
            ),
            fillAlpha = 0.5f
        ) {
            // Four curves, one per quarter, trace an ellipse centred at (60, 71) with radii 60 and
            // 15. It passes through (120,71), (60,86), (0,71) and (60,56).
            moveTo(120f, 71f)
            curveTo(120f, 79.28f, 93.14f, 86f, 60f, 86f)
            curveTo(26.86f, 86f, 0f, 79.28f, 0f, 71f)
            curveTo(0f, 62.72f, 26.86f, 56f, 60f, 56f)
            curveTo(93.14f, 56f, 120f, 62.72f, 120f, 71f)
            close()
        }
        // Uses the same gradient colors as the ellipse, with the vertical extent narrowed to this
        // shape's own height of 20 to 26.
        path(
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(11f, 26f),
                end = Offset(11f, 20f)
            ),
            fillAlpha = 0.5f
        ) {
            // A circle centred at (8, 23) with radius 3, built from four quarter curves.
            moveTo(11f, 23f)
            curveTo(11f, 24.66f, 9.66f, 26f, 8f, 26f)
            curveTo(6.34f, 26f, 5f, 24.66f, 5f, 23f)
            curveTo(5f, 21.34f, 6.34f, 20f, 8f, 20f)
            curveTo(9.66f, 20f, 11f, 21.34f, 11f, 23f)
            close()
        }
        path(
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(105f, 9f),
                end = Offset(105f, 0f)
            ),
            fillAlpha = 0.5f
        ) {
            // A circle centred at (100.5, 4.5) with radius 4.5. Its top touches y=0, the edge of
            // the viewport.
            moveTo(105f, 4.5f)
            curveTo(105f, 6.99f, 102.99f, 9f, 100.5f, 9f)
            curveTo(98.01f, 9f, 96f, 6.99f, 96f, 4.5f)
            curveTo(96f, 2.01f, 98.01f, 0f, 100.5f, 0f)
            curveTo(102.99f, 0f, 105f, 2.01f, 105f, 4.5f)
            close()
        }
        // An opaque white base, so the translucent fill of the next path shows as a fixed grey and
        // not whatever lies behind the drawing.
        path(
            fill = SolidColor(Color.White)
        ) {
            moveTo(84.44f, 14.58f)
            lineTo(57.41f, 10.04f)
            curveTo(57.41f, 7.81f, 55.58f, 6f, 53.32f, 6f)
            horizontalLineTo(30.09f)
            curveTo(27.83f, 6f, 26f, 7.81f, 26f, 10.04f)
            verticalLineToRelative(7.42f)
            // Relative steps from (26, 17.46): this curve ends at (61.4, 57.52), the next line
            // goes down to y=67.94, and the next curve reaches (65.49, 71.99).
            curveToRelative(0f, 0f, 35.4f, 6.83f, 35.4f, 40.06f)
            verticalLineToRelative(10.42f)
            curveToRelative(0f, 2.23f, 1.83f, 4.05f, 4.09f, 4.05f)
            horizontalLineTo(84.43f)
            curveToRelative(2.25f, 0f, 4.09f, -1.82f, 4.09f, -4.05f)
            verticalLineTo(18.63f)
            curveTo(88.52f, 16.39f, 86.69f, 14.58f, 84.44f, 14.58f)
            close()
        }
        // Repeats the commands of the white path above exactly. If one is edited without the
        // other, a white or uncovered sliver appears along the edges.
        path(
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.46f
        ) {
            moveTo(84.44f, 14.58f)
            lineTo(57.41f, 10.04f)
            curveTo(57.41f, 7.81f, 55.58f, 6f, 53.32f, 6f)
            horizontalLineTo(30.09f)
            curveTo(27.83f, 6f, 26f, 7.81f, 26f, 10.04f)
            verticalLineToRelative(7.42f)
            curveToRelative(0f, 0f, 35.4f, 6.83f, 35.4f, 40.06f)
            verticalLineToRelative(10.42f)
            curveToRelative(0f, 2.23f, 1.83f, 4.05f, 4.09f, 4.05f)
            horizontalLineTo(84.43f)
            curveToRelative(2.25f, 0f, 4.09f, -1.82f, 4.09f, -4.05f)
            verticalLineTo(18.63f)
            curveTo(88.52f, 16.39f, 86.69f, 14.58f, 84.44f, 14.58f)
            close()
        }
        // The same outline moved one unit right and one unit down. Painted in white on top, it
        // hides the grey except along a one-unit band on the top and left edges.
        path(
            fill = SolidColor(Color.White)
        ) {
            moveTo(85.44f, 15.58f)
            lineTo(58.41f, 11.04f)
            curveTo(58.41f, 8.81f, 56.58f, 7f, 54.32f, 7f)
            horizontalLineTo(31.09f)
            curveTo(28.83f, 7f, 27f, 8.81f, 27f, 11.04f)
            verticalLineToRelative(7.42f)
            curveToRelative(0f, 0f, 35.41f, 6.83f, 35.41f, 40.06f)
            verticalLineToRelative(10.42f)
            curveToRelative(0f, 2.23f, 1.83f, 4.05f, 4.09f, 4.05f)
            horizontalLineTo(85.43f)
            curveToRelative(2.25f, 0f, 4.09f, -1.82f, 4.09f, -4.05f)
            verticalLineTo(19.63f)
            curveTo(89.53f, 17.39f, 87.7f, 15.58f, 85.44f, 15.58f)
            close()
        }
        // A diagonal gradient from (4.32, 15.61) to (34.45, 82.18). With the default clamp tiling,
        // points past the end take the end color, so most of this shape gets the darker stop at
        // fillAlpha 0.3.
        path(
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(4.32f, 15.61f),
                end = Offset(34.45f, 82.18f)
            ),
            fillAlpha = 0.3f
        ) {
            moveTo(85.44f, 15.58f)
            lineTo(58.41f, 11.04f)
            curveTo(58.41f, 8.81f, 56.58f, 7f, 54.32f, 7f)
            horizontalLineTo(31.09f)
            curveTo(28.83f, 7f, 27f, 8.81f, 27f, 11.04f)
            verticalLineToRelative(7.42f)
            curveToRelative(0f, 0f, 35.41f, 6.83f, 35.41f, 40.06f)
            verticalLineToRelative(10.42f)
            curveToRelative(0f, 2.23f, 1.83f, 4.05f, 4.09f, 4.05f)
            horizontalLineTo(85.43f)
            curveToRelative(2.25f, 0f, 4.09f, -1.82f, 4.09f, -4.05f)
            verticalLineTo(19.63f)
            curveTo(89.53f, 17.39f, 87.7f, 15.58f, 85.44f, 15.58f)
            close()
        }
        // An opaque white base under the 26% dark fill that follows, which uses the same commands.
        path(
            fill = SolidColor(Color.White)
        ) {
            moveTo(93f, 23.77f)
            horizontalLineTo(37.51f)
            curveTo(35.34f, 23.77f, 33.46f, 25.35f, 33.01f, 27.57f)
            lineTo(26.13f, 61.43f)
            curveTo(25.53f, 64.42f, 27.71f, 67.23f, 30.63f, 67.23f)
            horizontalLineTo(85.36f)
            curveTo(87.49f, 67.23f, 89.35f, 65.69f, 89.84f, 63.53f)
            lineTo(97.48f, 29.67f)
            curveTo(98.16f, 26.65f, 95.97f, 23.77f, 93f, 23.77f)
            close()
        }
        // Must stay identical to the white path above, for the same reason as the earlier grey
        // pair.
        path(
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.26f
        ) {
            moveTo(93f, 23.77f)
            horizontalLineTo(37.51f)
            curveTo(35.34f, 23.77f, 33.46f, 25.35f, 33.01f, 27.57f)
            lineTo(26.13f, 61.43f)
            curveTo(25.53f, 64.42f, 27.71f, 67.23f, 30.63f, 67.23f)
            horizontalLineTo(85.36f)
            curveTo(87.49f, 67.23f, 89.35f, 65.69f, 89.84f, 63.53f)
            lineTo(97.48f, 29.67f)
            curveTo(98.16f, 26.65f, 95.97f, 23.77f, 93f, 23.77f)
            close()
        }
        // Not an exact shift of the previous outline: the corners move by different amounts, for
        // example (93, 23.77) becomes (93.43, 25.11). So the grey band left visible varies in
        // width around the edge.
        path(
            fill = SolidColor(Color.White)
        ) {
            moveTo(93.43f, 25.11f)
            horizontalLineTo(38.33f)
            curveTo(36.17f, 25.11f, 34.31f, 26.68f, 33.86f, 28.87f)
            lineTo(27.03f, 62.28f)
            curveTo(26.43f, 65.23f, 28.6f, 68f, 31.5f, 68f)
            horizontalLineTo(85.84f)
            curveTo(87.96f, 68f, 89.8f, 66.49f, 90.29f, 64.35f)
            lineTo(97.87f, 30.93f)
            curveTo(98.55f, 27.96f, 96.38f, 25.11f, 93.43f, 25.11f)
            close()
        }
        // Uses the same gradient colors, at fillAlpha 0.2, over the white shape just painted.
        path(
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(1.15f, 31.78f),
                end = Offset(18.63f, 88.48f)
            ),
            fillAlpha = 0.2f
        ) {
            moveTo(93.43f, 25.11f)
            horizontalLineTo(38.33f)
            curveTo(36.17f, 25.11f, 34.31f, 26.68f, 33.86f, 28.87f)
            lineTo(27.03f, 62.28f)
            curveTo(26.43f, 65.23f, 28.6f, 68f, 31.5f, 68f)
            horizontalLineTo(85.84f)
            curveTo(87.96f, 68f, 89.8f, 66.49f, 90.29f, 64.35f)
            lineTo(97.87f, 30.93f)
            curveTo(98.55f, 27.96f, 96.38f, 25.11f, 93.43f, 25.11f)
            close()
        }
        // Ten straight segments joined by short rounded curves, with no white base under them. The
        // 26% dark fill therefore tints whatever was painted beneath, here the white shape and its
        // gradient.
        path(
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.26f
        ) {
            moveTo(64.31f, 34.92f)
            lineTo(67.21f, 40.74f)
            curveTo(67.44f, 41.18f, 67.87f, 41.49f, 68.36f, 41.56f)
            lineTo(74.85f, 42.49f)
            curveTo(76.1f, 42.67f, 76.6f, 44.19f, 75.69f, 45.07f)
            lineTo(71f, 49.59f)
            curveTo(70.64f, 49.94f, 70.48f, 50.44f, 70.56f, 50.93f)
            lineTo(71.67f, 57.32f)
            curveTo(71.88f, 58.55f, 70.58f, 59.49f, 69.46f, 58.91f)
            lineTo(63.66f, 55.89f)
            curveTo(63.21f, 55.66f, 62.68f, 55.66f, 62.24f, 55.89f)
            lineTo(56.43f, 58.91f)
            curveTo(55.31f, 59.49f, 54.01f, 58.55f, 54.22f, 57.32f)
            lineTo(55.33f, 50.93f)
            curveTo(55.42f, 50.44f, 55.25f, 49.94f, 54.89f, 49.59f)
            lineTo(50.2f, 45.07f)
            curveTo(49.29f, 44.19f, 49.79f, 42.67f, 51.04f, 42.49f)
            lineTo(57.53f, 41.56f)
            curveTo(58.03f, 41.49f, 58.46f, 41.18f, 58.68f, 40.74f)
            lineTo(61.58f, 34.92f)
            curveTo(62.14f, 33.8f, 63.75f, 33.8f, 64.31f, 34.92f)
            close()
        }
    }.build()
}

/**
 * Each read returns the single cached instance built by the lazy delegate above.
 */
val AppIcons.EmptyFavoriteItem: ImageVector
    get() = emptyFavoriteItem
