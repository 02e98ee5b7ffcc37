/*
 * Builds a 168 by 76 vector image of two rows of filled stroke shapes, all tinted with one
 * caller-chosen color. A single extension function runs an ImageVector builder, adds two paths in
 * order, and returns the built image. The first path draws the large strokes in the upper band (y
 * roughly 6 to 43) at full opacity. The second path draws the thinner strokes in the lower band (y
 * roughly 56.7 to 72.6) at 0.66 alpha. No state outlives a call, because every coordinate is a
 * constant written into the builder.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The color argument feeds both path fills, so it tints the whole image, and it defaults to
 * Color.White. The builder runs again on every call and nothing here keeps the result, so each
 * invocation allocates a new ImageVector with freshly built paths.
 */
public fun AppIcons.GuideTitle3(color: Color = Color.White): ImageVector {
    // The default size equals the viewport, so at intrinsic size one viewport unit is one dp: the
    // point (72.36, 28.8) lands 72.36 dp from the left and 28.8 dp from the top. Drawn 84 dp wide
    // with the aspect kept, every coordinate halves, and that point moves to (36.18, 14.4). If the
    // viewport changed and the coordinates did not, the art would be cropped or shrunk.
    return Builder(name = "GuideTitle3", defaultWidth = 168.0.dp, defaultHeight =
            76.0.dp, viewportWidth = 168.0f, viewportHeight = 76.0f).apply {
        // Stroke is null and the stroke width is zero, so only the fill paints and the miter limit
        // of 4 has no visible effect. DefaultFillType is the nonzero winding rule. This is why
        // every hole further down is traced in the opposite direction from the contour it cuts
        // into: the two windings cancel to zero, and zero is left unpainted.
        path(fill = SolidColor(color), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
            // This is a rounded rectangle from x 43.64 to 76.6 and y 28.8 to 42.84. It is traced
            // clockwise on screen: down the right side, left along the bottom, up the left side,
            // then right along the top. Four window holes that start at (46.36, 38.6) depend on
            // this direction.
            moveTo(72.36f, 28.8f)
            // Each corner is one cubic curve whose control points lie on the straight edges it
            // joins. Here it runs from (72.36, 28.8) through (74.44, 28.8) and (76.6, 30.52) to
            // (76.6, 33.12), a turn about 4.2 wide and 4.3 tall. The corners are therefore smooth
            // quarter-turns rather than exact circular arcs.
            curveTo(74.44f, 28.8f, 76.6f, 30.52f, 76.6f, 33.12f)
            verticalLineTo(38.6f)
            curveTo(76.6f, 40.96f, 74.72f, 42.84f, 72.36f, 42.84f)
            horizontalLineTo(47.92f)
            curveTo(45.48f, 42.84f, 43.64f, 40.84f, 43.64f, 38.6f)
            verticalLineTo(33.12f)
            curveTo(43.64f, 30.8f, 45.68f, 28.8f, 47.92f, 28.8f)
            horizontalLineTo(72.36f)
            close()
            // One closed contour traces a whole stroke group spanning x 82.76 to 117.64. It
            // includes a tall stroke between x 87.52 and 90.24, a crossbar from y 14.92 to 17.56,
            // a short post at x 107 to 109.68, and a lower bar that turns down at the right.
            // Because all of this is a single outline, the points must stay in sequence; moving
            // one out of order makes the fill cross itself.
            moveTo(88.92f, 6.24f)
            // Every stroke end in the upper row is capped the same way: two quarter-curves of 1.32
            // meeting at a flat top 0.08 wide. Here the curve runs from (88.92, 6.24) to (90.24,
            // 7.56), and the matching one returns to (88.84, 6.24). The sum 1.32 + 0.08 + 1.32 =
            // 2.72 equals the stroke width.
            curveTo(89.64f, 6.24f, 90.24f, 6.84f, 90.24f, 7.56f)
            verticalLineTo(14.92f)
            horizontalLineTo(107.0f)
            verticalLineTo(7.8f)
            curveTo(107.0f, 7.08f, 107.6f, 6.52f, 108.28f, 6.52f)
            horizontalLineTo(108.36f)
            curveTo(109.12f, 6.52f, 109.68f, 7.08f, 109.68f, 7.8f)
            verticalLineTo(14.92f)
            horizontalLineTo(116.32f)
            curveTo(117.04f, 14.92f, 117.64f, 15.48f, 117.64f, 16.24f)
            verticalLineTo(16.28f)
            curveTo(117.64f, 17.0f, 117.04f, 17.56f, 116.32f, 17.56f)
            horizontalLineTo(90.24f)
            verticalLineTo(26.16f)
            horizontalLineTo(110.24f)
            // Three curves round the outer corner where the lower bar turns downward. They take
            // the edge from (110.24, 26.16) to (115.24, 31.12), a turn about 5 units across, much
            // wider than the 1.32 end caps.
            curveTo(110.92f, 26.16f, 111.56f, 26.28f, 112.2f, 26.56f)
            curveTo(113.4f, 27.08f, 114.32f, 28.0f, 114.8f, 29.2f)
            curveTo(115.08f, 29.8f, 115.24f, 30.44f, 115.24f, 31.12f)
            verticalLineTo(41.08f)
            curveTo(115.24f, 41.8f, 114.64f, 42.4f, 113.92f, 42.4f)
            horizontalLineTo(113.84f)
            curveTo(113.12f, 42.4f, 112.56f, 41.8f, 112.56f, 41.08f)
            verticalLineTo(31.12f)
            curveTo(112.56f, 30.52f, 112.28f, 29.96f, 111.84f, 29.52f)
            curveTo(111.4f, 29.08f, 110.88f, 28.88f, 110.24f, 28.88f)
            horizontalLineTo(90.16f)
            // The outline leaves the lower bar here to trace the curving tail of the tall stroke.
            // The outer edge sweeps from (90.16, 28.88) down and left to (85.32, 41.28), is
            // rounded at the tip near (83.2, 39.6), and the inner edge climbs back to (87.52,
            // 26.28) before running straight up.
            curveTo(90.08f, 29.64f, 90.0f, 30.4f, 89.92f, 31.08f)
            curveTo(89.32f, 35.0f, 87.8f, 38.2f, 85.32f, 41.28f)
            curveTo(85.08f, 41.56f, 84.76f, 41.76f, 84.4f, 41.8f)
            curveTo(84.0f, 41.8f, 83.68f, 41.68f, 83.4f, 41.44f)
            lineTo(83.36f, 41.4f)
            curveTo(82.84f, 40.92f, 82.76f, 40.16f, 83.2f, 39.6f)
            curveTo(85.4f, 36.88f, 86.76f, 34.0f, 87.28f, 30.52f)
            curveTo(87.44f, 29.24f, 87.52f, 27.8f, 87.52f, 26.28f)
            verticalLineTo(7.56f)
            curveTo(87.52f, 6.84f, 88.12f, 6.24f, 88.84f, 6.24f)
            horizontalLineTo(88.92f)
            close()
            // This contour covers the group spanning x 123.08 to 157.04. It traces a short post at
            // x 140.52 to 143.24 that meets a top bar at y 9.76 to 12.44, then a long stroke that
            // leans down-left from under that bar. The stroke's straight outer edge drops 26.28
            // while moving only 1.76 left, from (127.56, 14.84) to (125.8, 41.12).
            moveTo(141.92f, 6.24f)
            curveTo(142.6f, 6.24f, 143.24f, 6.84f, 143.24f, 7.56f)
            verticalLineTo(9.76f)
            horizontalLineTo(155.72f)
            curveTo(156.44f, 9.76f, 157.04f, 10.36f, 157.04f, 11.08f)
            verticalLineTo(11.16f)
            curveTo(157.04f, 11.88f, 156.44f, 12.44f, 155.72f, 12.44f)
            horizontalLineTo(129.8f)
            curveTo(129.2f, 12.44f, 128.64f, 12.72f, 128.24f, 13.16f)
            curveTo(127.8f, 13.64f, 127.56f, 14.16f, 127.56f, 14.84f)
            lineTo(125.8f, 41.12f)
            curveTo(125.76f, 41.8f, 125.23f, 42.33f, 124.57f, 42.36f)
            horizontalLineTo(124.36f)
            curveTo(123.64f, 42.32f, 123.08f, 41.68f, 123.12f, 40.96f)
            lineTo(124.8f, 14.68f)
            // These three curves round the inner elbow where the leaning stroke joins the top bar,
            // carrying the edge from (124.8, 14.68) up to (129.8, 9.76).
            curveTo(124.92f, 13.4f, 125.48f, 12.16f, 126.36f, 11.24f)
            curveTo(126.8f, 10.8f, 127.32f, 10.44f, 127.92f, 10.16f)
            curveTo(128.52f, 9.92f, 129.12f, 9.76f, 129.8f, 9.76f)
            horizontalLineTo(140.52f)
            verticalLineTo(7.56f)
            curveTo(140.52f, 6.84f, 141.12f, 6.24f, 141.84f, 6.24f)
            horizontalLineTo(141.92f)
            close()
            // This is a separate contour starting at y 14.0, below the top bar that ends at 12.44,
            // so it never overlaps the contour before it and its direction does not change the
            // fill. Its short slanted edges form a leaning post: from (137.68, 17.64) the edge
            // reaches (135.36, 27.04), so it moves left 1.64 while descending 6.72 between those
            // two bars.
            moveTo(135.6f, 14.92f)
            curveTo(135.8f, 14.2f, 136.52f, 13.8f, 137.24f, 14.0f)
            horizontalLineTo(137.28f)
            curveTo(138.0f, 14.16f, 138.4f, 14.92f, 138.2f, 15.6f)
            lineTo(137.68f, 17.64f)
            horizontalLineTo(155.12f)
            curveTo(155.8f, 17.64f, 156.4f, 18.24f, 156.4f, 18.92f)
            verticalLineTo(19.0f)
            curveTo(156.4f, 19.76f, 155.8f, 20.32f, 155.12f, 20.32f)
            horizontalLineTo(137.0f)
            lineTo(135.36f, 27.04f)
            horizontalLineTo(142.6f)
            verticalLineTo(23.52f)
            curveTo(142.6f, 22.8f, 143.2f, 22.24f, 143.92f, 22.24f)
            horizontalLineTo(144.0f)
            curveTo(144.72f, 22.24f, 145.32f, 22.8f, 145.32f, 23.52f)
            verticalLineTo(27.04f)
            horizontalLineTo(154.32f)
            curveTo(155.08f, 27.04f, 155.64f, 27.6f, 155.64f, 28.36f)
            verticalLineTo(28.44f)
            curveTo(155.64f, 29.12f, 155.08f, 29.72f, 154.32f, 29.72f)
            horizontalLineTo(145.32f)
            verticalLineTo(34.24f)
            horizontalLineTo(155.24f)
            curveTo(156.0f, 34.24f, 156.56f, 34.84f, 156.56f, 35.56f)
            verticalLineTo(35.64f)
            curveTo(156.56f, 36.36f, 156.0f, 36.96f, 155.24f, 36.96f)
            horizontalLineTo(145.32f)
            verticalLineTo(41.04f)
            curveTo(145.32f, 41.76f, 144.72f, 42.36f, 144.0f, 42.36f)
            horizontalLineTo(143.92f)
            curveTo(143.2f, 42.36f, 142.6f, 41.76f, 142.6f, 41.04f)
            verticalLineTo(36.96f)
            horizontalLineTo(131.6f)
            curveTo(130.88f, 36.96f, 130.28f, 36.36f, 130.28f, 35.64f)
            verticalLineTo(35.56f)
            curveTo(130.28f, 34.84f, 130.88f, 34.24f, 131.6f, 34.24f)
            horizontalLineTo(142.6f)
            verticalLineTo(29.72f)
            horizontalLineTo(133.48f)
            // These two curves round the foot where the leaning post meets the bar at y 27.04 to
            // 29.72, pulling the edge from (133.48, 29.72) back up to the slanted line at (132.24,
            // 28.08).
            curveTo(133.08f, 29.72f, 132.72f, 29.56f, 132.44f, 29.24f)
            curveTo(132.2f, 28.88f, 132.12f, 28.48f, 132.24f, 28.08f)
            lineTo(134.2f, 20.32f)
            horizontalLineTo(131.76f)
            curveTo(131.04f, 20.32f, 130.44f, 19.76f, 130.44f, 19.0f)
            verticalLineTo(18.92f)
            curveTo(130.44f, 18.24f, 131.04f, 17.64f, 131.76f, 17.64f)
            horizontalLineTo(134.88f)
            lineTo(135.6f, 14.92f)
            close()
            // This group spans x 3.84 to 36.4. A tall stroke at x 18.76 to 21.48, from y 7.48 to
            // 41.76, is crossed by three full-width bars at y 12.16 to 14.84, 21.88 to 24.6 and
            // 31.96 to 34.64. The outline goes down the right side with a detour around each right
            // arm, then back up the left side around each left arm, so it stays one contour.
            moveTo(20.16f, 7.48f)
            curveTo(20.88f, 7.48f, 21.48f, 8.08f, 21.48f, 8.8f)
            verticalLineTo(12.16f)
            horizontalLineTo(35.08f)
            curveTo(35.8f, 12.16f, 36.4f, 12.72f, 36.4f, 13.48f)
            verticalLineTo(13.52f)
            curveTo(36.4f, 14.28f, 35.8f, 14.84f, 35.08f, 14.84f)
            horizontalLineTo(21.48f)
            verticalLineTo(21.88f)
            horizontalLineTo(35.08f)
            curveTo(35.8f, 21.88f, 36.4f, 22.48f, 36.4f, 23.2f)
            verticalLineTo(23.28f)
            curveTo(36.4f, 24.0f, 35.8f, 24.6f, 35.08f, 24.6f)
            horizontalLineTo(21.48f)
            verticalLineTo(31.96f)
            horizontalLineTo(35.08f)
            curveTo(35.8f, 31.96f, 36.4f, 32.56f, 36.4f, 33.24f)
            verticalLineTo(33.32f)
            curveTo(36.4f, 34.04f, 35.8f, 34.64f, 35.08f, 34.64f)
            horizontalLineTo(21.48f)
            verticalLineTo(40.44f)
            curveTo(21.48f, 41.16f, 20.88f, 41.76f, 20.16f, 41.76f)
            horizontalLineTo(20.08f)
            curveTo(19.36f, 41.76f, 18.76f, 41.16f, 18.76f, 40.44f)
            verticalLineTo(34.64f)
            horizontalLineTo(5.16f)
            curveTo(4.44f, 34.64f, 3.84f, 34.04f, 3.84f, 33.32f)
            verticalLineTo(33.24f)
            curveTo(3.84f, 32.56f, 4.44f, 31.96f, 5.16f, 31.96f)
            horizontalLineTo(18.76f)
            verticalLineTo(24.6f)
            horizontalLineTo(5.16f)
            curveTo(4.44f, 24.6f, 3.84f, 24.0f, 3.84f, 23.28f)
            verticalLineTo(23.2f)
            curveTo(3.84f, 22.48f, 4.44f, 21.88f, 5.16f, 21.88f)
            horizontalLineTo(18.76f)
            verticalLineTo(14.84f)
            horizontalLineTo(5.16f)
            curveTo(4.44f, 14.84f, 3.84f, 14.28f, 3.84f, 13.52f)
            verticalLineTo(13.48f)
            curveTo(3.84f, 12.72f, 4.44f, 12.16f, 5.16f, 12.16f)
            horizontalLineTo(18.76f)
            verticalLineTo(8.8f)
            curveTo(18.76f, 8.08f, 19.36f, 7.48f, 20.08f, 7.48f)
            horizontalLineTo(20.16f)
            close()
            // This is the first of four holes in the rounded rectangle from (43.64, 28.8). It runs
            // counterclockwise on screen (down the left, right along the bottom, up, then left
            // along the top), the reverse of its outer contour. Under nonzero winding the two
            // cancel, so the area stays empty; reversing the point order would fill it back in.
            moveTo(46.36f, 38.6f)
            curveTo(46.36f, 39.48f, 47.0f, 40.16f, 47.92f, 40.16f)
            horizontalLineTo(58.8f)
            verticalLineTo(37.28f)
            horizontalLineTo(46.36f)
            verticalLineTo(38.6f)
            close()
            // The holes stop 2.72 short of each other: 58.8 to 61.52 across and 34.56 to 37.28
            // down. That leaves a cross-shaped bar the same width as the outer border, since 46.36
            // − 43.64 = 2.72. Each hole rounds only the corner that faces the matching outer
            // corner, here (72.36, 40.16).
            moveTo(61.52f, 40.16f)
            horizontalLineTo(72.36f)
            curveTo(73.32f, 40.16f, 73.92f, 39.36f, 73.92f, 38.6f)
            verticalLineTo(37.28f)
            horizontalLineTo(61.52f)
            verticalLineTo(40.16f)
            close()
            // This hole is the upper-left window. Its one rounded corner at (47.92, 31.52) follows
            // the outer corner at (47.92, 28.8), offset inward by 2.72.
            moveTo(47.92f, 31.52f)
            curveTo(47.0f, 31.52f, 46.36f, 32.24f, 46.36f, 33.12f)
            verticalLineTo(34.56f)
            horizontalLineTo(58.8f)
            verticalLineTo(31.52f)
            horizontalLineTo(47.92f)
            close()
            // This hole is the upper-right window. It keeps the same counterclockwise direction as
            // the other three, so all four cancel against the outer contour.
            moveTo(61.52f, 34.56f)
            horizontalLineTo(73.92f)
            verticalLineTo(33.12f)
            curveTo(73.92f, 32.32f, 73.32f, 31.52f, 72.36f, 31.52f)
            horizontalLineTo(61.52f)
            verticalLineTo(34.56f)
            close()
            // A rounded rectangle spans x 45.76 to 74.52 and y 18.4 to 27.0, traced clockwise. The
            // next contour cuts out its middle. The frame left behind is 2.72 thick at the top
            // (18.4 to 21.12), 2.68 at the bottom (24.32 to 27.0), 2.72 on the left and 2.76 on
            // the right.
            moveTo(70.92f, 18.4f)
            curveTo(72.84f, 18.4f, 74.52f, 19.96f, 74.52f, 21.92f)
            verticalLineTo(23.48f)
            curveTo(74.52f, 25.4f, 72.88f, 27.0f, 70.92f, 27.0f)
            horizontalLineTo(49.32f)
            curveTo(47.36f, 27.0f, 45.76f, 25.4f, 45.76f, 23.48f)
            verticalLineTo(21.92f)
            curveTo(45.76f, 19.96f, 47.36f, 18.4f, 49.32f, 18.4f)
            horizontalLineTo(70.92f)
            close()
            // This is the counterclockwise hole that makes the rectangle above hollow. Its small
            // corner curves of about 0.8 units keep the inner edge rounded like the outer one.
            moveTo(49.32f, 21.12f)
            curveTo(48.92f, 21.12f, 48.48f, 21.48f, 48.48f, 21.92f)
            verticalLineTo(23.48f)
            curveTo(48.48f, 23.96f, 48.84f, 24.32f, 49.32f, 24.32f)
            horizontalLineTo(70.92f)
            curveTo(71.4f, 24.32f, 71.76f, 23.96f, 71.76f, 23.48f)
            verticalLineTo(21.92f)
            curveTo(71.76f, 21.4f, 71.32f, 21.12f, 70.92f, 21.12f)
            horizontalLineTo(49.32f)
            close()
            // A plain horizontal bar spans x 46.24 to 74.04 at y 13.8 to 16.48. Each end is a pair
            // of rounded caps with a 0.04 flat between them, so the shape is a capsule 2.68 tall.
            moveTo(72.72f, 13.8f)
            curveTo(73.44f, 13.8f, 74.04f, 14.4f, 74.04f, 15.12f)
            verticalLineTo(15.16f)
            curveTo(74.04f, 15.88f, 73.44f, 16.48f, 72.72f, 16.48f)
            horizontalLineTo(47.56f)
            curveTo(46.8f, 16.48f, 46.24f, 15.88f, 46.24f, 15.16f)
            verticalLineTo(15.12f)
            curveTo(46.24f, 14.4f, 46.8f, 13.8f, 47.56f, 13.8f)
            horizontalLineTo(72.72f)
            close()
            // This is the last upper contour. A post at x 58.8 to 61.52 rises to y 6.48 above a
            // bar at y 9.16 to 11.88 that spans x 42.76 to 77.48, with legs dropping to y 15.48 at
            // both ends. The legs' inner edges at 45.48 and 74.76 stay clear of the previous bar,
            // leaving gaps of 0.76 and 0.72.
            moveTo(60.2f, 6.48f)
            curveTo(60.88f, 6.48f, 61.52f, 7.08f, 61.52f, 7.8f)
            verticalLineTo(9.16f)
            horizontalLineTo(73.2f)
            // The bar bends into the right leg with a wide curve from (73.2, 9.16) to (77.48,
            // 13.48). A matching inner curve from (74.76, 13.48) back to (73.2, 11.88) keeps the
            // bend 2.72 thick.
            curveTo(75.48f, 9.16f, 77.48f, 11.2f, 77.48f, 13.48f)
            verticalLineTo(14.16f)
            curveTo(77.48f, 14.88f, 76.92f, 15.48f, 76.16f, 15.48f)
            horizontalLineTo(76.08f)
            curveTo(75.4f, 15.48f, 74.76f, 14.88f, 74.76f, 14.16f)
            verticalLineTo(13.48f)
            curveTo(74.76f, 12.72f, 74.24f, 11.88f, 73.2f, 11.88f)
            horizontalLineTo(47.04f)
            curveTo(46.04f, 11.88f, 45.48f, 12.76f, 45.48f, 13.48f)
            verticalLineTo(14.16f)
            curveTo(45.48f, 14.88f, 44.88f, 15.48f, 44.16f, 15.48f)
            horizontalLineTo(44.08f)
            curveTo(43.36f, 15.48f, 42.76f, 14.88f, 42.76f, 14.16f)
            verticalLineTo(13.48f)
            curveTo(42.76f, 11.16f, 44.8f, 9.16f, 47.04f, 9.16f)
            horizontalLineTo(58.8f)
            verticalLineTo(7.8f)
            curveTo(58.8f, 7.08f, 59.4f, 6.48f, 60.12f, 6.48f)
            horizontalLineTo(60.2f)
            close()
        }
        // The second path uses the same color but with fillAlpha 0.66, which Compose multiplies
        // into the solid color's own alpha. With the default white the lower row paints at 0.66
        // opacity; with a color of alpha 0.5 it paints at 0.33. Its winding is counted apart from
        // the first path, and the two rows cover different y ranges, so they never overlap.
        path(fill = SolidColor(color), fillAlpha = 0.66f, stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
            // This contour is a small teardrop with a downward tail, about 2.3 units wide and 4.5
            // tall, from (66.98, 68.1) to (65.9, 72.58). Apart from one short vertical edge, it is
            // built entirely from curves.
            moveTo(66.98f, 68.1f)
            curveTo(67.33f, 68.1f, 67.63f, 68.24f, 67.86f, 68.54f)
            curveTo(68.06f, 68.83f, 68.18f, 69.2f, 68.18f, 69.66f)
            curveTo(68.18f, 70.37f, 67.97f, 70.99f, 67.55f, 71.54f)
            curveTo(67.14f, 72.05f, 66.58f, 72.4f, 65.9f, 72.58f)
            verticalLineTo(71.79f)
            curveTo(66.32f, 71.65f, 66.66f, 71.41f, 66.91f, 71.09f)
            curveTo(67.15f, 70.75f, 67.26f, 70.4f, 67.26f, 70.02f)
            curveTo(67.2f, 70.05f, 67.07f, 70.08f, 66.91f, 70.08f)
            curveTo(66.64f, 70.08f, 66.42f, 69.98f, 66.22f, 69.79f)
            curveTo(66.03f, 69.6f, 65.94f, 69.36f, 65.94f, 69.09f)
            curveTo(65.94f, 68.78f, 66.03f, 68.54f, 66.22f, 68.37f)
            curveTo(66.42f, 68.18f, 66.66f, 68.1f, 66.98f, 68.1f)
            close()
            // Lower-row strokes are about 1.1 units thick, for example 61.95 to 62.99 = 1.04 and
            // 52.05 to 53.2 = 1.15, and their ends are square rather than capped. This contour and
            // the next are identical except that every x is shifted by 32, so 55.31 becomes 87.31.
            // Several other pairs below share the same 32-unit offset, so an edit to one copy must
            // be repeated in the other.
            moveTo(55.31f, 60.1f)
            curveTo(55.06f, 60.78f, 54.78f, 61.41f, 54.48f, 61.95f)
            horizontalLineTo(56.29f)
            verticalLineTo(62.99f)
            horizontalLineTo(53.2f)
            verticalLineTo(64.78f)
            horizontalLineTo(56.02f)
            verticalLineTo(65.84f)
            horizontalLineTo(53.2f)
            verticalLineTo(70.37f)
            // One curve bends the stroke's lower end leftward into a short foot. It runs from
            // (53.2, 70.37) to (51.81, 71.66), and the return edge comes back at (52.05, 70.1) so
            // the foot keeps its thickness.
            curveTo(53.2f, 71.23f, 52.74f, 71.66f, 51.81f, 71.66f)
            horizontalLineTo(50.94f)
            lineTo(50.7f, 70.59f)
            curveTo(50.96f, 70.64f, 51.2f, 70.67f, 51.42f, 70.67f)
            curveTo(51.84f, 70.67f, 52.05f, 70.48f, 52.05f, 70.1f)
            verticalLineTo(65.84f)
            horizontalLineTo(49.07f)
            verticalLineTo(64.78f)
            horizontalLineTo(52.05f)
            verticalLineTo(62.99f)
            horizontalLineTo(48.82f)
            verticalLineTo(61.95f)
            horizontalLineTo(50.66f)
            curveTo(50.42f, 61.31f, 50.13f, 60.7f, 49.81f, 60.14f)
            lineTo(50.83f, 59.78f)
            curveTo(51.14f, 60.37f, 51.42f, 61.09f, 51.68f, 61.95f)
            horizontalLineTo(53.44f)
            curveTo(53.76f, 61.25f, 54.03f, 60.51f, 54.27f, 59.74f)
            lineTo(55.31f, 60.1f)
            close()
            // This is the shifted twin of the previous contour, moved right by exactly 32: its x
            // range of 48.82 to 56.29 becomes 80.82 to 88.29, and y is unchanged.
            moveTo(87.31f, 60.1f)
            curveTo(87.06f, 60.78f, 86.78f, 61.41f, 86.48f, 61.95f)
            horizontalLineTo(88.29f)
            verticalLineTo(62.99f)
            horizontalLineTo(85.2f)
            verticalLineTo(64.78f)
            horizontalLineTo(88.02f)
            verticalLineTo(65.84f)
            horizontalLineTo(85.2f)
            verticalLineTo(70.37f)
            curveTo(85.2f, 71.23f, 84.74f, 71.66f, 83.81f, 71.66f)
            horizontalLineTo(82.94f)
            lineTo(82.7f, 70.59f)
            curveTo(82.96f, 70.64f, 83.2f, 70.67f, 83.42f, 70.67f)
            curveTo(83.84f, 70.67f, 84.05f, 70.48f, 84.05f, 70.1f)
            verticalLineTo(65.84f)
            horizontalLineTo(81.07f)
            verticalLineTo(64.78f)
            horizontalLineTo(84.05f)
            verticalLineTo(62.99f)
            horizontalLineTo(80.82f)
            verticalLineTo(61.95f)
            horizontalLineTo(82.66f)
            curveTo(82.42f, 61.31f, 82.13f, 60.7f, 81.81f, 60.14f)
            lineTo(82.83f, 59.78f)
            curveTo(83.14f, 60.37f, 83.42f, 61.09f, 83.68f, 61.95f)
            horizontalLineTo(85.44f)
            curveTo(85.76f, 61.25f, 86.03f, 60.51f, 86.27f, 59.74f)
            lineTo(87.31f, 60.1f)
            close()
            // This shape spans x 55.54 to 63.36. A curved left leg runs from (58.19, 65.01) down
            // to (56.35, 71.58), and a straight stem at x 60.56 to 61.7 drops to y 71.65. Its twin
            // starting at (94.88, 58.11) is the same shape 32 units to the right.
            moveTo(62.88f, 58.11f)
            curveTo(61.47f, 58.66f, 59.92f, 58.99f, 58.19f, 59.09f)
            verticalLineTo(62.0f)
            horizontalLineTo(63.36f)
            verticalLineTo(63.1f)
            horizontalLineTo(61.7f)
            verticalLineTo(71.65f)
            horizontalLineTo(60.56f)
            verticalLineTo(63.1f)
            horizontalLineTo(58.19f)
            verticalLineTo(65.01f)
            curveTo(58.11f, 67.76f, 57.5f, 69.95f, 56.35f, 71.58f)
            lineTo(55.54f, 70.72f)
            curveTo(56.48f, 69.34f, 56.99f, 67.44f, 57.07f, 65.01f)
            verticalLineTo(58.16f)
            curveTo(59.01f, 58.13f, 60.75f, 57.76f, 62.3f, 57.09f)
            lineTo(62.88f, 58.11f)
            close()
            // This is the 32-unit shifted copy of the shape starting at (62.88, 58.11); for
            // example, its stem moves from x 60.56 to 92.56.
            moveTo(94.88f, 58.11f)
            curveTo(93.47f, 58.66f, 91.92f, 58.99f, 90.19f, 59.09f)
            verticalLineTo(62.0f)
            horizontalLineTo(95.36f)
            verticalLineTo(63.1f)
            horizontalLineTo(93.7f)
            verticalLineTo(71.65f)
            horizontalLineTo(92.56f)
            verticalLineTo(63.1f)
            horizontalLineTo(90.19f)
            verticalLineTo(65.01f)
            curveTo(90.11f, 67.76f, 89.5f, 69.95f, 88.35f, 71.58f)
            lineTo(87.54f, 70.72f)
            curveTo(88.48f, 69.34f, 88.99f, 67.44f, 89.07f, 65.01f)
            verticalLineTo(58.16f)
            curveTo(91.01f, 58.13f, 92.75f, 57.76f, 94.3f, 57.09f)
            lineTo(94.88f, 58.11f)
            close()
            // A single outline spans x 97.23 to 110.39. It holds a post at x 105.65 to 106.78 that
            // rises to y 56.93, a bar at y 61.18 to 62.29, a right leg down to 71.63, and a curved
            // left leg ending near (98.11, 71.58).
            moveTo(106.78f, 61.18f)
            horizontalLineTo(110.39f)
            verticalLineTo(62.29f)
            horizontalLineTo(100.96f)
            verticalLineTo(63.25f)
            curveTo(100.94f, 63.84f, 100.91f, 64.4f, 100.88f, 64.93f)
            horizontalLineTo(108.32f)
            verticalLineTo(71.63f)
            horizontalLineTo(107.17f)
            verticalLineTo(66.05f)
            horizontalLineTo(100.74f)
            curveTo(100.35f, 68.45f, 99.47f, 70.3f, 98.11f, 71.58f)
            lineTo(97.23f, 70.82f)
            curveTo(98.91f, 69.23f, 99.76f, 66.7f, 99.79f, 63.25f)
            verticalLineTo(57.38f)
            horizontalLineTo(100.96f)
            verticalLineTo(61.18f)
            horizontalLineTo(105.65f)
            verticalLineTo(56.93f)
            horizontalLineTo(106.78f)
            verticalLineTo(61.18f)
            close()
            // This is the outer contour of the group spanning x 144.67 to 159.04. Its lower part
            // is a box from x 148.0 to 157.44 and y 64.08 to 71.62, traced clockwise, with an open
            // notch between x 149.1 and 156.34 below y 70.93. Three strips starting at x 149.1 are
            // cut out of it later, leaving solid bars at 64.08 to 65.02, 66.1 to 66.99, 68.0 to
            // 68.9 and 69.98 to 70.93.
            moveTo(157.92f, 57.89f)
            curveTo(156.4f, 58.22f, 154.64f, 58.46f, 152.62f, 58.62f)
            curveTo(152.48f, 59.06f, 152.32f, 59.47f, 152.16f, 59.87f)
            horizontalLineTo(158.11f)
            verticalLineTo(60.86f)
            horizontalLineTo(151.7f)
            curveTo(151.5f, 61.25f, 151.3f, 61.6f, 151.09f, 61.95f)
            horizontalLineTo(159.04f)
            verticalLineTo(62.98f)
            horizontalLineTo(150.38f)
            curveTo(150.1f, 63.36f, 149.81f, 63.73f, 149.5f, 64.08f)
            horizontalLineTo(157.44f)
            verticalLineTo(71.62f)
            horizontalLineTo(156.34f)
            verticalLineTo(70.93f)
            horizontalLineTo(149.1f)
            verticalLineTo(71.62f)
            horizontalLineTo(148.0f)
            verticalLineTo(65.62f)
            curveTo(147.18f, 66.35f, 146.29f, 67.07f, 145.3f, 67.74f)
            lineTo(144.67f, 66.75f)
            curveTo(146.42f, 65.57f, 147.86f, 64.32f, 148.99f, 62.98f)
            horizontalLineTo(145.09f)
            verticalLineTo(61.95f)
            horizontalLineTo(149.79f)
            curveTo(150.05f, 61.58f, 150.29f, 61.22f, 150.5f, 60.86f)
            horizontalLineTo(145.95f)
            verticalLineTo(59.87f)
            horizontalLineTo(151.02f)
            curveTo(151.2f, 59.49f, 151.36f, 59.09f, 151.52f, 58.7f)
            curveTo(149.95f, 58.8f, 148.26f, 58.85f, 146.43f, 58.85f)
            lineTo(146.1f, 57.89f)
            curveTo(150.64f, 57.89f, 154.4f, 57.58f, 157.39f, 56.98f)
            lineTo(157.92f, 57.89f)
            close()
            // This is the clockwise outer contour of the group spanning x 0.64 to 15.39. Two holes
            // are cut from it later: one at x 4.38 to 12.22, y 65.5 to 68.24, and one at x 4.64 to
            // 12.34, y 61.81 to 64.42. The curves from (13.12, 69.31) hook the lower right corner
            // down and back to (8.19, 70.53).
            moveTo(13.38f, 64.42f)
            horizontalLineTo(15.39f)
            verticalLineTo(65.5f)
            horizontalLineTo(13.33f)
            curveTo(13.28f, 66.62f, 13.23f, 67.54f, 13.2f, 68.24f)
            horizontalLineTo(14.96f)
            verticalLineTo(69.31f)
            horizontalLineTo(13.12f)
            curveTo(13.09f, 69.73f, 13.04f, 70.0f, 13.01f, 70.13f)
            curveTo(12.86f, 70.62f, 12.59f, 70.99f, 12.18f, 71.25f)
            curveTo(11.79f, 71.47f, 11.2f, 71.58f, 10.43f, 71.58f)
            curveTo(9.89f, 71.58f, 9.25f, 71.6f, 8.54f, 71.6f)
            lineTo(8.19f, 70.53f)
            curveTo(8.96f, 70.56f, 9.65f, 70.59f, 10.26f, 70.59f)
            curveTo(10.64f, 70.59f, 10.98f, 70.54f, 11.26f, 70.46f)
            curveTo(11.55f, 70.35f, 11.78f, 70.11f, 11.92f, 69.76f)
            curveTo(11.95f, 69.7f, 11.97f, 69.54f, 12.0f, 69.31f)
            horizontalLineTo(2.66f)
            curveTo(2.9f, 68.06f, 3.09f, 66.78f, 3.23f, 65.5f)
            horizontalLineTo(0.64f)
            verticalLineTo(64.42f)
            horizontalLineTo(3.34f)
            curveTo(3.46f, 63.2f, 3.52f, 61.97f, 3.55f, 60.74f)
            horizontalLineTo(13.49f)
            lineTo(13.38f, 64.42f)
            close()
            // This clockwise outer contour spans x 32.72 to 47.41. Its box from x 34.53 to 45.54
            // and y 60.03 to 66.37 receives four counterclockwise holes later, leaving a center
            // bar at x 39.42 to 40.58 and a crossbar at y 62.7 to 63.66, both about 1 unit thick.
            // Two long curves below form strokes that spread out to (47.41, 70.48) and (32.72,
            // 70.54).
            moveTo(46.86f, 58.64f)
            horizontalLineTo(40.58f)
            verticalLineTo(60.03f)
            horizontalLineTo(45.54f)
            verticalLineTo(66.37f)
            horizontalLineTo(40.38f)
            curveTo(40.19f, 67.42f, 39.89f, 68.27f, 39.44f, 68.91f)
            curveTo(41.68f, 69.86f, 44.34f, 70.38f, 47.41f, 70.48f)
            lineTo(47.12f, 71.58f)
            curveTo(43.9f, 71.46f, 41.1f, 70.83f, 38.72f, 69.74f)
            curveTo(37.6f, 70.7f, 35.76f, 71.31f, 33.22f, 71.6f)
            lineTo(32.72f, 70.54f)
            curveTo(34.94f, 70.37f, 36.58f, 69.92f, 37.6f, 69.18f)
            curveTo(36.67f, 68.67f, 35.81f, 68.08f, 35.02f, 67.41f)
            lineTo(35.9f, 66.8f)
            curveTo(36.66f, 67.42f, 37.49f, 67.97f, 38.38f, 68.43f)
            curveTo(38.77f, 67.89f, 39.06f, 67.2f, 39.22f, 66.37f)
            horizontalLineTo(34.53f)
            verticalLineTo(60.03f)
            horizontalLineTo(39.42f)
            verticalLineTo(58.64f)
            horizontalLineTo(33.15f)
            verticalLineTo(57.57f)
            horizontalLineTo(46.86f)
            verticalLineTo(58.64f)
            close()
            // A single outline spans x 128.8 to 143.18. It has a post at x 135.55 to 136.72, bars
            // at y 59.38 to 60.48 and 63.5 to 64.61, a stem at x 137.55 to 138.74 that turns right
            // into a hooked base ending at (143.18, 67.7), and a curved stroke sweeping down-left
            // to (128.8, 70.58).
            moveTo(136.72f, 59.38f)
            horizontalLineTo(142.0f)
            verticalLineTo(60.48f)
            horizontalLineTo(136.72f)
            verticalLineTo(63.5f)
            horizontalLineTo(143.1f)
            verticalLineTo(64.61f)
            horizontalLineTo(138.74f)
            verticalLineTo(69.3f)
            curveTo(138.74f, 69.94f, 138.99f, 70.26f, 139.52f, 70.26f)
            horizontalLineTo(141.06f)
            curveTo(141.31f, 70.26f, 141.52f, 70.16f, 141.68f, 69.98f)
            curveTo(141.89f, 69.73f, 142.02f, 68.85f, 142.08f, 67.34f)
            lineTo(143.18f, 67.7f)
            curveTo(143.06f, 69.46f, 142.83f, 70.53f, 142.54f, 70.9f)
            curveTo(142.26f, 71.18f, 141.87f, 71.34f, 141.36f, 71.36f)
            horizontalLineTo(139.18f)
            curveTo(138.1f, 71.36f, 137.55f, 70.74f, 137.55f, 69.5f)
            verticalLineTo(64.61f)
            horizontalLineTo(134.58f)
            curveTo(134.42f, 66.5f, 134.02f, 67.89f, 133.38f, 68.82f)
            curveTo(132.62f, 69.9f, 131.36f, 70.83f, 129.6f, 71.6f)
            lineTo(128.8f, 70.58f)
            curveTo(130.43f, 69.94f, 131.58f, 69.15f, 132.27f, 68.26f)
            curveTo(132.88f, 67.46f, 133.25f, 66.24f, 133.39f, 64.61f)
            horizontalLineTo(128.98f)
            verticalLineTo(63.5f)
            horizontalLineTo(135.55f)
            verticalLineTo(60.48f)
            horizontalLineTo(131.79f)
            curveTo(131.38f, 61.33f, 130.91f, 62.1f, 130.4f, 62.8f)
            lineTo(129.3f, 62.11f)
            curveTo(130.46f, 60.61f, 131.31f, 58.96f, 131.82f, 57.15f)
            lineTo(132.99f, 57.39f)
            curveTo(132.78f, 58.1f, 132.54f, 58.75f, 132.29f, 59.38f)
            horizontalLineTo(135.55f)
            verticalLineTo(56.94f)
            horizontalLineTo(136.72f)
            verticalLineTo(59.38f)
            close()
            // A box spans x 19.22 to 29.1 and y 57.57 to about 71.5, traced clockwise. The two
            // holes added later leave bars 1.12 thick at the top (57.57 to 58.69), middle (63.25
            // to 64.37) and bottom (69.18 to 70.3). Below 70.3 the contour notches up between the
            // legs, so the bottom is open.
            moveTo(29.1f, 71.52f)
            horizontalLineTo(27.94f)
            verticalLineTo(70.3f)
            horizontalLineTo(20.37f)
            verticalLineTo(71.54f)
            horizontalLineTo(19.22f)
            verticalLineTo(57.57f)
            horizontalLineTo(29.1f)
            verticalLineTo(71.52f)
            close()
            // A single outline spans x 112.56 to 117.84. It has a stem at x 114.96 to 116.13 from
            // y 56.98 that turns left into a short foot ending at (113.06, 70.32), a crossbar at y
            // 60.0 to 61.1, and a slanted edge out to (112.56, 65.41).
            moveTo(116.13f, 60.0f)
            horizontalLineTo(117.68f)
            verticalLineTo(61.1f)
            horizontalLineTo(116.13f)
            verticalLineTo(64.14f)
            curveTo(116.7f, 63.87f, 117.28f, 63.58f, 117.84f, 63.26f)
            verticalLineTo(64.42f)
            curveTo(117.26f, 64.72f, 116.7f, 64.99f, 116.13f, 65.25f)
            verticalLineTo(69.98f)
            curveTo(116.13f, 70.94f, 115.65f, 71.42f, 114.7f, 71.42f)
            horizontalLineTo(113.3f)
            lineTo(113.06f, 70.32f)
            curveTo(113.49f, 70.35f, 113.9f, 70.38f, 114.3f, 70.38f)
            curveTo(114.74f, 70.38f, 114.96f, 70.14f, 114.96f, 69.68f)
            verticalLineTo(65.74f)
            curveTo(114.26f, 66.02f, 113.55f, 66.27f, 112.85f, 66.5f)
            lineTo(112.56f, 65.41f)
            curveTo(113.39f, 65.2f, 114.19f, 64.94f, 114.96f, 64.64f)
            verticalLineTo(61.1f)
            horizontalLineTo(112.88f)
            verticalLineTo(60.0f)
            horizontalLineTo(114.96f)
            verticalLineTo(56.98f)
            horizontalLineTo(116.13f)
            verticalLineTo(60.0f)
            close()
            // A single outline spans x 117.58 to 127.31. Two strokes fan out from a peak near
            // (122.4, 57.07), and an inner frame from x 119.47 to 125.33 ends in a hooked base at
            // (127.2, 68.22).
            moveTo(122.93f, 57.07f)
            curveTo(123.78f, 58.98f, 125.23f, 60.64f, 127.31f, 62.08f)
            lineTo(126.69f, 63.04f)
            curveTo(124.77f, 61.73f, 123.33f, 60.13f, 122.4f, 58.22f)
            curveTo(121.61f, 59.79f, 120.69f, 61.1f, 119.6f, 62.16f)
            horizontalLineTo(125.33f)
            verticalLineTo(66.13f)
            curveTo(125.31f, 67.01f, 124.86f, 67.47f, 124.0f, 67.52f)
            curveTo(123.39f, 67.52f, 122.82f, 67.49f, 122.27f, 67.46f)
            lineTo(121.98f, 66.4f)
            curveTo(122.56f, 66.45f, 123.1f, 66.48f, 123.6f, 66.48f)
            curveTo(124.0f, 66.48f, 124.21f, 66.24f, 124.21f, 65.79f)
            verticalLineTo(63.18f)
            horizontalLineTo(120.62f)
            verticalLineTo(69.44f)
            curveTo(120.62f, 69.98f, 120.88f, 70.26f, 121.39f, 70.26f)
            horizontalLineTo(124.43f)
            curveTo(125.12f, 70.26f, 125.55f, 70.11f, 125.73f, 69.82f)
            curveTo(125.89f, 69.49f, 126.03f, 68.83f, 126.13f, 67.87f)
            lineTo(127.2f, 68.22f)
            curveTo(127.06f, 69.68f, 126.82f, 70.58f, 126.5f, 70.91f)
            curveTo(126.19f, 71.18f, 125.6f, 71.33f, 124.74f, 71.33f)
            horizontalLineTo(120.96f)
            curveTo(119.97f, 71.33f, 119.47f, 70.82f, 119.47f, 69.82f)
            verticalLineTo(62.29f)
            curveTo(119.04f, 62.67f, 118.61f, 63.02f, 118.19f, 63.33f)
            lineTo(117.58f, 62.37f)
            curveTo(119.44f, 61.01f, 120.86f, 59.25f, 121.89f, 57.07f)
            horizontalLineTo(122.93f)
            close()
            // This is a short stroke leaning down-left from (51.25, 66.93) to (48.54, 70.54),
            // about 1.1 wide. The next contour but one repeats it 32 units to the right.
            moveTo(51.25f, 66.93f)
            curveTo(50.83f, 68.54f, 50.24f, 69.95f, 49.5f, 71.15f)
            lineTo(48.54f, 70.54f)
            curveTo(49.3f, 69.39f, 49.84f, 68.11f, 50.19f, 66.7f)
            lineTo(51.25f, 66.93f)
            close()
            // This is the 32-unit shifted copy of the stroke that starts at (51.25, 66.93).
            moveTo(83.25f, 66.93f)
            curveTo(82.83f, 68.54f, 82.24f, 69.95f, 81.5f, 71.15f)
            lineTo(80.54f, 70.54f)
            curveTo(81.3f, 69.39f, 81.84f, 68.11f, 82.19f, 66.7f)
            lineTo(83.25f, 66.93f)
            close()
            // This is the lowest strip hole in the box from (148.0, 64.08). It runs
            // counterclockwise (right along the bottom, then up, left and down), opposite the box,
            // so it is cut out. The two strips after it work the same way.
            moveTo(149.1f, 69.98f)
            horizontalLineTo(156.34f)
            verticalLineTo(68.9f)
            horizontalLineTo(149.1f)
            verticalLineTo(69.98f)
            close()
            // This short stroke leans down-right from (54.78, 66.59) to (54.94, 69.81). Its twin
            // follows 32 units to the right.
            moveTo(54.78f, 66.59f)
            curveTo(55.26f, 67.63f, 55.65f, 68.58f, 55.9f, 69.44f)
            lineTo(54.94f, 69.81f)
            curveTo(54.64f, 68.8f, 54.27f, 67.81f, 53.82f, 66.85f)
            lineTo(54.78f, 66.59f)
            close()
            // This is the shifted twin of the stroke at (54.78, 66.59).
            moveTo(86.78f, 66.59f)
            curveTo(87.26f, 67.63f, 87.65f, 68.58f, 87.9f, 69.44f)
            lineTo(86.94f, 69.81f)
            curveTo(86.64f, 68.8f, 86.27f, 67.81f, 85.82f, 66.85f)
            lineTo(86.78f, 66.59f)
            close()
            // This is the lower of the two counterclockwise holes in the box that starts at (29.1,
            // 71.52).
            moveTo(20.37f, 69.18f)
            horizontalLineTo(27.94f)
            verticalLineTo(64.37f)
            horizontalLineTo(20.37f)
            verticalLineTo(69.18f)
            close()
            // This counterclockwise hole sits in the group starting at (13.38, 64.42). The stroke
            // that follows lies wholly inside it, where the winding is zero, so that stroke is
            // filled whichever way it is traced.
            moveTo(4.38f, 65.5f)
            curveTo(4.27f, 66.5f, 4.14f, 67.41f, 3.98f, 68.24f)
            horizontalLineTo(12.1f)
            curveTo(12.13f, 67.54f, 12.18f, 66.62f, 12.22f, 65.5f)
            horizontalLineTo(4.38f)
            close()
            // This slanted stroke sits inside the hole above. It runs from (6.74, 65.82) to (9.97,
            // 67.33), about 0.9 thick.
            moveTo(6.74f, 65.82f)
            curveTo(7.92f, 66.24f, 8.99f, 66.74f, 9.97f, 67.33f)
            lineTo(9.42f, 68.16f)
            curveTo(8.37f, 67.49f, 7.3f, 66.96f, 6.21f, 66.58f)
            lineTo(6.74f, 65.82f)
            close()
            moveTo(149.1f, 68.0f)
            horizontalLineTo(156.34f)
            verticalLineTo(66.99f)
            horizontalLineTo(149.1f)
            verticalLineTo(68.0f)
            close()
            moveTo(149.1f, 66.1f)
            horizontalLineTo(156.34f)
            verticalLineTo(65.02f)
            horizontalLineTo(149.1f)
            verticalLineTo(66.1f)
            close()
            moveTo(35.66f, 65.36f)
            horizontalLineTo(39.38f)
            curveTo(39.41f, 64.99f, 39.42f, 64.61f, 39.42f, 64.22f)
            verticalLineTo(63.66f)
            horizontalLineTo(35.66f)
            verticalLineTo(65.36f)
            close()
            moveTo(40.58f, 64.22f)
            lineTo(40.53f, 65.36f)
            horizontalLineTo(44.4f)
            verticalLineTo(63.66f)
            horizontalLineTo(40.58f)
            verticalLineTo(64.22f)
            close()
            // This is the upper hole of the same group. Between (9.47, 64.42) and (9.54, 64.42)
            // its bottom edge detours up around a slanted band from (6.34, 62.88) to (10.06,
            // 63.62). That band lies outside the hole, so it stays filled while the rest of the
            // strip is cut out.
            moveTo(4.64f, 61.81f)
            curveTo(4.61f, 62.74f, 4.56f, 63.6f, 4.5f, 64.42f)
            horizontalLineTo(9.47f)
            curveTo(8.45f, 63.78f, 7.39f, 63.26f, 6.34f, 62.88f)
            lineTo(6.86f, 62.11f)
            curveTo(8.03f, 62.53f, 9.1f, 63.02f, 10.06f, 63.62f)
            lineTo(9.54f, 64.42f)
            horizontalLineTo(12.26f)
            curveTo(12.29f, 63.62f, 12.3f, 62.75f, 12.34f, 61.81f)
            horizontalLineTo(4.64f)
            close()
            // This is the upper hole of the box at x 19.22 to 29.1. It stops 1.12 below that box's
            // top edge at 57.57.
            moveTo(20.37f, 63.25f)
            horizontalLineTo(27.94f)
            verticalLineTo(58.69f)
            horizontalLineTo(20.37f)
            verticalLineTo(63.25f)
            close()
            // These two holes, left and right of the center bar, finish the grid in the box from
            // (34.53, 60.03). Both are counterclockwise, like the pair below them.
            moveTo(35.66f, 62.7f)
            horizontalLineTo(39.42f)
            verticalLineTo(61.02f)
            horizontalLineTo(35.66f)
            verticalLineTo(62.7f)
            close()
            moveTo(40.58f, 62.7f)
            horizontalLineTo(44.4f)
            verticalLineTo(61.02f)
            horizontalLineTo(40.58f)
            verticalLineTo(62.7f)
            close()
            // This top-left shape pairs a bar at y 58.3 to 59.41 with a stroke that curves from
            // (5.36, 57.09) down-left to (0.82, 61.7). It is traced as its own contour.
            moveTo(5.36f, 57.09f)
            curveTo(5.17f, 57.5f, 4.98f, 57.92f, 4.78f, 58.3f)
            horizontalLineTo(14.64f)
            verticalLineTo(59.41f)
            horizontalLineTo(4.16f)
            curveTo(3.41f, 60.62f, 2.54f, 61.7f, 1.55f, 62.59f)
            lineTo(0.82f, 61.7f)
            curveTo(2.19f, 60.45f, 3.31f, 58.83f, 4.19f, 56.82f)
            lineTo(5.36f, 57.09f)
            close()
            // This small shape tops the group at x 48.98 to 56.19: a bar at y 58.32 to 59.38 with
            // a short tick rising to (52.48, 56.74). Its twin follows 32 units to the right.
            moveTo(52.48f, 56.74f)
            curveTo(52.72f, 57.22f, 52.94f, 57.74f, 53.17f, 58.32f)
            horizontalLineTo(56.19f)
            verticalLineTo(59.38f)
            horizontalLineTo(48.98f)
            verticalLineTo(58.32f)
            horizontalLineTo(52.03f)
            curveTo(51.81f, 57.81f, 51.57f, 57.34f, 51.3f, 56.93f)
            lineTo(52.48f, 56.74f)
            close()
            // This is the last contour: the 32-unit shifted copy of the shape starting at (52.48,
            // 56.74), closing the second of the duplicated lower groups.
            moveTo(84.48f, 56.74f)
            curveTo(84.72f, 57.22f, 84.94f, 57.74f, 85.17f, 58.32f)
            horizontalLineTo(88.19f)
            verticalLineTo(59.38f)
            horizontalLineTo(80.98f)
            verticalLineTo(58.32f)
            horizontalLineTo(84.03f)
            curveTo(83.81f, 57.81f, 83.57f, 57.34f, 83.3f, 56.93f)
            lineTo(84.48f, 56.74f)
            close()
        }
    }.build()
}
