/*
 * Builds a 120 by 86 vector illustration and exposes it as an extension property on AppIcons,
 * creating it once on first read and reusing it after that. The paths are painted in the order
 * they are added, so each one covers the ones before it. The back layers are a soft shadow ellipse
 * and two small circles. Above them sit a tab shape and a card, each made from a coloured copy and
 * an offset white copy of the same outline, plus a gradient overlay. Four translucent rounded bars
 * go on top of the card.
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
 * Every read returns the same cached instance, and only the first read runs the builder.
 */
val AppIcons.EmptyItem1: ImageVector
    get() = emptyItem1

/**
 * LazyThreadSafetyMode.NONE takes no lock, so the first read should come from a single thread.
 */
private val emptyItem1: ImageVector by lazy(LazyThreadSafetyMode.NONE) { buildEmptyItem1() }

/**
 * The viewport (120 by 86) matches the default size (120dp by 86dp), so one path unit is one dp at
 * default size, and scaling the image scales every coordinate evenly.
 */
private fun buildEmptyItem1(): ImageVector = ImageVector.Builder(
    "EmptyItem1",
    120.dp,
    86.dp,
    120f,
    86f
).apply {
    // The gradient runs from the ellipse bottom (y=86) to its top (y=56), and its alpha rises from
    // 0x42 to 0x75. fillAlpha 0.5 then halves that, so the bottom edge ends up near 0.13 opacity.
    path(
        fill = Brush.linearGradient(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A), start = Offset(120f, 86f), end = Offset(
            120f,
            56f
        )),
        fillAlpha = 0.5f,
        strokeLineMiter = 4f
    ) {
        moveTo(120f, 71f)
        // Four cubic quarter-arcs trace an ellipse centred at (60,71) with radii 60 and 15. The
        // control offsets are about 0.552 of each radius (33.14/60 and 8.28/15), the usual cubic
        // approximation of a circle.
        curveTo(120f, 79.28f, 93.14f, 86f, 60f, 86f)
        curveTo(26.86f, 86f, 0f, 79.28f, 0f, 71f)
        curveTo(0f, 62.72f, 26.86f, 56f, 60f, 56f)
        curveTo(93.14f, 56f, 120f, 62.72f, 120f, 71f)
        close()
    }
    path(
        fill = Brush.linearGradient(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A), start = Offset(11f, 26f), end = Offset(11f,
            20f)),
        fillAlpha = 0.5f,
        strokeLineMiter = 4f
    ) {
        // This circle is centred at (8,23) with radius 3. Its gradient runs from its bottom (y=26)
        // to its top (y=20).
        moveTo(11f, 23f)
        curveTo(11f, 24.66f, 9.66f, 26f, 8f, 26f)
        curveTo(6.34f, 26f, 5f, 24.66f, 5f, 23f)
        curveTo(5f, 21.34f, 6.34f, 20f, 8f, 20f)
        curveTo(9.66f, 20f, 11f, 21.34f, 11f, 23f)
        close()
    }
    path(
        fill = Brush.linearGradient(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A), start = Offset(105f, 9f), end = Offset(
            105f,
            0f
        )),
        fillAlpha = 0.5f,
        strokeLineMiter = 4f
    ) {
        // This circle is centred at (100.5,4.5) with radius 4.5, and its gradient spans its full
        // height of 9.
        moveTo(105f, 4.5f)
        curveTo(105f, 6.99f, 102.99f, 9f, 100.5f, 9f)
        curveTo(98.01f, 9f, 96f, 6.99f, 96f, 4.5f)
        curveTo(96f, 2.01f, 98.01f, 0f, 100.5f, 0f)
        curveTo(102.99f, 0f, 105f, 2.01f, 105f, 4.5f)
        close()
    }
    path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.46f,
        strokeLineMiter = 4f
    ) {
        // This dark tab lies about 1.37 units above the white copy drawn next. Once the white copy
        // covers it, only a thin dark strip shows along the top.
        moveTo(85.79f, 65.88f)
        lineTo(79.45f, 32.01f)
        lineTo(85.79f, 32.01f)
        curveTo(88.96f, 32.01f, 91.52f, 34.56f, 91.52f, 37.71f)
        verticalLineTo(60.19f)
        curveTo(91.52f, 63.33f, 88.96f, 65.88f, 85.79f, 65.88f)
        close()
    }
    path(
        fill = SolidColor(Color.White),
        strokeLineMiter = 4f
    ) {
        moveTo(85.88f, 67.25f)
        lineTo(79.54f, 33.38f)
        lineTo(85.88f, 33.38f)
        curveTo(89.05f, 33.38f, 91.62f, 35.93f, 91.62f, 39.08f)
        verticalLineTo(61.56f)
        curveTo(91.62f, 64.7f, 89.05f, 67.25f, 85.88f, 67.25f)
        close()
    }
    // This path repeats the white tab exactly, so the gradient overlay lines up with it. A change
    // to the tab outline must be made in all three copies.
    path(
        fill = Brush.linearGradient(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A), start = Offset(75.16f, 38.65f),
                end = Offset(98.17f, 54.7f)),
        fillAlpha = 0.3f,
        strokeLineMiter = 4f
    ) {
        moveTo(85.88f, 67.25f)
        lineTo(79.54f, 33.38f)
        lineTo(85.88f, 33.38f)
        curveTo(89.05f, 33.38f, 91.62f, 35.93f, 91.62f, 39.08f)
        verticalLineTo(61.56f)
        curveTo(91.62f, 64.7f, 89.05f, 67.25f, 85.88f, 67.25f)
        close()
    }
    // This white card and the identical dark copy after it (alpha 0.26) together give a grey card.
    // The white card drawn next is shifted about 1.4 units right and down, so the grey shows only
    // as a rim on the top and left.
    path(
        fill = SolidColor(Color.White),
        strokeLineMiter = 4f
    ) {
        moveTo(30.91f, 7.76f)
        lineTo(30.91f, 60.65f)
        curveTo(30.91f, 63.84f, 33.49f, 66.42f, 36.68f, 66.42f)
        horizontalLineTo(84.92f)
        // This curve bends the bottom-right corner out to (84.92,66.42), where the card meets the
        // tab.
        curveTo(84.92f, 66.42f, 80.65f, 66.21f, 80.65f, 60.5f)
        verticalLineTo(7.38f)
        curveTo(80.65f, 4.2f, 78.06f, 1.62f, 74.88f, 1.62f)
        lineTo(37.08f, 1.6f)
        curveTo(33.9f, 1.59f, 30.91f, 4.58f, 30.91f, 7.76f)
        close()
    }
    path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
        strokeLineMiter = 4f
    ) {
        moveTo(30.91f, 7.76f)
        lineTo(30.91f, 60.65f)
        curveTo(30.91f, 63.84f, 33.49f, 66.42f, 36.68f, 66.42f)
        horizontalLineTo(84.92f)
        curveTo(84.92f, 66.42f, 80.65f, 66.21f, 80.65f, 60.5f)
        verticalLineTo(7.38f)
        curveTo(80.65f, 4.2f, 78.06f, 1.62f, 74.88f, 1.62f)
        lineTo(37.08f, 1.6f)
        curveTo(33.9f, 1.59f, 30.91f, 4.58f, 30.91f, 7.76f)
        close()
    }
    path(
        fill = SolidColor(Color.White),
        strokeLineMiter = 4f
    ) {
        moveTo(32.37f, 8.65f)
        lineTo(32.37f, 61.53f)
        curveTo(32.37f, 64.69f, 34.95f, 67.25f, 38.13f, 67.25f)
        horizontalLineTo(86.3f)
        curveTo(86.3f, 67.25f, 82.04f, 67.05f, 82.04f, 61.38f)
        verticalLineTo(8.68f)
        curveTo(82.04f, 5.52f, 79.46f, 2.96f, 76.28f, 2.96f)
        lineTo(38.14f, 2.94f)
        curveTo(34.96f, 2.93f, 32.37f, 5.49f, 32.37f, 8.65f)
        close()
    }
    // The gradient line runs from (12.81,12.93) to (54.18,80.84), partly outside the card, so only
    // part of the colour ramp falls on the card.
    path(
        fill = Brush.linearGradient(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A), start = Offset(12.81f, 12.93f),
                end = Offset(54.18f, 80.84f)),
        fillAlpha = 0.2f,
        strokeLineMiter = 4f
    ) {
        moveTo(32.37f, 8.65f)
        lineTo(32.37f, 61.53f)
        curveTo(32.37f, 64.69f, 34.95f, 67.25f, 38.13f, 67.25f)
        horizontalLineTo(86.3f)
        curveTo(86.3f, 67.25f, 82.04f, 67.05f, 82.04f, 61.38f)
        verticalLineTo(8.68f)
        curveTo(82.04f, 5.52f, 79.46f, 2.96f, 76.28f, 2.96f)
        lineTo(38.14f, 2.94f)
        curveTo(34.96f, 2.93f, 32.37f, 5.49f, 32.37f, 8.65f)
        close()
    }
    path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
        strokeLineMiter = 4f
    ) {
        // Each bar is a pill 4.83 units tall with ends of radius about 2.4. The bars start 11.76
        // units apart vertically, and the first two reach x=75.39 while the last two stop at
        // 64.93.
        moveTo(72.96f, 20.09f)
        horizontalLineTo(41.59f)
        curveTo(40.25f, 20.09f, 39.16f, 19.01f, 39.16f, 17.67f)
        curveTo(39.16f, 16.34f, 40.25f, 15.26f, 41.59f, 15.26f)
        horizontalLineTo(72.96f)
        curveTo(74.3f, 15.26f, 75.39f, 16.34f, 75.39f, 17.67f)
        curveTo(75.39f, 19f, 74.3f, 20.09f, 72.96f, 20.09f)
        close()
    }
    path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
        strokeLineMiter = 4f
    ) {
        moveTo(72.96f, 31.85f)
        horizontalLineTo(41.59f)
        curveTo(40.25f, 31.85f, 39.16f, 30.77f, 39.16f, 29.43f)
        curveTo(39.16f, 28.1f, 40.25f, 27.02f, 41.59f, 27.02f)
        horizontalLineTo(72.96f)
        curveTo(74.3f, 27.02f, 75.39f, 28.1f, 75.39f, 29.43f)
        curveTo(75.39f, 30.77f, 74.3f, 31.85f, 72.96f, 31.85f)
        close()
    }
    path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
        strokeLineMiter = 4f
    ) {
        moveTo(62.5f, 43.61f)
        horizontalLineTo(41.59f)
        curveTo(40.25f, 43.61f, 39.16f, 42.53f, 39.16f, 41.2f)
        curveTo(39.16f, 39.86f, 40.25f, 38.78f, 41.59f, 38.78f)
        horizontalLineTo(62.5f)
        curveTo(63.84f, 38.78f, 64.93f, 39.86f, 64.93f, 41.2f)
        curveTo(64.93f, 42.53f, 63.84f, 43.61f, 62.5f, 43.61f)
        close()
    }
    path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
        strokeLineMiter = 4f
    ) {
        // This last bar keeps the 11.76 spacing (43.61 + 11.76 = 55.37) and ends near the bottom
        // of the card.
        moveTo(62.5f, 55.37f)
        horizontalLineTo(41.59f)
        curveTo(40.25f, 55.37f, 39.16f, 54.29f, 39.16f, 52.96f)
        curveTo(39.16f, 51.63f, 40.25f, 50.55f, 41.59f, 50.55f)
        horizontalLineTo(62.5f)
        curveTo(63.84f, 50.55f, 64.93f, 51.63f, 64.93f, 52.96f)
        curveTo(64.93f, 54.29f, 63.84f, 55.37f, 62.5f, 55.37f)
        close()
    }
}.build()
