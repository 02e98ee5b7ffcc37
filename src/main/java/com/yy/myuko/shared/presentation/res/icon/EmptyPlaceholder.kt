/*
 * Builds a single 120 by 86 vector illustration from a fixed sequence of filled paths and exposes
 * it as a property on AppIcons. Paths are painted in the order they are added, so each later shape
 * covers the earlier ones where they overlap. Three layers sit behind the rest: a wide ground
 * ellipse and two small dots. Next come tilted ellipses and a four-sided body, each a white base
 * with translucent gray tints over it. A dot with two arcs is drawn last, on top of everything.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.unit.dp
import kotlin.LazyThreadSafetyMode

/**
 * The builder runs once, on first read, and that single ImageVector is then shared by every
 * caller. LazyThreadSafetyMode.NONE uses no locking, so reads are expected to come from a single
 * thread.
 */
private val emptyPlaceholderImage by lazy(LazyThreadSafetyMode.NONE) {
    // The viewport matches the default size, so one path unit is one dp, and every coordinate
    // below can be read directly in dp.
    ImageVector.Builder(
        name = "EmptyPlaceholder",
        defaultWidth = 120.dp,
        defaultHeight = 86.dp,
        viewportWidth = 120f,
        viewportHeight = 86f,
    ).apply {
        // The two stops are the same gray and differ only in the alpha byte. With start at y=86
        // and end at y=56, the fill grows more opaque toward the top of the ellipse it paints.
        val emptyFadeBrush = Brush.linearGradient(
            0f to Color(0x421A1A1A),
            1f to Color(0x751A1A1A),
            start = Offset(120f, 86f),
            end = Offset(120f, 56f),
        )
        // Ellipse centred at (60, 71) with radii 60 and 15. Its control offsets come from the
        // usual 0.552 cubic circle factor: 60 × 0.552 ≈ 33.14 and 15 × 0.552 ≈ 8.28. It is added
        // first so that everything else paints over it.
        addPath(
            pathData = PathData {
                moveTo(120f, 71f)
                curveTo(120f, 79.28f, 93.14f, 86f, 60f, 86f)
                curveTo(26.86f, 86f, 0f, 79.28f, 0f, 71f)
                curveTo(0f, 62.72f, 26.86f, 56f, 60f, 56f)
                curveTo(93.14f, 56f, 120f, 62.72f, 120f, 71f)
                close()
            },
            fill = emptyFadeBrush,
            fillAlpha = 0.4f,
        )
        // Circle of radius 3 centred at (8, 23), since 3 × 0.552 ≈ 1.66. Its gradient runs from
        // y=26 to y=20, which is exactly the circle's own height, because gradient offsets are in
        // viewport units and not relative to the shape.
        addPath(
            pathData = PathData {
                moveTo(11f, 23f)
                curveTo(11f, 24.66f, 9.66f, 26f, 8f, 26f)
                curveTo(6.34f, 26f, 5f, 24.66f, 5f, 23f)
                curveTo(5f, 21.34f, 6.34f, 20f, 8f, 20f)
                curveTo(9.66f, 20f, 11f, 21.34f, 11f, 23f)
                close()
            },
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(11f, 26f),
                end = Offset(11f, 20f),
            ),
            fillAlpha = 0.4f,
        )
        // Circle of radius 4.5 centred at (100.5, 4.5), with 4.5 × 0.552 ≈ 2.49. Its gradient
        // again spans only its own height, from y=9 to y=0.
        addPath(
            pathData = PathData {
                moveTo(105f, 4.5f)
                curveTo(105f, 6.99f, 102.99f, 9f, 100.5f, 9f)
                curveTo(98.01f, 9f, 96f, 6.99f, 96f, 4.5f)
                curveTo(96f, 2.01f, 98.01f, 0f, 100.5f, 0f)
                curveTo(102.99f, 0f, 105f, 2.01f, 105f, 4.5f)
                close()
            },
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(105f, 9f),
                end = Offset(105f, 0f),
            ),
            fillAlpha = 0.4f,
        )
        // Small round head near (85.6, 1.83) with a short pointed tail reaching down to about
        // (84.39, 6.94). It is filled with a flat gray rather than a gradient.
        addPath(
            pathData = PathData {
                moveTo(85.6f, 0f)
                curveTo(86.61f, 0f, 87.43f, 0.82f, 87.43f, 1.83f)
                curveTo(87.43f, 2.84f, 86.61f, 3.65f, 85.6f, 3.65f)
                curveTo(85.56f, 3.65f, 85.53f, 3.65f, 85.49f, 3.65f)
                lineTo(84.39f, 6.94f)
                lineTo(83.15f, 5.94f)
                lineTo(84.36f, 3.17f)
                curveTo(84f, 2.83f, 83.77f, 2.36f, 83.77f, 1.83f)
                curveTo(83.77f, 0.82f, 84.59f, 0f, 85.6f, 0f)
                close()
            },
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.46f,
        )
        // Opaque white base for the curved flap. The tinted copy added next uses the identical
        // outline, so it reads as shading on white instead of letting the background show through.
        addPath(
            pathData = PathData {
                moveTo(61.69f, 12.87f)
                curveTo(61.69f, 12.87f, 70.25f, -0.44f, 85f, 5.35f)
                curveTo(99.75f, 11.13f, 93.84f, 25.89f, 93.84f, 25.89f)
                curveTo(93.84f, 25.89f, 82.69f, 15.93f, 61.69f, 12.87f)
                close()
            },
            fill = SolidColor(Color.White),
        )
        // Same outline as the white flap, tinted at 0.2 alpha. Its gradient line runs diagonally
        // from (49.6, 7.31) to (59.25, 35.9), which lies partly outside the flap, so only part of
        // the colour ramp lands on the shape.
        addPath(
            pathData = PathData {
                moveTo(61.69f, 12.87f)
                curveTo(61.69f, 12.87f, 70.25f, -0.44f, 85f, 5.35f)
                curveTo(99.75f, 11.13f, 93.84f, 25.89f, 93.84f, 25.89f)
                curveTo(93.84f, 25.89f, 82.69f, 15.93f, 61.69f, 12.87f)
                close()
            },
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(49.6f, 7.31f),
                end = Offset(59.25f, 35.9f),
            ),
            fillAlpha = 0.2f,
        )
        // Tilted ellipse with a white base. Like the flap, it pairs with an identically outlined
        // tint that follows it.
        addPath(
            pathData = PathData {
                moveTo(103.82f, 32.87f)
                curveTo(101.94f, 38.58f, 87.63f, 39f, 71.86f, 33.82f)
                curveTo(56.08f, 28.63f, 44.81f, 19.8f, 46.68f, 14.09f)
                curveTo(48.56f, 8.39f, 62.87f, 7.96f, 78.65f, 13.15f)
                curveTo(94.42f, 18.33f, 105.7f, 27.16f, 103.82f, 32.87f)
                close()
            },
            fill = SolidColor(Color.White),
        )
        // Very faint flat tint at 0.04 alpha over the white ellipse just drawn.
        addPath(
            pathData = PathData {
                moveTo(103.82f, 32.87f)
                curveTo(101.94f, 38.58f, 87.63f, 39f, 71.86f, 33.82f)
                curveTo(56.08f, 28.63f, 44.81f, 19.8f, 46.68f, 14.09f)
                curveTo(48.56f, 8.39f, 62.87f, 7.96f, 78.65f, 13.15f)
                curveTo(94.42f, 18.33f, 105.7f, 27.16f, 103.82f, 32.87f)
                close()
            },
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.04f,
        )
        // The same tilted ellipse again, shifted about 0.34 left and 0.83 down, in a darker 0.26
        // alpha gray. Only the thin sliver of the lighter copy that it does not cover stays
        // visible, which forms the rim.
        addPath(
            pathData = PathData {
                moveTo(103.48f, 33.7f)
                curveTo(101.61f, 39.41f, 87.3f, 39.83f, 71.52f, 34.65f)
                curveTo(55.74f, 29.46f, 44.47f, 20.63f, 46.35f, 14.93f)
                curveTo(48.22f, 9.22f, 62.53f, 8.8f, 78.31f, 13.98f)
                curveTo(94.09f, 19.16f, 105.36f, 28f, 103.48f, 33.7f)
                close()
            },
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.26f,
        )
        // Four-sided body drawn after the rim ellipses, so it covers their lower part. Its top
        // edge runs from (54.89, 17.35) to (95.1, 31.11), matching the ends of the opening ellipse
        // drawn next.
        addPath(
            pathData = PathData {
                moveTo(18.31f, 64.92f)
                lineTo(54.89f, 17.35f)
                lineTo(95.1f, 31.11f)
                lineTo(84.11f, 80.28f)
                lineTo(18.31f, 64.92f)
                close()
            },
            fill = SolidColor(Color.White),
        )
        // Smaller tilted ellipse whose right end is exactly (95.1, 31.11), the body's top-right
        // corner, so it sits on the body's top edge as an opening. It is white first, with the
        // matching tint added after it.
        addPath(
            pathData = PathData {
                moveTo(95.1f, 31.11f)
                curveTo(94.06f, 34.28f, 84.16f, 33.87f, 72.98f, 30.2f)
                curveTo(61.8f, 26.52f, 53.59f, 20.98f, 54.63f, 17.81f)
                curveTo(55.67f, 14.65f, 65.57f, 15.06f, 76.75f, 18.73f)
                curveTo(87.92f, 22.41f, 96.14f, 27.95f, 95.1f, 31.11f)
                close()
            },
            fill = SolidColor(Color.White),
        )
        // Tint for the opening, with the same 0.2 alpha and diagonal gradient style as the flap
        // tint.
        addPath(
            pathData = PathData {
                moveTo(95.1f, 31.11f)
                curveTo(94.06f, 34.28f, 84.16f, 33.87f, 72.98f, 30.2f)
                curveTo(61.8f, 26.52f, 53.59f, 20.98f, 54.63f, 17.81f)
                curveTo(55.67f, 14.65f, 65.57f, 15.06f, 76.75f, 18.73f)
                curveTo(87.92f, 22.41f, 96.14f, 27.95f, 95.1f, 31.11f)
                close()
            },
            fill = Brush.linearGradient(
                0f to Color(0x421A1A1A),
                1f to Color(0x751A1A1A),
                start = Offset(39.79f, 18.41f),
                end = Offset(45.14f, 42.66f),
            ),
            fillAlpha = 0.2f,
        )
        // One path made of three closed subpaths: a dot of radius about 3.7 centred near (61.95,
        // 62.08), and two rounded-end arcs above it that widen outward. Under EvenOdd, any region
        // covered by two subpaths would be left unfilled, so these shapes must stay apart if they
        // are edited.
        addPath(
            pathData = PathData {
                moveTo(61.95f, 58.4f)
                curveTo(63.98f, 58.4f, 65.63f, 60.05f, 65.63f, 62.08f)
                curveTo(65.63f, 64.12f, 63.98f, 65.76f, 61.95f, 65.76f)
                curveTo(59.91f, 65.76f, 58.26f, 64.12f, 58.26f, 62.08f)
                curveTo(58.26f, 60.05f, 59.91f, 58.4f, 61.95f, 58.4f)
                close()
                // Inner arc. Its ends are rounded by small curves, and its inner edge passes
                // through (61.95, 52.58).
                moveTo(61.94f, 47.73f)
                curveTo(67.41f, 47.73f, 72.33f, 50.77f, 74.78f, 55.66f)
                curveTo(75.38f, 56.86f, 74.89f, 58.32f, 73.7f, 58.92f)
                curveTo(73.35f, 59.09f, 72.98f, 59.17f, 72.61f, 59.17f)
                curveTo(71.72f, 59.17f, 70.87f, 58.68f, 70.44f, 57.83f)
                curveTo(68.82f, 54.6f, 65.56f, 52.59f, 61.95f, 52.58f)
                curveTo(59.75f, 52.58f, 57.6f, 53.36f, 55.91f, 54.75f)
                curveTo(54.87f, 55.61f, 53.34f, 55.46f, 52.49f, 54.43f)
                curveTo(51.64f, 53.39f, 51.78f, 51.86f, 52.81f, 51.01f)
                curveTo(55.38f, 48.9f, 58.62f, 47.73f, 61.94f, 47.73f)
                close()
                // Outer arc, built the same way as the inner one, with its inner edge at y=44.24
                // along the centre line.
                moveTo(61.94f, 39.38f)
                curveTo(70.15f, 39.38f, 77.74f, 43.83f, 81.75f, 50.99f)
                curveTo(82.41f, 52.16f, 81.99f, 53.64f, 80.82f, 54.3f)
                curveTo(80.45f, 54.51f, 80.04f, 54.61f, 79.64f, 54.61f)
                curveTo(78.79f, 54.61f, 77.97f, 54.16f, 77.52f, 53.37f)
                curveTo(74.36f, 47.73f, 68.39f, 44.24f, 61.94f, 44.24f)
                curveTo(58.04f, 44.24f, 54.33f, 45.47f, 51.22f, 47.81f)
                curveTo(50.15f, 48.62f, 48.63f, 48.4f, 47.83f, 47.33f)
                curveTo(47.02f, 46.26f, 47.24f, 44.74f, 48.3f, 43.94f)
                curveTo(52.26f, 40.96f, 56.98f, 39.38f, 61.94f, 39.38f)
                close()
            },
            pathFillType = PathFillType.EvenOdd,
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.26f,
        )
    }.build()
}

/** Placeholder illustration for empty content. */
val AppIcons.EmptyPlaceholder: ImageVector get() = emptyPlaceholderImage
