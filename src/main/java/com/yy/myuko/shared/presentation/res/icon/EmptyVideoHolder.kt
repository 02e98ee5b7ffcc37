/*
 * Draws a fixed 120 by 86 vector illustration of a video camera with a play button, floor shadow
 * and two floating dots, and exposes it as a read-only property on AppIcons. The private builder
 * adds each shape as its own path, and paths are painted in the order they are added, so later
 * shapes cover earlier ones. Most shapes are drawn twice: first a solid white base, then the same
 * outline again with a translucent dark fill or gradient that shades it. The finished ImageVector
 * is built on the first read of the property and reused on every later read.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.LazyThreadSafetyMode

/**
 * The initializer runs on first access and its result is cached; LazyThreadSafetyMode.NONE means
 * this happens without any locking.
 */
private val EmptyVideoHolderDelegate: ImageVector by lazy(LazyThreadSafetyMode.NONE) {
    buildEmptyVideoHolder()
}

/**
 * Each read returns the one cached instance from the delegate, so path building cost is paid only
 * once.
 */
public val AppIcons.EmptyVideoHolder: ImageVector
    get() = EmptyVideoHolderDelegate

/**
 * Each white path is followed by a copy of the same outline with a translucent fill, so the two
 * together give a grey or shaded surface. Reordering blocks changes which shape covers which.
 */
private fun buildEmptyVideoHolder(): ImageVector {
    // The viewport equals the default size in dp, so one path unit is one dp at default size. At
    // other sizes the 120:86 aspect ratio is kept.
    val builder = ImageVector.Builder(
        name = "EmptyVideoHolder",
        defaultWidth = 120.dp,
        defaultHeight = 86.dp,
        viewportWidth = 120f,
        viewportHeight = 86f,
    )

    // Floor shadow
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(120f, 86f),
            end = Offset(120f, 56f),
        ),
        fillAlpha = 0.5f,
    ) {
        // An ellipse centered at (60, 71) with radii 60 by 15, built from four cubic curves, one
        // per quadrant. The 0.5 fillAlpha multiplies the gradient colors' own alpha.
        moveTo(120f, 71f)
        curveTo(120f, 79.28f, 93.14f, 86f, 60f, 86f)
        curveTo(26.86f, 86f, 0f, 79.28f, 0f, 71f)
        curveTo(0f, 62.72f, 26.86f, 56f, 60f, 56f)
        curveTo(93.14f, 56f, 120f, 62.72f, 120f, 71f)
        close()
    }
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(11f, 26f),
            end = Offset(11f, 20f),
        ),
        fillAlpha = 0.5f,
    ) {
        // A circle of radius 3 centered at (8, 23). The gradient runs vertically across exactly
        // its height, from y 26 up to y 20.
        moveTo(11f, 23f)
        curveTo(11f, 24.66f, 9.66f, 26f, 8f, 26f)
        curveTo(6.34f, 26f, 5f, 24.66f, 5f, 23f)
        curveTo(5f, 21.34f, 6.34f, 20f, 8f, 20f)
        curveTo(9.66f, 20f, 11f, 21.34f, 11f, 23f)
        close()
    }
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(105f, 9f),
            end = Offset(105f, 0f),
        ),
        fillAlpha = 0.5f,
    ) {
        // A circle of radius 4.5 centered at (100.5, 4.5), shaded the same way as the left dot.
        moveTo(105f, 4.5f)
        curveTo(105f, 6.99f, 102.99f, 9f, 100.5f, 9f)
        curveTo(98.01f, 9f, 96f, 6.99f, 96f, 4.5f)
        curveTo(96f, 2.01f, 98.01f, 0f, 100.5f, 0f)
        curveTo(102.99f, 0f, 105f, 2.01f, 105f, 4.5f)
        close()
    }

    // Reels on top of the camera
    builder.path(
        fill = SolidColor(Color.White),
        fillAlpha = 1f,
    ) {
        // Two reel tabs in one path, each begun by its own moveTo and closed separately. Each has
        // rounded top corners and a flat bottom edge at y 13.45.
        moveTo(35.76f, 7f)
        curveTo(37.96f, 7f, 39.75f, 8.77f, 39.75f, 10.95f)
        verticalLineTo(13.45f)
        horizontalLineTo(23.14f)
        verticalLineTo(11.91f)
        curveTo(23.14f, 9.2f, 25.37f, 7f, 28.11f, 7f)
        horizontalLineTo(35.76f)
        close()
        moveTo(55.44f, 7f)
        curveTo(57.65f, 7f, 59.43f, 8.77f, 59.43f, 10.95f)
        verticalLineTo(13.45f)
        horizontalLineTo(42.83f)
        verticalLineTo(11.91f)
        curveTo(42.83f, 9.2f, 45.05f, 7f, 47.79f, 7f)
        horizontalLineTo(55.44f)
        close()
    }
    // Repeats the reel outline exactly, so this 0.46 dark layer tints the white base beneath it.
    builder.path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.46f,
    ) {
        moveTo(35.76f, 7f)
        curveTo(37.96f, 7f, 39.75f, 8.77f, 39.75f, 10.95f)
        verticalLineTo(13.45f)
        horizontalLineTo(23.14f)
        verticalLineTo(11.91f)
        curveTo(23.14f, 9.2f, 25.37f, 7f, 28.11f, 7f)
        horizontalLineTo(35.76f)
        close()
        moveTo(55.44f, 7f)
        curveTo(57.65f, 7f, 59.43f, 8.77f, 59.43f, 10.95f)
        verticalLineTo(13.45f)
        horizontalLineTo(42.83f)
        verticalLineTo(11.91f)
        curveTo(42.83f, 9.2f, 45.05f, 7f, 47.79f, 7f)
        horizontalLineTo(55.44f)
        close()
    }
    builder.path(
        fill = SolidColor(Color.White),
        fillAlpha = 1f,
    ) {
        // A second pair of tabs shifted down to y 7.95 through 14.4. It covers most of the tinted
        // pair, leaving a thin darker rim visible at the top and left.
        moveTo(36.02f, 7.95f)
        curveTo(38.23f, 7.95f, 40.01f, 9.72f, 40.01f, 11.9f)
        verticalLineTo(14.4f)
        horizontalLineTo(24.56f)
        verticalLineTo(11.9f)
        curveTo(24.56f, 9.72f, 26.35f, 7.95f, 28.56f, 7.95f)
        horizontalLineTo(36.02f)
        close()
        moveTo(55.67f, 7.95f)
        curveTo(57.88f, 7.95f, 59.67f, 9.72f, 59.67f, 11.9f)
        verticalLineTo(14.4f)
        horizontalLineTo(44.21f)
        verticalLineTo(11.9f)
        curveTo(44.21f, 9.72f, 46f, 7.95f, 48.21f, 7.95f)
        horizontalLineTo(55.67f)
        close()
    }
    // Gradient offsets are in viewport coordinates, not relative to the path. Points beyond the
    // start–end span take the end colors, because the default tile mode clamps.
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(11.83f, 8.95f),
            end = Offset(12.7f, 18.21f),
        ),
        fillAlpha = 0.3f,
    ) {
        moveTo(36.02f, 7.95f)
        curveTo(38.23f, 7.95f, 40.01f, 9.72f, 40.01f, 11.9f)
        verticalLineTo(14.4f)
        horizontalLineTo(24.56f)
        verticalLineTo(11.9f)
        curveTo(24.56f, 9.72f, 26.35f, 7.95f, 28.56f, 7.95f)
        horizontalLineTo(36.02f)
        close()
        moveTo(55.67f, 7.95f)
        curveTo(57.88f, 7.95f, 59.67f, 9.72f, 59.67f, 11.9f)
        verticalLineTo(14.4f)
        horizontalLineTo(44.21f)
        verticalLineTo(11.9f)
        curveTo(44.21f, 9.72f, 46f, 7.95f, 48.21f, 7.95f)
        horizontalLineTo(55.67f)
        close()
    }

    // Camera body
    builder.path(
        fill = SolidColor(Color.White),
        fillAlpha = 1f,
    ) {
        // The body is a rounded rectangle from x 16 to 86.69 and y 12.28 to 67. On its right side
        // it extends into a wedge that widens toward x 105.92.
        moveTo(76.9f, 12.28f)
        curveTo(82.31f, 12.28f, 86.69f, 16.61f, 86.69f, 21.96f)
        verticalLineTo(24.93f)
        lineTo(101.13f, 17.12f)
        curveTo(103.26f, 15.97f, 105.92f, 17.41f, 105.92f, 19.71f)
        verticalLineTo(58.15f)
        curveTo(105.92f, 60.45f, 103.26f, 61.89f, 101.13f, 60.74f)
        lineTo(86.69f, 52.93f)
        verticalLineTo(57.32f)
        curveTo(86.69f, 62.66f, 82.31f, 67f, 76.9f, 67f)
        horizontalLineTo(25.79f)
        curveTo(20.38f, 67f, 16f, 62.67f, 16f, 57.32f)
        verticalLineTo(21.96f)
        curveTo(16f, 16.61f, 20.38f, 12.28f, 25.79f, 12.28f)
        horizontalLineTo(76.9f)
        close()
    }
    // Same outline as the white body; 0.26 alpha gives it a light grey tone.
    builder.path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
    ) {
        moveTo(76.9f, 12.28f)
        curveTo(82.31f, 12.28f, 86.69f, 16.61f, 86.69f, 21.96f)
        verticalLineTo(24.93f)
        lineTo(101.13f, 17.12f)
        curveTo(103.26f, 15.97f, 105.92f, 17.41f, 105.92f, 19.71f)
        verticalLineTo(58.15f)
        curveTo(105.92f, 60.45f, 103.26f, 61.89f, 101.13f, 60.74f)
        lineTo(86.69f, 52.93f)
        verticalLineTo(57.32f)
        curveTo(86.69f, 62.66f, 82.31f, 67f, 76.9f, 67f)
        horizontalLineTo(25.79f)
        curveTo(20.38f, 67f, 16f, 62.67f, 16f, 57.32f)
        verticalLineTo(21.96f)
        curveTo(16f, 16.61f, 20.38f, 12.28f, 25.79f, 12.28f)
        horizontalLineTo(76.9f)
        close()
    }

    // Lens hood
    builder.path(
        fill = SolidColor(Color.White),
        fillAlpha = 1f,
    ) {
        // A trapezoid over the wedge part of the body. Because it is drawn after the body, it
        // covers the body's tinted wedge.
        moveTo(101.47f, 18.65f)
        lineTo(86.56f, 27.16f)
        verticalLineTo(53.76f)
        lineTo(101.47f, 62.27f)
        curveTo(103.48f, 63.42f, 106f, 61.98f, 106f, 59.68f)
        verticalLineTo(21.24f)
        curveTo(106f, 18.93f, 103.48f, 17.5f, 101.47f, 18.65f)
        close()
    }
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(79.51f, 25.15f),
            end = Offset(111.29f, 52.37f),
        ),
        fillAlpha = 0.3f,
    ) {
        moveTo(101.47f, 18.65f)
        lineTo(86.56f, 27.16f)
        verticalLineTo(53.76f)
        lineTo(101.47f, 62.27f)
        curveTo(103.48f, 63.42f, 106f, 61.98f, 106f, 59.68f)
        verticalLineTo(21.24f)
        curveTo(106f, 18.93f, 103.48f, 17.5f, 101.47f, 18.65f)
        close()
    }

    // Front panel
    builder.path(
        fill = SolidColor(Color.White),
        fillAlpha = 1f,
    ) {
        // A rounded rectangle inset from the body on the left and top but reaching further right,
        // to x 87.79. It overlaps the body edge where the lens hood starts.
        moveTo(80.11f, 67f)
        horizontalLineTo(26.35f)
        curveTo(22.11f, 67f, 18.67f, 63.6f, 18.67f, 59.4f)
        verticalLineTo(21.98f)
        curveTo(18.67f, 17.78f, 22.11f, 14.38f, 26.35f, 14.38f)
        horizontalLineTo(80.11f)
        curveTo(84.35f, 14.38f, 87.79f, 17.78f, 87.79f, 21.98f)
        verticalLineTo(59.4f)
        curveTo(87.79f, 63.6f, 84.35f, 67f, 80.11f, 67f)
        close()
    }
    // The gradient start and end lie outside the panel, so only a middle band of the color ramp
    // falls on the shape.
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(-6.41f, 22.56f),
            end = Offset(19.32f, 88.73f),
        ),
        fillAlpha = 0.2f,
    ) {
        moveTo(80.11f, 67f)
        horizontalLineTo(26.35f)
        curveTo(22.11f, 67f, 18.67f, 63.6f, 18.67f, 59.4f)
        verticalLineTo(21.98f)
        curveTo(18.67f, 17.78f, 22.11f, 14.38f, 26.35f, 14.38f)
        horizontalLineTo(80.11f)
        curveTo(84.35f, 14.38f, 87.79f, 17.78f, 87.79f, 21.98f)
        verticalLineTo(59.4f)
        curveTo(87.79f, 63.6f, 84.35f, 67f, 80.11f, 67f)
        close()
    }

    // Play button circle
    builder.path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 0.26f,
    ) {
        // Two relative half arcs, to the right by 34.02 and back, trace a full ellipse centered at
        // (53.18, 40.27). A single arc cannot close a full circle because its start and end points
        // would coincide.
        moveTo(36.17f, 40.27f)
        arcToRelative(17.01f, 16.82f, 0f, true, false, 34.02f, 0f)
        arcToRelative(17.01f, 16.82f, 0f, true, false, -34.02f, 0f)
        close()
    }
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(80.2f, 26.92f),
            end = Offset(80.2f, 19.41f),
        ),
        fillAlpha = 0.5f,
    ) {
        moveTo(72.61f, 23.17f)
        // The same two-arc trick gives a small dot of radius about 3.8 centered at (76.4, 23.17).
        arcToRelative(3.79f, 3.75f, 0f, true, false, 7.59f, 0f)
        arcToRelative(3.79f, 3.75f, 0f, true, false, -7.59f, 0f)
        close()
    }

    // Play triangle
    builder.path(
        fill = SolidColor(Color.White),
        fillAlpha = 1f,
    ) {
        // A right-pointing triangle with rounded corners; its tip is the curve between y 42.84 and
        // 37.94 around x 63.4.
        moveTo(62.07f, 37.94f)
        lineTo(51.57f, 30.83f)
        curveTo(49.57f, 29.48f, 46.87f, 30.89f, 46.87f, 33.28f)
        verticalLineTo(47.49f)
        curveTo(46.87f, 49.88f, 49.57f, 51.29f, 51.57f, 49.95f)
        lineTo(62.07f, 42.84f)
        curveTo(63.82f, 41.66f, 63.82f, 39.12f, 62.07f, 37.94f)
        close()
    }
    builder.path(
        fill = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(40.88f, 33.44f),
            end = Offset(53.99f, 54.46f),
        ),
        fillAlpha = 0.2f,
    ) {
        moveTo(62.07f, 37.94f)
        lineTo(51.57f, 30.83f)
        curveTo(49.57f, 29.48f, 46.87f, 30.89f, 46.87f, 33.28f)
        verticalLineTo(47.49f)
        curveTo(46.87f, 49.88f, 49.57f, 51.29f, 51.57f, 49.95f)
        lineTo(62.07f, 42.84f)
        curveTo(63.82f, 41.66f, 63.82f, 39.12f, 62.07f, 37.94f)
        close()
    }

    // Paths cannot be added after build returns. Only the lazy delegate calls this function.
    return builder.build()
}
