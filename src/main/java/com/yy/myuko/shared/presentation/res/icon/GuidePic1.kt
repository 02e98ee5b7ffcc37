/*
 * Builds a 312 by 252 vector picture from filled paths the first time the GuidePic1 extension
 * property is read, and returns that same ImageVector on every later read. The getter checks the
 * file-private _GuidePic1 cache first. On a miss, an ImageVector.Builder's apply block adds 75
 * paths and one clipped group in source order, build() produces the vector, also() stores it in
 * the cache, and the getter returns it. Later paths paint over earlier ones, so the order of the
 * calls is part of the picture: moving a call changes what covers what. All coordinates are
 * absolute viewport units, and every path is a fill with no stroke.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Extension getter whose body never uses its receiver, so every AppIcons receiver gets the same
 * vector. Only the first read pays for running the builder; after that the getter just reads the
 * cache field.
 */
public val AppIcons.GuidePic1: ImageVector
    get() {
        // Fast path. Once _GuidePic1 holds a vector, the getter returns it without building
        // anything. The field is private to this file and is written only at the end of this
        // getter with the vector just built, so it goes from null to one instance and then stays
        // there.
        _GuidePic1?.let { return it }
        // Sets the intrinsic size to 312 by 252 dp and the coordinate space to 312 by 252 units,
        // so at the default size one path unit is one dp. At any other size the viewport is scaled
        // to fit. Drawn at 156 by 126 dp, for example, the point (285.62, 189.54) lands at about
        // (142.81, 94.77) dp.
        val icon = Builder(
            name = "GuidePic1",
            defaultWidth = 312.0.dp,
            defaultHeight = 252.0.dp,
            viewportWidth = 312.0f,
            viewportHeight = 252.0f,
        ).apply {
            // Largest translucent layer, and it is drawn first, so every later path covers it. The
            // color's alpha byte is FF, so the effective opacity comes from fillAlpha alone: 0.16
            // gives a 16% tint over whatever lies behind the icon. Because stroke is null, the
            // line width, cap and join values have no effect. DefaultFillType is the non-zero
            // winding rule, which for this single closed outline simply fills its inside.
            path(
                fill = SolidColor(Color(0xFF00D5FF)),
                fillAlpha = 0.16f,
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // One subpath that starts and ends at (285.62, 189.54). Every segment is an
                // absolute cubic, given as first control point, second control point, then end
                // point. Counting control points, the outline stays between x 27.81 and 294.01 and
                // between y 23.98 and 215.41, so it fits inside the viewport.
                moveTo(285.62f, 189.54f)
                // The first control point equals the start point, so the direction in which the
                // curve leaves the start is set by the second control point, (293.44, 198.77). A
                // control point that repeats an endpoint recurs all through this file; it frees
                // the outline to turn sharply at that vertex.
                curveTo(285.62f, 189.54f, 293.44f, 198.77f, 280.36f, 206.45f)
                curveTo(272.7f, 210.93f, 237.13f, 211.9f, 208.94f, 211.93f)
                // From (208.94, 211.93) to (172.64, 211.5) the outline is almost flat: y changes
                // by only 0.43 across 36.3 units of x. The second path repeats the points from
                // here to (84.34, 56.6) to within 0.01, so its edge lies on this stretch.
                curveTo(188.94f, 211.95f, 172.64f, 211.5f, 172.64f, 211.5f)
                curveTo(172.64f, 211.5f, 69.92f, 215.41f, 47.22f, 195.09f)
                curveTo(47.22f, 195.09f, 27.81f, 182.05f, 32.72f, 161.5f)
                curveTo(33.85f, 156.75f, 36.21f, 152.25f, 39.23f, 148.11f)
                curveTo(40.31f, 146.64f, 41.47f, 145.22f, 42.68f, 143.85f)
                curveTo(42.97f, 143.52f, 43.26f, 143.21f, 43.55f, 142.89f)
                curveTo(46.3f, 139.93f, 49.26f, 137.19f, 52.42f, 134.68f)
                curveTo(53.44f, 133.87f, 54.45f, 133.09f, 55.46f, 132.35f)
                curveTo(57.52f, 130.84f, 59.51f, 129.5f, 61.36f, 128.35f)
                curveTo(61.53f, 128.24f, 61.69f, 128.14f, 61.85f, 128.04f)
                curveTo(65.86f, 125.57f, 69.06f, 124.05f, 70.45f, 123.69f)
                curveTo(75.38f, 122.41f, 80.59f, 122.24f, 80.59f, 122.24f)
                curveTo(80.59f, 122.24f, 80.49f, 122.0f, 80.31f, 121.55f)
                curveTo(79.93f, 120.6f, 79.2f, 118.7f, 78.34f, 116.13f)
                curveTo(76.57f, 110.82f, 74.25f, 102.62f, 73.28f, 93.73f)
                curveTo(71.89f, 81.03f, 73.26f, 66.95f, 82.91f, 57.91f)
                curveTo(83.39f, 57.47f, 83.87f, 57.03f, 84.34f, 56.6f)
                // From (84.34, 56.6) the second path and this outline separate. The second path
                // turns down toward (104.51, 84.84), while this one continues up across the top
                // through (117.55, 44.62) and (160.49, 34.94).
                curveTo(104.77f, 38.31f, 117.55f, 44.62f, 117.55f, 44.62f)
                curveTo(117.55f, 44.62f, 127.21f, 23.98f, 160.49f, 34.94f)
                curveTo(193.76f, 45.9f, 188.43f, 69.63f, 188.43f, 69.63f)
                curveTo(188.43f, 69.63f, 196.17f, 63.36f, 207.89f, 59.98f)
                curveTo(212.25f, 58.71f, 216.74f, 58.01f, 221.28f, 57.9f)
                curveTo(231.2f, 57.69f, 242.48f, 60.51f, 253.76f, 69.62f)
                curveTo(256.43f, 71.76f, 258.85f, 74.18f, 260.98f, 76.85f)
                // This endpoint (265.05, 83.09), and (268.98, 110.37) two segments later, are
                // reused exactly as endpoints by the third path. The point (265.82, 84.65) between
                // them is reused by the light band inside the clipped group. Those shapes
                // therefore meet this outline at shared vertices rather than near them.
                curveTo(262.53f, 78.79f, 263.89f, 80.88f, 265.05f, 83.09f)
                curveTo(265.32f, 83.61f, 265.57f, 84.13f, 265.82f, 84.65f)
                curveTo(269.82f, 93.2f, 270.2f, 102.21f, 268.98f, 110.37f)
                curveTo(266.62f, 126.0f, 258.37f, 138.47f, 258.37f, 138.47f)
                curveTo(258.37f, 138.47f, 268.41f, 138.53f, 274.81f, 146.06f)
                curveTo(281.21f, 153.58f, 277.8f, 166.65f, 277.8f, 166.65f)
                curveTo(277.8f, 166.65f, 287.75f, 166.24f, 290.88f, 174.76f)
                // The second control point equals the end point, which is also the start, so the
                // curve arrives along the direction from (294.01, 183.29). Because the outline is
                // already back at its start, close() adds no length here.
                curveTo(294.01f, 183.29f, 285.62f, 189.54f, 285.62f, 189.54f)
                close()
            }
            // Same color as the first path, at 0.36 opacity, drawn over it. Where the two overlap,
            // the default source-over blending compounds them: coverage becomes 1 − (1 − 0.16) ×
            // (1 − 0.36) = 0.4624. The overlap therefore shows about 46% of the color, not 36%.
            path(
                fill = SolidColor(Color(0xFF00D5FF)),
                fillAlpha = 0.36f,
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Starts at (209.22, 211.69), and its first short curve ends exactly on the first
                // path's vertex (208.94, 211.93). From there the following segments retrace the
                // first path's lower-left outline point for point, differing by at most 0.01, so
                // the two shapes share that edge.
                moveTo(209.22f, 211.69f)
                curveTo(209.13f, 211.77f, 209.04f, 211.85f, 208.94f, 211.93f)
                curveTo(188.94f, 211.95f, 172.65f, 211.5f, 172.65f, 211.5f)
                curveTo(172.65f, 211.5f, 69.93f, 215.41f, 47.22f, 195.09f)
                curveTo(47.22f, 195.09f, 27.81f, 182.05f, 32.72f, 161.5f)
                curveTo(33.85f, 156.75f, 36.21f, 152.25f, 39.23f, 148.11f)
                curveTo(40.31f, 146.64f, 41.46f, 145.22f, 42.69f, 143.84f)
                curveTo(42.97f, 143.52f, 43.26f, 143.2f, 43.55f, 142.89f)
                curveTo(46.3f, 139.93f, 49.27f, 137.19f, 52.43f, 134.68f)
                curveTo(53.44f, 133.87f, 54.46f, 133.09f, 55.46f, 132.35f)
                curveTo(57.52f, 130.84f, 59.52f, 129.5f, 61.36f, 128.34f)
                curveTo(61.53f, 128.24f, 61.7f, 128.13f, 61.86f, 128.04f)
                curveTo(65.86f, 125.57f, 69.07f, 124.04f, 70.45f, 123.69f)
                curveTo(75.38f, 122.41f, 80.59f, 122.24f, 80.59f, 122.24f)
                curveTo(80.59f, 122.24f, 80.48f, 122.0f, 80.3f, 121.54f)
                curveTo(79.92f, 120.59f, 79.19f, 118.7f, 78.33f, 116.13f)
                curveTo(76.56f, 110.82f, 74.24f, 102.62f, 73.27f, 93.72f)
                curveTo(71.88f, 81.03f, 73.25f, 66.95f, 82.9f, 57.91f)
                curveTo(83.38f, 57.46f, 83.86f, 57.03f, 84.33f, 56.6f)
                // Here the outline leaves the shared edge. Instead of following the first path
                // over the top, it swings through (104.51, 84.84), (163.69, 75.77) and (183.86,
                // 115.23). This denser layer therefore covers only the left part of the first one,
                // reaching no further right than about x 219.87.
                curveTo(105.36f, 65.79f, 104.51f, 84.84f, 104.51f, 84.84f)
                curveTo(104.51f, 84.84f, 110.54f, 77.37f, 120.63f, 72.3f)
                curveTo(124.35f, 70.41f, 128.32f, 69.07f, 132.43f, 68.32f)
                curveTo(141.39f, 66.72f, 152.04f, 68.04f, 163.69f, 75.77f)
                curveTo(166.47f, 77.6f, 169.05f, 79.74f, 171.36f, 82.14f)
                curveTo(173.09f, 83.93f, 174.65f, 85.87f, 176.02f, 87.94f)
                curveTo(176.35f, 88.44f, 176.67f, 88.93f, 176.97f, 89.43f)
                curveTo(181.94f, 97.59f, 183.69f, 106.75f, 183.86f, 115.23f)
                curveTo(184.18f, 131.51f, 178.66f, 145.39f, 178.66f, 145.39f)
                curveTo(178.66f, 145.39f, 187.76f, 144.05f, 194.74f, 150.84f)
                curveTo(201.71f, 157.63f, 200.67f, 171.43f, 200.67f, 171.43f)
                curveTo(200.67f, 171.43f, 209.62f, 169.63f, 213.79f, 177.89f)
                curveTo(217.96f, 186.16f, 211.34f, 193.7f, 211.34f, 193.7f)
                // The closing curve bows out to its control point at x 219.87, the furthest right
                // this outline reaches, and returns to the start point (209.22, 211.69).
                curveTo(211.34f, 193.7f, 219.87f, 202.04f, 209.22f, 211.69f)
                close()
            }
            // Opaque fill. With no fillAlpha argument the builder uses full opacity, so this color
            // completely hides the translucent layers beneath it. The outline starts at (297.47,
            // 85.81), the same point where the clipped group's light band starts and ends. Two of
            // its vertices, (268.98, 110.37) and (265.05, 83.09), are vertices of the first path.
            path(
                fill = SolidColor(Color(0xFFFFA1A9)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(297.47f, 85.81f)
                curveTo(297.47f, 85.81f, 298.7f, 91.92f, 286.9f, 102.15f)
                // The second control point equals the end point (268.64, 114.43). The dark sliver
                // in the next path starts 0.24 units below it, at (268.64, 114.67).
                curveTo(275.09f, 112.38f, 268.64f, 114.43f, 268.64f, 114.43f)
                curveTo(268.83f, 113.08f, 268.95f, 111.73f, 268.98f, 110.37f)
                curveTo(270.28f, 101.72f, 269.77f, 92.1f, 265.05f, 83.09f)
                // The closing curve's control points bulge out to x 298.74 before the curve
                // returns to the start, so this shape reaches past x 297 on the right while its
                // left side rests on the first path's vertices.
                curveTo(276.94f, 77.64f, 298.74f, 69.74f, 297.47f, 85.81f)
                close()
            }
            // Two thin opaque subpaths in one dark color. Each is a narrow filled band rather than
            // a stroked line: the outline runs out along one side, turns through a run of very
            // short curves, and comes back along the other side. The band's width is therefore the
            // gap between its two sides, a fraction of a unit.
            path(
                fill = SolidColor(Color(0xFF9B4B4C)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(268.64f, 114.67f)
                curveTo(268.58f, 114.67f, 268.52f, 114.65f, 268.48f, 114.62f)
                curveTo(268.43f, 114.58f, 268.4f, 114.53f, 268.39f, 114.47f)
                curveTo(268.38f, 114.41f, 268.39f, 114.36f, 268.42f, 114.31f)
                curveTo(268.45f, 114.25f, 268.49f, 114.22f, 268.55f, 114.19f)
                // Outgoing side of the first band, from about (268.58, 114.18) to (294.84, 92.98).
                // The return side goes from (295.23, 93.29) back through (277.22, 110.03), about
                // half a unit away, and that offset sets the band's width.
                curveTo(268.58f, 114.18f, 272.02f, 112.86f, 276.96f, 109.6f)
                curveTo(281.51f, 106.59f, 288.31f, 101.27f, 294.84f, 92.98f)
                // These curves each move only a few hundredths of a unit. Together they turn the
                // outline around at the band's upper end, so that end is rounded rather than cut
                // square.
                curveTo(294.86f, 92.96f, 294.88f, 92.94f, 294.91f, 92.92f)
                curveTo(294.94f, 92.91f, 294.97f, 92.9f, 295.0f, 92.89f)
                curveTo(295.03f, 92.89f, 295.07f, 92.89f, 295.1f, 92.9f)
                curveTo(295.13f, 92.91f, 295.16f, 92.92f, 295.18f, 92.94f)
                curveTo(295.21f, 92.96f, 295.23f, 92.99f, 295.25f, 93.02f)
                curveTo(295.26f, 93.05f, 295.27f, 93.08f, 295.28f, 93.11f)
                curveTo(295.28f, 93.14f, 295.28f, 93.17f, 295.27f, 93.21f)
                curveTo(295.26f, 93.24f, 295.24f, 93.27f, 295.23f, 93.29f)
                curveTo(288.66f, 101.63f, 281.81f, 107.0f, 277.22f, 110.03f)
                curveTo(272.24f, 113.32f, 268.76f, 114.65f, 268.72f, 114.66f)
                curveTo(268.7f, 114.67f, 268.67f, 114.67f, 268.64f, 114.67f)
                close()
                // Second band, a separate subpath from (296.53, 90.58) up to about (297.49, 82.87)
                // and back. It shares this call's color. Its y range, 82.58 to 90.58, lies
                // entirely above the first band, which ends near y 92.89, so the two never
                // overlap.
                moveTo(296.53f, 90.58f)
                curveTo(296.49f, 90.58f, 296.45f, 90.57f, 296.42f, 90.55f)
                curveTo(296.39f, 90.53f, 296.36f, 90.51f, 296.34f, 90.49f)
                curveTo(296.32f, 90.46f, 296.3f, 90.43f, 296.29f, 90.4f)
                curveTo(296.28f, 90.37f, 296.28f, 90.34f, 296.28f, 90.31f)
                curveTo(296.28f, 90.28f, 296.29f, 90.24f, 296.31f, 90.21f)
                curveTo(298.12f, 86.72f, 297.49f, 82.91f, 297.49f, 82.87f)
                curveTo(297.48f, 82.8f, 297.49f, 82.74f, 297.53f, 82.68f)
                curveTo(297.57f, 82.63f, 297.63f, 82.59f, 297.69f, 82.58f)
                curveTo(297.76f, 82.57f, 297.82f, 82.59f, 297.88f, 82.63f)
                curveTo(297.93f, 82.66f, 297.97f, 82.72f, 297.98f, 82.79f)
                curveTo(298.01f, 82.95f, 298.64f, 86.8f, 296.75f, 90.44f)
                curveTo(296.73f, 90.48f, 296.7f, 90.52f, 296.66f, 90.54f)
                curveTo(296.62f, 90.56f, 296.57f, 90.58f, 296.53f, 90.58f)
                close()
            }
            // Two unrelated translucent subpaths in the first layer's 0.16 tint. Because they are
            // in one call, any overlap between them would be filled once and not compounded,
            // unlike two separate translucent paths. Here they do not touch: the ellipse spans y
            // 85.75 to 133.54 and the loop stays above y 63.8.
            path(
                fill = SolidColor(Color(0xFF00D5FF)),
                fillAlpha = 0.16f,
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Ellipse made of four cubics through its top (45.5, 85.75), right (73.64,
                // 109.65), bottom (45.5, 133.54) and left (17.36, 109.65) points. Its center is
                // (45.5, 109.65) and its half-axes are 28.14 and about 23.9. Each horizontal
                // handle is 15.54 long, and 15.54 / 28.14 ≈ 0.552, the usual factor for a quarter
                // ellipse drawn as one cubic. The vertical handles use 13.2 / 23.9 ≈ 0.552 the
                // same way.
                moveTo(45.5f, 85.75f)
                curveTo(61.04f, 85.75f, 73.64f, 96.45f, 73.64f, 109.65f)
                curveTo(73.64f, 122.85f, 61.04f, 133.54f, 45.5f, 133.54f)
                curveTo(29.96f, 133.54f, 17.36f, 122.85f, 17.36f, 109.65f)
                curveTo(17.36f, 96.45f, 29.96f, 85.75f, 45.5f, 85.75f)
                close()
                // Free-form closed loop starting at (67.28, 14.2). Including control points it
                // spans roughly x 36.6 to 91.99 and y 13.43 to 63.8. The opaque ellipse centered
                // at (68.25, 36.62), in the next path, falls inside these bounds.
                moveTo(67.28f, 14.2f)
                curveTo(71.46f, 13.43f, 75.8f, 13.76f, 79.51f, 15.75f)
                curveTo(83.23f, 17.75f, 85.98f, 21.23f, 87.92f, 24.99f)
                curveTo(90.7f, 30.36f, 91.99f, 36.75f, 90.2f, 42.54f)
                curveTo(87.9f, 49.99f, 81.01f, 55.07f, 74.03f, 58.58f)
                curveTo(69.53f, 60.85f, 64.74f, 62.71f, 59.72f, 63.26f)
                curveTo(54.71f, 63.8f, 49.42f, 62.93f, 45.24f, 60.11f)
                curveTo(39.59f, 56.29f, 36.6f, 49.12f, 37.23f, 42.34f)
                curveTo(38.4f, 29.92f, 51.49f, 19.99f, 62.29f, 15.65f)
                curveTo(63.9f, 15.0f, 65.57f, 14.51f, 67.28f, 14.2f)
                close()
            }
            // One opaque call holding eleven subpaths of one light color, scattered across the
            // picture. There are three rounded triangles, four ellipses, one circle and three
            // narrow-armed shapes. With a single color and the non-zero rule, the call fills the
            // union of its subpaths, so reordering them would not change the result.
            path(
                fill = SolidColor(Color(0xFFBCE7FF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Rounded triangle. Three straight sides end at (21.6, 144.4), (15.93, 153.15) and
                // (11.27, 143.87), and short curves round each corner by well under one unit.
                moveTo(12.2f, 142.84f)
                lineTo(21.6f, 144.4f)
                curveTo(22.27f, 144.51f, 22.59f, 145.26f, 22.18f, 145.74f)
                lineTo(15.93f, 153.15f)
                curveTo(15.51f, 153.65f, 14.63f, 153.47f, 14.41f, 152.84f)
                lineTo(11.27f, 143.87f)
                curveTo(11.06f, 143.29f, 11.57f, 142.74f, 12.2f, 142.84f)
                close()
                // Narrow-armed shape near (298, 126). Each arm is an out-and-back pair of curves
                // about 1.28 units apart; the top arm, for example, lies between x 298.01 and
                // 299.29. The arms meet in the region around (298, 126).
                moveTo(298.01f, 121.9f)
                curveTo(298.1f, 121.09f, 299.38f, 121.08f, 299.29f, 121.9f)
                curveTo(299.14f, 123.19f, 298.96f, 124.47f, 298.73f, 125.75f)
                curveTo(299.64f, 126.08f, 300.51f, 126.48f, 301.35f, 126.95f)
                curveTo(302.06f, 127.36f, 301.42f, 128.46f, 300.7f, 128.05f)
                curveTo(300.0f, 127.66f, 299.26f, 127.31f, 298.51f, 127.03f)
                curveTo(298.22f, 128.51f, 297.88f, 129.99f, 297.49f, 131.45f)
                curveTo(297.27f, 132.24f, 296.04f, 131.9f, 296.25f, 131.11f)
                curveTo(296.65f, 129.62f, 297.0f, 128.12f, 297.29f, 126.61f)
                curveTo(295.88f, 126.18f, 294.45f, 125.85f, 293.0f, 125.62f)
                curveTo(292.19f, 125.48f, 292.53f, 124.25f, 293.34f, 124.38f)
                curveTo(294.75f, 124.61f, 296.15f, 124.93f, 297.52f, 125.34f)
                curveTo(297.71f, 124.2f, 297.88f, 123.05f, 298.01f, 121.9f)
                close()
                // Ellipse centered at (281.28, 126.25) with half-axes 6.33 and about 5.36. The
                // last subpath of this path, centered at (231.29, 23.89), has the same half-axes:
                // it is this ellipse moved by (−49.99, −102.36).
                moveTo(281.28f, 120.89f)
                curveTo(284.78f, 120.89f, 287.61f, 123.29f, 287.61f, 126.25f)
                curveTo(287.61f, 129.21f, 284.78f, 131.61f, 281.28f, 131.61f)
                curveTo(277.79f, 131.61f, 274.96f, 129.21f, 274.96f, 126.25f)
                curveTo(274.96f, 123.29f, 277.79f, 120.89f, 281.28f, 120.89f)
                close()
                // Rounded triangle whose straight sides end at (11.16, 121.76), (0.81, 121.81) and
                // (5.98, 112.76). One corner control point has x −0.23, just left of the
                // viewport's left edge at 0.
                moveTo(5.98f, 112.76f)
                curveTo(6.38f, 112.23f, 7.26f, 112.36f, 7.52f, 112.98f)
                lineTo(11.16f, 121.76f)
                curveTo(11.4f, 122.33f, 10.93f, 122.91f, 10.28f, 122.84f)
                lineTo(0.81f, 121.81f)
                curveTo(0.14f, 121.74f, -0.23f, 121.01f, 0.15f, 120.5f)
                lineTo(5.98f, 112.76f)
                close()
                // Rounded triangle whose sides end at (310.73, 101.29), (307.45, 113.97) and
                // (299.47, 102.02). One control point at x 312.04 sits 0.04 past the viewport's
                // right edge at 312.
                moveTo(300.01f, 100.29f)
                lineTo(310.73f, 101.29f)
                curveTo(311.46f, 101.36f, 312.04f, 102.47f, 311.74f, 103.23f)
                lineTo(307.45f, 113.97f)
                curveTo(307.17f, 114.66f, 306.34f, 114.55f, 305.9f, 113.75f)
                lineTo(299.47f, 102.02f)
                curveTo(299.01f, 101.19f, 299.31f, 100.23f, 300.01f, 100.29f)
                close()
                // Ellipse centered at (40.86, 88.67) with half-axes 15.4 and 13.72. It overlaps
                // the earlier translucent ellipse centered at (45.5, 109.65); the point (40.86,
                // 95), for instance, lies inside both. Being opaque and drawn later, this ellipse
                // hides the other wherever they overlap.
                moveTo(40.86f, 74.95f)
                curveTo(49.37f, 74.95f, 56.26f, 81.09f, 56.26f, 88.67f)
                curveTo(56.26f, 96.25f, 49.37f, 102.39f, 40.86f, 102.39f)
                curveTo(32.36f, 102.39f, 25.47f, 96.25f, 25.47f, 88.67f)
                curveTo(25.47f, 81.09f, 32.36f, 74.95f, 40.86f, 74.95f)
                close()
                // Narrow-armed shape with arms about 1.28 units wide. The subpath starting at
                // (203.2, 38.88) further down is this same outline moved by about (193.79,
                // −44.06), matching coordinate for coordinate to within 0.01.
                moveTo(9.41f, 82.94f)
                curveTo(8.72f, 82.5f, 9.36f, 81.39f, 10.05f, 81.83f)
                curveTo(11.14f, 82.53f, 12.2f, 83.26f, 13.23f, 84.01f)
                curveTo(13.93f, 83.35f, 14.69f, 82.73f, 15.49f, 82.19f)
                curveTo(16.17f, 81.73f, 16.81f, 82.83f, 16.13f, 83.29f)
                curveTo(15.48f, 83.74f, 14.85f, 84.24f, 14.27f, 84.79f)
                curveTo(15.48f, 85.71f, 16.66f, 86.67f, 17.81f, 87.68f)
                curveTo(18.43f, 88.23f, 17.52f, 89.13f, 16.9f, 88.59f)
                curveTo(15.75f, 87.58f, 14.57f, 86.61f, 13.35f, 85.69f)
                curveTo(12.37f, 86.73f, 11.47f, 87.83f, 10.64f, 88.99f)
                curveTo(10.16f, 89.65f, 9.05f, 89.01f, 9.53f, 88.34f)
                curveTo(10.39f, 87.15f, 11.32f, 86.01f, 12.32f, 84.93f)
                curveTo(11.37f, 84.24f, 10.4f, 83.58f, 9.41f, 82.94f)
                close()
                // Circle centered at (23.67, 65.63) with radius 4.97, built from four cubics like
                // the ellipses in this path.
                moveTo(23.67f, 60.66f)
                curveTo(26.41f, 60.66f, 28.64f, 62.88f, 28.64f, 65.63f)
                curveTo(28.64f, 68.38f, 26.41f, 70.6f, 23.67f, 70.6f)
                curveTo(20.92f, 70.6f, 18.69f, 68.38f, 18.69f, 65.63f)
                curveTo(18.69f, 62.88f, 20.92f, 60.66f, 23.67f, 60.66f)
                close()
                // Ellipse centered at (68.25, 36.62) with half-axes 13.13 and 8.64. It lies within
                // the bounds of the translucent loop that starts at (67.28, 14.2).
                moveTo(68.25f, 27.99f)
                curveTo(75.5f, 27.99f, 81.38f, 31.86f, 81.38f, 36.62f)
                curveTo(81.38f, 41.39f, 75.5f, 45.26f, 68.25f, 45.26f)
                curveTo(60.99f, 45.26f, 55.11f, 41.39f, 55.11f, 36.62f)
                curveTo(55.11f, 31.86f, 60.99f, 27.99f, 68.25f, 27.99f)
                close()
                // Copy of the narrow-armed outline that starts at (9.41, 82.94), moved by about
                // (193.79, −44.06).
                moveTo(203.2f, 38.88f)
                curveTo(202.51f, 38.43f, 203.15f, 37.33f, 203.85f, 37.77f)
                curveTo(204.93f, 38.47f, 205.99f, 39.2f, 207.03f, 39.95f)
                curveTo(207.73f, 39.29f, 208.48f, 38.67f, 209.28f, 38.13f)
                curveTo(209.97f, 37.67f, 210.61f, 38.78f, 209.93f, 39.23f)
                curveTo(209.27f, 39.68f, 208.65f, 40.18f, 208.06f, 40.73f)
                curveTo(209.28f, 41.65f, 210.46f, 42.62f, 211.6f, 43.63f)
                curveTo(212.22f, 44.17f, 211.32f, 45.07f, 210.7f, 44.53f)
                curveTo(209.55f, 43.52f, 208.36f, 42.55f, 207.14f, 41.63f)
                curveTo(206.16f, 42.67f, 205.26f, 43.77f, 204.43f, 44.93f)
                curveTo(203.95f, 45.59f, 202.84f, 44.95f, 203.33f, 44.28f)
                curveTo(204.18f, 43.08f, 205.11f, 41.94f, 206.12f, 40.87f)
                curveTo(205.16f, 40.18f, 204.19f, 39.51f, 203.2f, 38.88f)
                close()
                // Ellipse with half-axes 6.33 and 5.36, the same size as the one centered at
                // (281.28, 126.25) earlier in this path.
                moveTo(231.29f, 18.52f)
                curveTo(234.79f, 18.52f, 237.62f, 20.93f, 237.62f, 23.89f)
                curveTo(237.62f, 26.85f, 234.79f, 29.25f, 231.29f, 29.25f)
                curveTo(227.8f, 29.25f, 224.96f, 26.85f, 224.96f, 23.89f)
                curveTo(224.96f, 20.93f, 227.8f, 18.52f, 231.29f, 18.52f)
                close()
            }
            // Opaque medium blue shapes near the top edge, at y from about 0 to 31.2: four rounded
            // bars and one rounded triangle. The same color is used again for the large round
            // shape inside the clipped group and for the tilted rectangles drawn after the group.
            path(
                fill = SolidColor(Color(0xFF80C8FF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // First bar, about 6.2 units wide and 22 tall. Its long sides lean slightly,
                // moving 1.36 in x for every 18.64 in y. The corners are rounded by runs of short
                // curves spanning about 1.5 units.
                moveTo(121.29f, 10.66f)
                curveTo(121.27f, 10.45f, 121.22f, 10.25f, 121.13f, 10.07f)
                curveTo(121.03f, 9.88f, 120.9f, 9.72f, 120.75f, 9.58f)
                curveTo(120.59f, 9.45f, 120.41f, 9.34f, 120.21f, 9.28f)
                curveTo(120.02f, 9.21f, 119.81f, 9.19f, 119.61f, 9.2f)
                lineTo(116.51f, 9.43f)
                curveTo(116.3f, 9.44f, 116.1f, 9.5f, 115.92f, 9.59f)
                curveTo(115.73f, 9.68f, 115.57f, 9.81f, 115.43f, 9.97f)
                curveTo(115.3f, 10.12f, 115.19f, 10.3f, 115.13f, 10.5f)
                curveTo(115.07f, 10.7f, 115.04f, 10.9f, 115.05f, 11.11f)
                lineTo(116.41f, 29.75f)
                curveTo(116.42f, 29.96f, 116.48f, 30.16f, 116.57f, 30.35f)
                curveTo(116.66f, 30.53f, 116.79f, 30.69f, 116.95f, 30.83f)
                curveTo(117.1f, 30.97f, 117.28f, 31.07f, 117.48f, 31.13f)
                curveTo(117.68f, 31.2f, 117.88f, 31.22f, 118.09f, 31.21f)
                lineTo(121.18f, 30.99f)
                curveTo(121.39f, 30.97f, 121.59f, 30.91f, 121.78f, 30.82f)
                curveTo(121.96f, 30.73f, 122.13f, 30.6f, 122.26f, 30.45f)
                curveTo(122.4f, 30.29f, 122.5f, 30.11f, 122.57f, 29.91f)
                curveTo(122.63f, 29.72f, 122.66f, 29.51f, 122.64f, 29.3f)
                lineTo(121.29f, 10.66f)
                close()
                // Second bar, the same size and lean as the first: its long sides again move 1.36
                // in x over 18.64 in y. It is shifted from the first by about (10.86, −1.74).
                moveTo(133.5f, 27.56f)
                lineTo(132.15f, 8.92f)
                curveTo(132.13f, 8.71f, 132.08f, 8.51f, 131.99f, 8.32f)
                curveTo(131.89f, 8.14f, 131.76f, 7.97f, 131.61f, 7.84f)
                curveTo(131.45f, 7.7f, 131.27f, 7.6f, 131.07f, 7.54f)
                curveTo(130.88f, 7.47f, 130.67f, 7.45f, 130.46f, 7.46f)
                lineTo(127.37f, 7.68f)
                curveTo(127.16f, 7.7f, 126.96f, 7.75f, 126.78f, 7.85f)
                curveTo(126.59f, 7.94f, 126.43f, 8.07f, 126.29f, 8.22f)
                curveTo(126.16f, 8.38f, 126.06f, 8.56f, 125.99f, 8.76f)
                curveTo(125.93f, 8.95f, 125.9f, 9.16f, 125.91f, 9.37f)
                lineTo(127.27f, 28.01f)
                curveTo(127.28f, 28.22f, 127.34f, 28.42f, 127.43f, 28.6f)
                curveTo(127.52f, 28.79f, 127.65f, 28.95f, 127.81f, 29.09f)
                curveTo(127.96f, 29.22f, 128.15f, 29.33f, 128.34f, 29.39f)
                curveTo(128.54f, 29.46f, 128.74f, 29.48f, 128.95f, 29.47f)
                lineTo(132.05f, 29.24f)
                curveTo(132.46f, 29.21f, 132.85f, 29.02f, 133.12f, 28.7f)
                curveTo(133.39f, 28.39f, 133.53f, 27.98f, 133.5f, 27.56f)
                close()
                // Third bar, shorter and leaning more than the first two: its long sides move 3.21
                // in x while y grows 12.49. The fourth bar, starting at (211.19, 13.67), is this
                // one shifted by about (6.58, −2.42).
                moveTo(201.39f, 3.61f)
                curveTo(201.34f, 3.41f, 201.25f, 3.22f, 201.12f, 3.05f)
                curveTo(201.0f, 2.89f, 200.84f, 2.75f, 200.66f, 2.64f)
                curveTo(200.49f, 2.54f, 200.29f, 2.47f, 200.09f, 2.44f)
                curveTo(199.88f, 2.41f, 199.67f, 2.42f, 199.47f, 2.48f)
                lineTo(198.67f, 2.68f)
                curveTo(198.47f, 2.73f, 198.28f, 2.82f, 198.11f, 2.95f)
                curveTo(197.95f, 3.07f, 197.81f, 3.23f, 197.7f, 3.41f)
                curveTo(197.6f, 3.58f, 197.53f, 3.78f, 197.5f, 3.98f)
                curveTo(197.47f, 4.19f, 197.48f, 4.4f, 197.54f, 4.6f)
                lineTo(200.75f, 17.09f)
                curveTo(200.8f, 17.29f, 200.9f, 17.48f, 201.02f, 17.64f)
                curveTo(201.14f, 17.81f, 201.3f, 17.95f, 201.48f, 18.05f)
                curveTo(201.65f, 18.16f, 201.85f, 18.23f, 202.06f, 18.26f)
                curveTo(202.26f, 18.28f, 202.47f, 18.27f, 202.67f, 18.22f)
                lineTo(203.48f, 18.01f)
                curveTo(203.68f, 17.96f, 203.86f, 17.87f, 204.03f, 17.75f)
                curveTo(204.19f, 17.62f, 204.33f, 17.47f, 204.44f, 17.29f)
                curveTo(204.54f, 17.11f, 204.61f, 16.92f, 204.64f, 16.71f)
                curveTo(204.67f, 16.51f, 204.66f, 16.3f, 204.61f, 16.1f)
                lineTo(201.39f, 3.61f)
                close()
                moveTo(211.19f, 13.67f)
                lineTo(207.97f, 1.18f)
                curveTo(207.92f, 0.98f, 207.83f, 0.79f, 207.71f, 0.63f)
                curveTo(207.58f, 0.46f, 207.43f, 0.32f, 207.25f, 0.22f)
                curveTo(207.07f, 0.11f, 206.87f, 0.04f, 206.67f, 0.02f)
                // The y value of −0.01 puts this control point a hundredth of a unit above the
                // viewport's top edge.
                curveTo(206.46f, -0.01f, 206.26f, -0.0f, 206.05f, 0.05f)
                lineTo(205.25f, 0.27f)
                curveTo(205.05f, 0.32f, 204.86f, 0.41f, 204.7f, 0.53f)
                curveTo(204.53f, 0.66f, 204.39f, 0.81f, 204.29f, 0.99f)
                curveTo(204.18f, 1.17f, 204.11f, 1.36f, 204.08f, 1.57f)
                curveTo(204.05f, 1.77f, 204.07f, 1.98f, 204.12f, 2.18f)
                lineTo(207.34f, 14.68f)
                curveTo(207.39f, 14.88f, 207.48f, 15.06f, 207.6f, 15.23f)
                curveTo(207.73f, 15.39f, 207.88f, 15.53f, 208.06f, 15.64f)
                curveTo(208.24f, 15.74f, 208.44f, 15.81f, 208.64f, 15.84f)
                curveTo(208.85f, 15.87f, 209.05f, 15.86f, 209.25f, 15.81f)
                lineTo(210.06f, 15.6f)
                curveTo(210.26f, 15.55f, 210.45f, 15.46f, 210.62f, 15.33f)
                curveTo(210.78f, 15.21f, 210.92f, 15.05f, 211.03f, 14.87f)
                curveTo(211.13f, 14.69f, 211.2f, 14.49f, 211.23f, 14.29f)
                curveTo(211.26f, 14.08f, 211.24f, 13.87f, 211.19f, 13.67f)
                close()
                // Rounded triangle with straight sides to (176.29, 5.98), (177.62, 24.52) and
                // (194.37, 14.71). Each corner is rounded over about half a unit.
                moveTo(193.92f, 11.96f)
                lineTo(176.29f, 5.98f)
                curveTo(176.03f, 5.89f, 175.75f, 5.87f, 175.48f, 5.92f)
                curveTo(175.21f, 5.98f, 174.95f, 6.1f, 174.75f, 6.28f)
                curveTo(174.54f, 6.47f, 174.38f, 6.7f, 174.29f, 6.96f)
                curveTo(174.2f, 7.23f, 174.19f, 7.51f, 174.24f, 7.78f)
                lineTo(177.62f, 24.52f)
                curveTo(177.67f, 24.78f, 177.79f, 25.03f, 177.96f, 25.23f)
                curveTo(178.13f, 25.43f, 178.35f, 25.59f, 178.6f, 25.68f)
                curveTo(178.85f, 25.78f, 179.12f, 25.81f, 179.38f, 25.77f)
                curveTo(179.65f, 25.73f, 179.9f, 25.63f, 180.11f, 25.47f)
                lineTo(194.37f, 14.71f)
                curveTo(194.6f, 14.53f, 194.77f, 14.3f, 194.88f, 14.04f)
                curveTo(194.99f, 13.77f, 195.02f, 13.48f, 194.97f, 13.2f)
                curveTo(194.93f, 12.91f, 194.8f, 12.65f, 194.62f, 12.43f)
                curveTo(194.43f, 12.21f, 194.19f, 12.05f, 193.92f, 11.96f)
                close()
            }
            // Translucent shapes in the first layer's 0.16 tint: one connected band and two flat
            // ellipses. They are drawn before the opaque bars and hairlines that follow, so those
            // sit on top of them.
            path(
                fill = SolidColor(Color(0xFF00D5FF)),
                fillAlpha = 0.16f,
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Outline of one connected shape. It has an upper strip from y 205.4 to 225.93
                // with half-round ends at about x 42.96 and 291.86, and a lower strip from y
                // 239.49 to 251.33 between about x 170.75 and 291.58. A neck joins the two strips,
                // and its sides curve inward to their narrowest between x 188.51 and 260.39 at y
                // 232.71.
                moveTo(281.3f, 205.4f)
                curveTo(282.68f, 205.36f, 284.04f, 205.6f, 285.32f, 206.1f)
                curveTo(286.6f, 206.6f, 287.76f, 207.35f, 288.75f, 208.3f)
                curveTo(289.73f, 209.26f, 290.51f, 210.4f, 291.05f, 211.67f)
                curveTo(291.58f, 212.93f, 291.86f, 214.29f, 291.86f, 215.66f)
                curveTo(291.86f, 217.03f, 291.58f, 218.39f, 291.05f, 219.65f)
                curveTo(290.51f, 220.92f, 289.73f, 222.06f, 288.75f, 223.02f)
                curveTo(287.76f, 223.97f, 286.6f, 224.72f, 285.32f, 225.22f)
                curveTo(284.04f, 225.72f, 282.68f, 225.96f, 281.3f, 225.93f)
                // The bottom edge of the upper strip runs left from 281.3 to 267.18. The curve
                // that follows bulges left to x 260.39 and comes back to 267.18 at y 239.49,
                // forming the neck's right side.
                horizontalLineTo(267.18f)
                curveTo(265.38f, 225.93f, 263.65f, 226.64f, 262.38f, 227.91f)
                curveTo(261.1f, 229.18f, 260.39f, 230.91f, 260.39f, 232.71f)
                curveTo(260.39f, 234.5f, 261.1f, 236.23f, 262.38f, 237.5f)
                curveTo(263.65f, 238.77f, 265.38f, 239.49f, 267.18f, 239.49f)
                horizontalLineTo(285.65f)
                curveTo(287.22f, 239.49f, 288.73f, 240.11f, 289.84f, 241.22f)
                curveTo(290.95f, 242.33f, 291.58f, 243.84f, 291.58f, 245.41f)
                curveTo(291.58f, 246.98f, 290.95f, 248.49f, 289.84f, 249.6f)
                curveTo(288.73f, 250.71f, 287.22f, 251.33f, 285.65f, 251.33f)
                // Bottom edge of the lower strip at y 251.33, from 285.65 back to 176.59. The
                // hairlines two paths later are centered on this line.
                horizontalLineTo(176.59f)
                curveTo(175.03f, 251.31f, 173.55f, 250.68f, 172.45f, 249.57f)
                curveTo(171.36f, 248.46f, 170.75f, 246.97f, 170.75f, 245.41f)
                curveTo(170.75f, 243.85f, 171.36f, 242.36f, 172.45f, 241.25f)
                curveTo(173.55f, 240.14f, 175.03f, 239.51f, 176.59f, 239.49f)
                // After the lower strip's rounded left end, the outline steps right to 181.72 and
                // curves out to x 188.51 and back. That curve is the neck's left side, and the
                // outline then rejoins the upper strip at y 225.93.
                horizontalLineTo(181.72f)
                curveTo(183.52f, 239.49f, 185.25f, 238.77f, 186.52f, 237.5f)
                curveTo(187.79f, 236.23f, 188.51f, 234.51f, 188.51f, 232.71f)
                curveTo(188.51f, 230.91f, 187.79f, 229.18f, 186.52f, 227.91f)
                curveTo(185.25f, 226.64f, 183.52f, 225.93f, 181.72f, 225.93f)
                // Long bottom edge of the upper strip, from 181.72 left to 52.95 at y 225.93. A
                // rounded left end then takes the outline back up to the top edge at y 205.4.
                horizontalLineTo(52.95f)
                curveTo(50.28f, 225.85f, 47.74f, 224.74f, 45.87f, 222.82f)
                curveTo(44.0f, 220.9f, 42.96f, 218.34f, 42.96f, 215.66f)
                curveTo(42.96f, 212.99f, 44.0f, 210.42f, 45.87f, 208.5f)
                curveTo(47.74f, 206.58f, 50.28f, 205.47f, 52.95f, 205.4f)
                horizontalLineTo(281.3f)
                close()
                // Flat ellipse centered at (145.07, 232.75) with half-axes 20.46 and 4.38, lying
                // left of the neck. The next ellipse, centered at (94.9, 231.54), has half-axes
                // 15.55 and 3.17.
                moveTo(145.07f, 228.37f)
                curveTo(156.37f, 228.37f, 165.53f, 230.33f, 165.53f, 232.75f)
                curveTo(165.53f, 235.17f, 156.37f, 237.13f, 145.07f, 237.13f)
                curveTo(133.77f, 237.13f, 124.61f, 235.17f, 124.61f, 232.75f)
                curveTo(124.61f, 230.33f, 133.77f, 228.37f, 145.07f, 228.37f)
                close()
                moveTo(94.9f, 228.37f)
                curveTo(103.49f, 228.37f, 110.45f, 229.78f, 110.45f, 231.54f)
                curveTo(110.45f, 233.29f, 103.49f, 234.71f, 94.9f, 234.71f)
                curveTo(86.31f, 234.71f, 79.34f, 233.29f, 79.34f, 231.54f)
                curveTo(79.34f, 229.78f, 86.31f, 228.37f, 94.9f, 228.37f)
                close()
            }
            // Two thin opaque bars with rounded ends, each about 1.6 units tall. One runs from x
            // 191.73 to 282.77 at y 247.33 to 248.93, inside the lower strip. The other runs from
            // x 52.42 to 278.63 at y 209.68 to 211.29, inside the upper strip.
            path(
                fill = SolidColor(Color(0xFF95D1FF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Each end is made of two quarter-turn curves of radius about 0.7 with a vertical
                // run of 0.21 between them. That gives a bar height of about 0.7 + 0.21 + 0.7 ≈
                // 1.6.
                moveTo(282.07f, 248.93f)
                horizontalLineTo(192.43f)
                curveTo(192.24f, 248.93f, 192.06f, 248.86f, 191.93f, 248.73f)
                curveTo(191.8f, 248.6f, 191.73f, 248.42f, 191.73f, 248.23f)
                verticalLineTo(248.02f)
                curveTo(191.73f, 247.84f, 191.8f, 247.66f, 191.93f, 247.53f)
                curveTo(192.06f, 247.4f, 192.24f, 247.33f, 192.43f, 247.33f)
                horizontalLineTo(282.07f)
                curveTo(282.26f, 247.33f, 282.44f, 247.4f, 282.57f, 247.53f)
                curveTo(282.7f, 247.66f, 282.77f, 247.84f, 282.77f, 248.02f)
                verticalLineTo(248.23f)
                curveTo(282.77f, 248.42f, 282.7f, 248.6f, 282.57f, 248.73f)
                curveTo(282.44f, 248.86f, 282.26f, 248.93f, 282.07f, 248.93f)
                close()
                moveTo(277.93f, 211.29f)
                horizontalLineTo(53.12f)
                curveTo(52.94f, 211.29f, 52.76f, 211.21f, 52.63f, 211.08f)
                curveTo(52.5f, 210.95f, 52.42f, 210.77f, 52.42f, 210.59f)
                verticalLineTo(210.38f)
                curveTo(52.42f, 210.2f, 52.5f, 210.02f, 52.63f, 209.89f)
                curveTo(52.76f, 209.76f, 52.94f, 209.68f, 53.12f, 209.68f)
                horizontalLineTo(277.93f)
                curveTo(278.12f, 209.68f, 278.3f, 209.76f, 278.43f, 209.89f)
                curveTo(278.56f, 210.02f, 278.63f, 210.2f, 278.63f, 210.38f)
                verticalLineTo(210.59f)
                curveTo(278.63f, 210.77f, 278.56f, 210.95f, 278.43f, 211.08f)
                curveTo(278.3f, 211.21f, 278.12f, 211.29f, 277.93f, 211.29f)
                close()
            }
            // Five hairline rectangles, each about 0.62 units tall, built only from horizontal and
            // vertical runs. Each straddles a flat edge of the translucent band. The one at y
            // 205.19 to 205.81 crosses the top edge at 205.4. The two at 225.62 to 226.23 are
            // centered on the edge at 225.93, and the two at 251.02 to 251.64 on the bottom edge
            // at 251.33.
            path(
                fill = SolidColor(Color(0xFF79C3FF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Runs from x 72.4 to 281.7, 0.4 units past x 281.3, where the band's flat top
                // edge ends and its rounded right end begins.
                moveTo(72.4f, 205.19f)
                horizontalLineTo(281.7f)
                verticalLineTo(205.81f)
                horizontalLineTo(72.4f)
                verticalLineTo(205.19f)
                close()
                moveTo(64.02f, 225.62f)
                horizontalLineTo(100.38f)
                verticalLineTo(226.23f)
                horizontalLineTo(64.02f)
                verticalLineTo(225.62f)
                close()
                moveTo(108.96f, 225.62f)
                horizontalLineTo(125.86f)
                verticalLineTo(226.23f)
                horizontalLineTo(108.96f)
                verticalLineTo(225.62f)
                close()
                moveTo(181.69f, 251.02f)
                horizontalLineTo(214.8f)
                verticalLineTo(251.64f)
                horizontalLineTo(181.69f)
                verticalLineTo(251.02f)
                close()
                moveTo(221.1f, 251.02f)
                horizontalLineTo(235.38f)
                verticalLineTo(251.64f)
                horizontalLineTo(221.1f)
                verticalLineTo(251.02f)
                close()
            }
            // Opaque dark blue outline starting at (267.91, 201.85). Counting control points, it
            // spans about x 250.89 to 271.97 and y 199.59 to 246.15. The point (268.86, 242.07) is
            // an endpoint both here and in the next path, so the darker shapes attach there.
            path(
                fill = SolidColor(Color(0xFF0042AD)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(267.91f, 201.85f)
                curveTo(267.91f, 201.85f, 269.9f, 221.11f, 270.47f, 227.85f)
                curveTo(271.05f, 234.59f, 271.97f, 240.08f, 271.51f, 240.95f)
                curveTo(271.05f, 241.82f, 269.9f, 243.07f, 268.86f, 242.07f)
                curveTo(267.83f, 241.07f, 264.51f, 224.81f, 263.58f, 221.91f)
                curveTo(263.17f, 220.63f, 260.36f, 214.98f, 260.36f, 214.98f)
                curveTo(260.36f, 214.98f, 256.56f, 231.68f, 255.99f, 234.46f)
                curveTo(254.95f, 239.45f, 254.49f, 243.4f, 253.23f, 243.8f)
                curveTo(251.96f, 244.2f, 250.89f, 246.15f, 250.97f, 243.8f)
                curveTo(251.04f, 241.45f, 252.71f, 206.59f, 254.17f, 204.46f)
                curveTo(255.63f, 202.33f, 267.43f, 199.59f, 267.91f, 201.85f)
                close()
            }
            // Two darker subpaths. The first ends exactly at (268.86, 242.07). The second lies
            // around (247.6 to 254.3, 242.2 to 247.4), next to the previous outline's vertex
            // (253.23, 243.8). Drawn later, they cover that outline wherever they overlap it.
            path(
                fill = SolidColor(Color(0xFF002C66)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(271.63f, 240.33f)
                curveTo(271.63f, 240.33f, 276.68f, 241.64f, 276.5f, 242.63f)
                curveTo(276.33f, 243.63f, 273.8f, 244.13f, 272.08f, 244.32f)
                curveTo(270.35f, 244.51f, 269.6f, 244.34f, 269.32f, 243.8f)
                curveTo(269.03f, 243.26f, 268.8f, 242.63f, 268.86f, 242.07f)
                curveTo(268.92f, 241.51f, 270.43f, 240.33f, 271.63f, 240.33f)
                close()
                moveTo(254.0f, 242.96f)
                curveTo(254.0f, 242.96f, 254.32f, 245.26f, 254.0f, 246.19f)
                curveTo(253.68f, 247.13f, 250.06f, 247.25f, 248.16f, 247.31f)
                curveTo(246.27f, 247.38f, 245.12f, 247.19f, 245.17f, 246.57f)
                curveTo(245.23f, 245.94f, 245.98f, 244.65f, 247.59f, 244.39f)
                curveTo(249.2f, 244.13f, 253.57f, 242.23f, 254.0f, 242.96f)
                close()
            }
            // Light pink outline starting at (234.44, 182.24). Several of its curves reuse a
            // neighbor's endpoint as a control point; for example (232.07, 180.6) is both one
            // segment's end and the next segment's first control point. It finishes with a
            // straight edge from (232.08, 185.17) back to the start.
            path(
                fill = SolidColor(Color(0xFFFFBFD8)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(234.44f, 182.24f)
                curveTo(234.44f, 182.24f, 232.51f, 177.95f, 231.93f, 178.25f)
                curveTo(231.35f, 178.54f, 232.07f, 180.6f, 232.07f, 180.6f)
                curveTo(232.07f, 180.6f, 227.37f, 177.68f, 227.4f, 179.06f)
                curveTo(227.43f, 180.44f, 230.01f, 181.39f, 230.01f, 181.39f)
                curveTo(230.01f, 181.39f, 226.23f, 179.81f, 226.31f, 180.75f)
                curveTo(226.39f, 181.69f, 228.98f, 182.89f, 228.98f, 182.89f)
                curveTo(228.98f, 182.89f, 225.83f, 181.66f, 225.88f, 182.23f)
                curveTo(225.93f, 182.8f, 229.07f, 184.27f, 229.07f, 184.27f)
                curveTo(229.07f, 184.27f, 226.95f, 183.82f, 227.4f, 184.49f)
                curveTo(227.86f, 185.15f, 232.08f, 185.17f, 232.08f, 185.17f)
                lineTo(234.44f, 182.24f)
                close()
            }
            // Green outline starting at (255.52, 176.0). One of its vertices, (234.1, 181.88), is
            // about 0.5 units from the pink outline's start. Being drawn after that outline, it
            // covers any part of it that falls inside this shape.
            path(
                fill = SolidColor(Color(0xFF6CC58D)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(255.52f, 176.0f)
                curveTo(255.52f, 176.0f, 252.18f, 174.52f, 249.56f, 178.78f)
                curveTo(246.95f, 183.05f, 245.22f, 185.36f, 241.93f, 185.33f)
                curveTo(238.64f, 185.3f, 235.19f, 180.77f, 234.1f, 181.88f)
                curveTo(233.02f, 182.99f, 230.76f, 186.11f, 231.34f, 186.74f)
                curveTo(231.92f, 187.38f, 238.55f, 192.95f, 247.12f, 190.34f)
                curveTo(255.68f, 187.73f, 256.5f, 176.23f, 255.52f, 176.0f)
                close()
            }
            // Three subpaths in one saturated pink: a larger outline starting at (264.83, 172.49),
            // and two small closed loops starting at (258.8, 163.06) and (268.86, 167.77).
            path(
                fill = SolidColor(Color(0xFFFD91BC)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(264.83f, 172.49f)
                curveTo(264.83f, 172.49f, 263.57f, 174.66f, 265.12f, 177.54f)
                curveTo(266.67f, 180.41f, 264.89f, 186.15f, 259.89f, 183.1f)
                curveTo(254.89f, 180.05f, 255.12f, 177.82f, 255.12f, 177.82f)
                curveTo(255.12f, 177.82f, 258.28f, 175.87f, 258.8f, 173.91f)
                curveTo(259.32f, 171.96f, 264.83f, 169.45f, 264.83f, 172.49f)
                close()
                moveTo(258.8f, 163.06f)
                curveTo(258.8f, 163.06f, 257.72f, 161.51f, 256.25f, 161.79f)
                curveTo(254.77f, 162.08f, 253.57f, 164.49f, 255.12f, 166.33f)
                curveTo(256.67f, 168.17f, 258.45f, 164.9f, 258.8f, 163.06f)
                close()
                moveTo(268.86f, 167.77f)
                curveTo(268.86f, 167.77f, 271.79f, 166.91f, 271.62f, 169.21f)
                curveTo(271.45f, 171.51f, 268.34f, 172.2f, 267.66f, 170.87f)
                curveTo(266.97f, 169.55f, 268.86f, 167.77f, 268.86f, 167.77f)
                close()
            }
            // Dark outline starting at (259.59, 159.13) and ending with a straight edge from
            // (270.92, 165.74) back to the start. The lighter outline in the next path passes
            // (259.78, 159.27), 0.24 units from this start, and is painted over this one.
            path(
                fill = SolidColor(Color(0xFF002C65)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(259.59f, 159.13f)
                curveTo(259.59f, 159.13f, 258.72f, 157.2f, 259.85f, 155.74f)
                curveTo(260.98f, 154.28f, 262.45f, 154.61f, 262.45f, 154.61f)
                curveTo(262.45f, 154.61f, 262.04f, 153.02f, 264.05f, 152.68f)
                curveTo(264.6f, 152.58f, 265.18f, 152.63f, 265.7f, 152.85f)
                curveTo(266.23f, 153.06f, 266.68f, 153.41f, 267.0f, 153.88f)
                curveTo(267.0f, 153.88f, 269.17f, 151.49f, 271.04f, 153.22f)
                curveTo(272.92f, 154.94f, 272.92f, 157.06f, 272.92f, 157.06f)
                curveTo(272.92f, 157.06f, 274.69f, 156.43f, 274.99f, 159.13f)
                curveTo(275.28f, 161.83f, 273.57f, 163.02f, 273.57f, 163.02f)
                curveTo(273.57f, 163.02f, 274.51f, 164.88f, 273.15f, 165.74f)
                curveTo(271.79f, 166.61f, 270.92f, 165.74f, 270.92f, 165.74f)
                lineTo(259.59f, 159.13f)
                close()
            }
            // Light pink outline from (270.69, 164.44) down to (259.78, 159.27), then back through
            // a run of short curves via (263.19, 157.84) and (266.53, 158.23). The line from
            // (268.05, 160.69) to (269.23, 161.4) is its only straight edge.
            path(
                fill = SolidColor(Color(0xFFFFC4DF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(270.69f, 164.44f)
                curveTo(270.55f, 166.71f, 269.92f, 169.15f, 268.63f, 170.82f)
                curveTo(266.04f, 174.15f, 262.42f, 175.76f, 261.79f, 175.93f)
                curveTo(261.16f, 176.1f, 259.95f, 175.76f, 258.97f, 175.18f)
                curveTo(257.99f, 174.62f, 255.81f, 170.24f, 256.33f, 167.37f)
                curveTo(256.84f, 164.51f, 259.78f, 159.27f, 259.78f, 159.27f)
                curveTo(260.0f, 159.0f, 260.24f, 158.74f, 260.5f, 158.49f)
                curveTo(260.64f, 158.68f, 260.99f, 158.85f, 261.78f, 158.56f)
                curveTo(262.29f, 158.39f, 262.76f, 158.15f, 263.19f, 157.84f)
                curveTo(263.27f, 157.78f, 263.37f, 157.74f, 263.47f, 157.73f)
                curveTo(263.58f, 157.72f, 263.68f, 157.74f, 263.77f, 157.79f)
                curveTo(264.0f, 157.9f, 264.39f, 158.04f, 265.07f, 158.14f)
                curveTo(265.55f, 158.21f, 266.04f, 158.24f, 266.53f, 158.23f)
                curveTo(266.61f, 158.22f, 266.69f, 158.24f, 266.76f, 158.26f)
                curveTo(266.83f, 158.29f, 266.89f, 158.33f, 266.95f, 158.39f)
                curveTo(267.0f, 158.44f, 267.04f, 158.51f, 267.07f, 158.58f)
                curveTo(267.1f, 158.65f, 267.11f, 158.72f, 267.1f, 158.8f)
                curveTo(267.07f, 159.37f, 267.2f, 160.18f, 268.05f, 160.69f)
                lineTo(269.23f, 161.4f)
                curveTo(269.31f, 161.44f, 269.37f, 161.5f, 269.42f, 161.57f)
                curveTo(269.46f, 161.65f, 269.49f, 161.73f, 269.5f, 161.81f)
                curveTo(269.57f, 162.42f, 269.79f, 163.88f, 270.4f, 164.32f)
                curveTo(270.48f, 164.38f, 270.58f, 164.42f, 270.69f, 164.44f)
                close()
            }
            // Small near-white outline starting at (259.46, 169.15), spanning about x 258.88 to
            // 264.23 and y 168.43 to 173.0. This lies inside the bounding box of the previous pink
            // shape, and this outline is drawn over it.
            path(
                fill = SolidColor(Color(0xFFE8FFFF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(259.46f, 169.15f)
                curveTo(259.42f, 169.35f, 258.88f, 171.74f, 261.39f, 172.37f)
                curveTo(263.89f, 173.0f, 264.23f, 170.96f, 264.17f, 170.02f)
                curveTo(264.11f, 169.07f, 263.23f, 169.75f, 262.05f, 169.58f)
                curveTo(260.87f, 169.41f, 259.6f, 168.43f, 259.46f, 169.15f)
                close()
            }
            // Teal outline starting at (267.48, 196.61), spanning about x 251.33 to 269.88 and y
            // 175.25 to 206.17. The next, darker path repeats five of its vertices to within 0.01:
            // (267.65, 203.16), (253.6, 205.14), (252.45, 194.61), (269.63, 182.95) and (267.48,
            // 196.61).
            path(
                fill = SolidColor(Color(0xFF5EDBC8)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(267.48f, 196.61f)
                curveTo(267.31f, 201.18f, 268.51f, 202.47f, 267.65f, 203.16f)
                curveTo(266.79f, 203.85f, 254.11f, 206.17f, 253.6f, 205.14f)
                curveTo(253.37f, 204.69f, 252.89f, 199.97f, 252.45f, 194.61f)
                curveTo(251.89f, 187.63f, 251.4f, 179.55f, 251.7f, 178.43f)
                curveTo(252.21f, 176.45f, 251.33f, 175.25f, 257.73f, 175.84f)
                curveTo(257.73f, 175.84f, 258.34f, 179.55f, 260.32f, 179.46f)
                curveTo(262.3f, 179.37f, 264.55f, 175.84f, 264.55f, 175.84f)
                curveTo(264.55f, 175.84f, 267.35f, 175.83f, 269.22f, 178.07f)
                curveTo(269.85f, 178.82f, 269.88f, 180.66f, 269.63f, 182.95f)
                curveTo(269.14f, 187.42f, 267.59f, 193.59f, 267.48f, 196.61f)
                close()
            }
            // Darker teal drawn over the previous outline. Its segments from (269.63, 182.95)
            // round to (252.45, 194.61) repeat that outline's curves with the same control points,
            // so the two shapes match along that edge. This path adds only its own inner edge,
            // through (259.38, 192.99) and (265.81, 181.96).
            path(
                fill = SolidColor(Color(0xFF00A7B3)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(267.65f, 203.15f)
                curveTo(266.78f, 203.84f, 254.11f, 206.17f, 253.6f, 205.13f)
                curveTo(253.37f, 204.69f, 252.89f, 199.97f, 252.45f, 194.61f)
                curveTo(254.53f, 194.53f, 256.97f, 194.12f, 259.38f, 192.99f)
                curveTo(265.6f, 190.06f, 265.81f, 181.96f, 265.81f, 181.96f)
                curveTo(266.58f, 179.83f, 267.98f, 180.6f, 269.63f, 182.95f)
                curveTo(269.14f, 187.42f, 267.59f, 193.59f, 267.48f, 196.61f)
                curveTo(267.31f, 201.17f, 268.51f, 202.47f, 267.65f, 203.15f)
                close()
            }
            // Light pink outline starting at (257.83, 197.34). Its curves alternate between long
            // swings and short returns, and it closes with a straight edge from (258.41, 201.06).
            path(
                fill = SolidColor(Color(0xFFFFC4DF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(257.83f, 197.34f)
                curveTo(257.83f, 197.34f, 253.37f, 195.85f, 253.19f, 196.48f)
                curveTo(253.02f, 197.1f, 255.02f, 197.96f, 255.02f, 197.96f)
                curveTo(255.02f, 197.96f, 249.7f, 199.45f, 250.73f, 200.37f)
                curveTo(251.76f, 201.28f, 254.22f, 200.02f, 254.22f, 200.02f)
                curveTo(254.22f, 200.02f, 250.5f, 201.74f, 251.24f, 202.31f)
                curveTo(251.99f, 202.88f, 254.63f, 201.79f, 254.63f, 201.79f)
                curveTo(254.63f, 201.79f, 251.59f, 203.28f, 252.05f, 203.63f)
                curveTo(252.51f, 203.97f, 255.71f, 202.65f, 255.71f, 202.65f)
                curveTo(255.71f, 202.65f, 253.94f, 203.91f, 254.74f, 204.03f)
                curveTo(255.54f, 204.14f, 258.41f, 201.06f, 258.41f, 201.06f)
                lineTo(257.83f, 197.34f)
                close()
            }
            // Second teal outline, starting at (267.48, 177.59), in a color one step from the
            // first teal (5EDAC8 against 5EDBC8). It passes through (257.34, 197.34), 0.49 units
            // left of the pink outline's start. Because it is drawn after that outline, it covers
            // any part of the pink shape lying inside it.
            path(
                fill = SolidColor(Color(0xFF5EDAC8)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(267.48f, 177.59f)
                curveTo(267.48f, 177.59f, 264.13f, 179.05f, 265.5f, 183.86f)
                curveTo(266.87f, 188.66f, 267.42f, 191.5f, 265.17f, 193.9f)
                curveTo(262.92f, 196.31f, 257.26f, 195.79f, 257.34f, 197.34f)
                curveTo(257.43f, 198.88f, 258.2f, 202.66f, 259.06f, 202.66f)
                curveTo(259.92f, 202.66f, 268.51f, 201.54f, 272.37f, 193.47f)
                curveTo(276.24f, 185.4f, 268.31f, 177.02f, 267.48f, 177.59f)
                close()
            }
            // Six pale shapes in one call. Two are flat ellipses on the line y = 217.71, centered
            // at x 74.78 (half-axes 6.6 and 2.49) and x 136.77 (8.9 and 2.49). Four are circles:
            // radius about 4.53 at (215.27, 148.92), 7.55 at (238.11, 134.24), 1.6 at (255.74,
            // 105.55) and 6.04 at (160.97, 54.62). All use four cubics with handles about 0.552 of
            // the radius, for example 4.17 / 7.55 for the largest.
            path(
                fill = SolidColor(Color(0xFFDFF8FF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(74.78f, 215.22f)
                curveTo(78.42f, 215.22f, 81.38f, 216.34f, 81.38f, 217.71f)
                curveTo(81.38f, 219.09f, 78.42f, 220.21f, 74.78f, 220.21f)
                curveTo(71.13f, 220.21f, 68.18f, 219.09f, 68.18f, 217.71f)
                curveTo(68.18f, 216.34f, 71.13f, 215.22f, 74.78f, 215.22f)
                close()
                moveTo(136.77f, 215.22f)
                curveTo(141.69f, 215.22f, 145.67f, 216.34f, 145.67f, 217.71f)
                curveTo(145.67f, 219.09f, 141.69f, 220.21f, 136.77f, 220.21f)
                curveTo(131.86f, 220.21f, 127.88f, 219.09f, 127.88f, 217.71f)
                curveTo(127.88f, 216.34f, 131.86f, 215.22f, 136.77f, 215.22f)
                close()
                moveTo(215.27f, 144.4f)
                curveTo(217.77f, 144.4f, 219.8f, 146.43f, 219.8f, 148.92f)
                curveTo(219.8f, 151.42f, 217.77f, 153.44f, 215.27f, 153.44f)
                curveTo(212.78f, 153.44f, 210.75f, 151.42f, 210.75f, 148.92f)
                curveTo(210.75f, 146.43f, 212.78f, 144.4f, 215.27f, 144.4f)
                close()
                moveTo(238.11f, 126.7f)
                curveTo(242.28f, 126.7f, 245.66f, 130.08f, 245.66f, 134.24f)
                curveTo(245.66f, 138.4f, 242.28f, 141.78f, 238.11f, 141.78f)
                curveTo(233.95f, 141.78f, 230.57f, 138.4f, 230.57f, 134.24f)
                curveTo(230.57f, 130.08f, 233.95f, 126.7f, 238.11f, 126.7f)
                close()
                moveTo(255.74f, 103.95f)
                curveTo(256.63f, 103.95f, 257.34f, 104.67f, 257.34f, 105.55f)
                curveTo(257.34f, 106.43f, 256.63f, 107.15f, 255.74f, 107.15f)
                curveTo(254.86f, 107.15f, 254.14f, 106.43f, 254.14f, 105.55f)
                curveTo(254.14f, 104.67f, 254.86f, 103.95f, 255.74f, 103.95f)
                close()
                moveTo(160.97f, 48.58f)
                curveTo(164.31f, 48.58f, 167.01f, 51.28f, 167.01f, 54.62f)
                curveTo(167.01f, 57.95f, 164.31f, 60.66f, 160.97f, 60.66f)
                curveTo(157.63f, 60.66f, 154.93f, 57.95f, 154.93f, 54.62f)
                curveTo(154.93f, 51.28f, 157.63f, 48.58f, 160.97f, 48.58f)
                close()
            }
            // Children of this group are drawn only where they fall inside clipPathData; anything
            // outside it is discarded, even though several child paths extend past it. The clip
            // shape itself is never painted. Because the group is added between the other paths,
            // its clipped content paints over every path added before it and under every path
            // added after it.
            group(
                clipPathData = PathData {
                    // The clip starts at (290.88, 174.76), an endpoint of the first path, and
                    // walks that path's vertices in reverse order, mostly matching to within 0.01.
                    // Between (268.98, 110.37) and (188.43, 69.63) it leaves that outline and
                    // passes (265.05, 122.85), (281.29, 126.25), (311.82, 74.95), (292.54, 23.89)
                    // and (212.93, 18.53). In that stretch the clip reaches out to x 311.82 and up
                    // to y 18.53.
                    moveTo(290.88f, 174.76f)
                    curveTo(287.75f, 166.23f, 277.8f, 166.64f, 277.8f, 166.64f)
                    curveTo(277.8f, 166.64f, 281.21f, 153.59f, 274.81f, 146.06f)
                    curveTo(268.41f, 138.54f, 258.37f, 138.48f, 258.37f, 138.48f)
                    curveTo(258.37f, 138.48f, 266.63f, 126.01f, 268.98f, 110.37f)
                    curveTo(270.2f, 102.22f, 269.05f, 131.4f, 265.05f, 122.85f)
                    curveTo(264.8f, 122.32f, 265.32f, 123.36f, 265.05f, 122.85f)
                    curveTo(263.93f, 120.73f, 282.9f, 128.29f, 281.29f, 126.25f)
                    curveTo(279.3f, 123.75f, 314.66f, 77.25f, 311.82f, 74.95f)
                    curveTo(300.53f, 65.84f, 302.46f, 23.68f, 292.54f, 23.89f)
                    curveTo(287.71f, 23.99f, 216.97f, 17.37f, 212.93f, 18.53f)
                    curveTo(201.21f, 21.9f, 188.43f, 69.63f, 188.43f, 69.63f)
                    curveTo(188.43f, 69.63f, 193.77f, 45.9f, 160.49f, 34.94f)
                    curveTo(127.21f, 23.98f, 117.55f, 44.62f, 117.55f, 44.62f)
                    curveTo(117.55f, 44.62f, 104.77f, 38.31f, 84.34f, 56.61f)
                    curveTo(83.87f, 57.03f, 83.39f, 57.47f, 82.91f, 57.91f)
                    curveTo(73.26f, 66.95f, 71.89f, 81.04f, 73.28f, 93.73f)
                    curveTo(74.25f, 102.62f, 76.57f, 110.83f, 78.34f, 116.13f)
                    curveTo(79.21f, 118.71f, 79.93f, 120.6f, 80.31f, 121.55f)
                    curveTo(80.49f, 122.0f, 80.6f, 122.24f, 80.6f, 122.24f)
                    curveTo(80.6f, 122.24f, 75.38f, 122.41f, 70.46f, 123.69f)
                    curveTo(69.08f, 124.05f, 65.87f, 125.57f, 61.87f, 128.04f)
                    curveTo(61.7f, 128.14f, 61.53f, 128.24f, 61.37f, 128.35f)
                    curveTo(59.53f, 129.5f, 57.53f, 130.84f, 55.47f, 132.35f)
                    curveTo(54.47f, 133.09f, 53.46f, 133.87f, 52.44f, 134.68f)
                    curveTo(49.27f, 137.19f, 46.3f, 139.94f, 43.55f, 142.89f)
                    curveTo(43.26f, 143.21f, 42.97f, 143.53f, 42.68f, 143.85f)
                    curveTo(41.47f, 145.22f, 40.31f, 146.65f, 39.23f, 148.12f)
                    curveTo(36.21f, 152.26f, 33.85f, 156.76f, 32.72f, 161.51f)
                    curveTo(27.81f, 182.05f, 47.22f, 195.09f, 47.22f, 195.09f)
                    curveTo(69.92f, 215.42f, 172.64f, 211.5f, 172.64f, 211.5f)
                    curveTo(172.64f, 211.5f, 188.94f, 211.95f, 208.94f, 211.93f)
                    curveTo(237.13f, 211.9f, 272.7f, 210.94f, 280.36f, 206.45f)
                    curveTo(293.44f, 198.78f, 285.62f, 189.54f, 285.62f, 189.54f)
                    curveTo(285.62f, 189.54f, 294.01f, 183.28f, 290.88f, 174.76f)
                    close()
                },
            ) {
                // Large opaque shape spanning x 43.55 to 180.46 and y 52.3 to 192.17, centered at
                // about (112.0, 122.24). Its bottom half is two long cubics meeting at (112.0,
                // 192.17). Its top half is two long cubics meeting at (111.98, 52.3), joined to
                // the bottom by runs of very short segments on each side.
                path(
                    fill = SolidColor(Color(0xFF80C8FF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(180.46f, 122.24f)
                    curveTo(180.46f, 160.35f, 149.95f, 191.35f, 112.0f, 192.17f)
                    curveTo(74.06f, 191.35f, 43.55f, 160.35f, 43.55f, 122.24f)
                    // This vertical run and the many short pieces after it trace the left side
                    // from y 121.16 up to 90.31, while x grows only from 43.55 to 51.22. The right
                    // side mirrors this about x ≈ 111.98: 51.22 pairs with 172.74, and 51.22 +
                    // 172.74 = 223.96.
                    verticalLineTo(121.16f)
                    curveTo(43.55f, 120.98f, 43.55f, 120.8f, 43.56f, 120.62f)
                    curveTo(43.57f, 120.45f, 43.57f, 120.27f, 43.57f, 120.09f)
                    curveTo(43.58f, 119.75f, 43.59f, 119.42f, 43.61f, 119.08f)
                    curveTo(43.62f, 118.94f, 43.62f, 118.79f, 43.63f, 118.64f)
                    curveTo(43.63f, 118.52f, 43.64f, 118.41f, 43.65f, 118.29f)
                    curveTo(43.66f, 118.18f, 43.66f, 118.07f, 43.67f, 117.96f)
                    curveTo(43.68f, 117.78f, 43.69f, 117.61f, 43.7f, 117.44f)
                    curveTo(43.71f, 117.36f, 43.71f, 117.29f, 43.72f, 117.21f)
                    curveTo(43.73f, 117.02f, 43.75f, 116.82f, 43.76f, 116.63f)
                    curveTo(43.77f, 116.54f, 43.78f, 116.46f, 43.78f, 116.37f)
                    curveTo(43.81f, 116.0f, 43.85f, 115.61f, 43.89f, 115.24f)
                    curveTo(43.9f, 115.11f, 43.91f, 114.97f, 43.93f, 114.84f)
                    curveTo(43.98f, 114.33f, 44.04f, 113.83f, 44.1f, 113.33f)
                    curveTo(44.12f, 113.18f, 44.14f, 113.03f, 44.16f, 112.89f)
                    curveTo(44.18f, 112.74f, 44.2f, 112.6f, 44.22f, 112.45f)
                    curveTo(44.24f, 112.3f, 44.26f, 112.16f, 44.28f, 112.02f)
                    curveTo(44.3f, 111.87f, 44.33f, 111.73f, 44.35f, 111.58f)
                    lineTo(44.41f, 111.15f)
                    curveTo(44.46f, 110.86f, 44.51f, 110.57f, 44.56f, 110.28f)
                    curveTo(44.61f, 109.99f, 44.66f, 109.7f, 44.71f, 109.41f)
                    curveTo(44.74f, 109.27f, 44.76f, 109.13f, 44.79f, 108.99f)
                    curveTo(44.9f, 108.42f, 45.02f, 107.84f, 45.15f, 107.27f)
                    curveTo(45.18f, 107.13f, 45.21f, 106.99f, 45.24f, 106.86f)
                    lineTo(45.33f, 106.43f)
                    curveTo(45.41f, 106.11f, 45.48f, 105.8f, 45.56f, 105.48f)
                    curveTo(45.6f, 105.34f, 45.63f, 105.19f, 45.67f, 105.05f)
                    curveTo(45.71f, 104.9f, 45.75f, 104.74f, 45.79f, 104.59f)
                    curveTo(45.95f, 103.94f, 46.13f, 103.3f, 46.32f, 102.67f)
                    curveTo(46.34f, 102.57f, 46.37f, 102.47f, 46.4f, 102.38f)
                    curveTo(46.49f, 102.06f, 46.59f, 101.74f, 46.69f, 101.43f)
                    curveTo(46.78f, 101.15f, 46.86f, 100.88f, 46.95f, 100.61f)
                    curveTo(47.0f, 100.45f, 47.06f, 100.28f, 47.11f, 100.11f)
                    curveTo(47.17f, 99.94f, 47.22f, 99.79f, 47.28f, 99.63f)
                    curveTo(47.39f, 99.31f, 47.5f, 98.99f, 47.61f, 98.67f)
                    curveTo(47.67f, 98.51f, 47.73f, 98.35f, 47.79f, 98.19f)
                    curveTo(47.96f, 97.71f, 48.14f, 97.23f, 48.33f, 96.76f)
                    curveTo(48.45f, 96.45f, 48.57f, 96.13f, 48.7f, 95.82f)
                    curveTo(48.7f, 95.81f, 48.71f, 95.8f, 48.71f, 95.78f)
                    curveTo(48.84f, 95.48f, 48.96f, 95.18f, 49.08f, 94.88f)
                    curveTo(49.15f, 94.73f, 49.22f, 94.57f, 49.28f, 94.42f)
                    lineTo(49.47f, 93.99f)
                    curveTo(49.54f, 93.82f, 49.62f, 93.65f, 49.69f, 93.49f)
                    curveTo(49.77f, 93.33f, 49.83f, 93.19f, 49.9f, 93.03f)
                    curveTo(49.97f, 92.88f, 50.04f, 92.73f, 50.12f, 92.57f)
                    curveTo(50.28f, 92.22f, 50.45f, 91.86f, 50.62f, 91.51f)
                    lineTo(51.0f, 90.76f)
                    curveTo(51.0f, 90.76f, 51.0f, 90.75f, 51.0f, 90.75f)
                    curveTo(51.07f, 90.6f, 51.15f, 90.46f, 51.22f, 90.31f)
                    // One long cubic from (51.22, 90.31) up to the top point (111.98, 52.3). The
                    // next cubic goes down to (172.74, 90.31), the mirror point on the right.
                    curveTo(62.61f, 68.16f, 85.48f, 52.87f, 111.98f, 52.3f)
                    curveTo(138.47f, 52.87f, 161.35f, 68.16f, 172.74f, 90.31f)
                    curveTo(172.81f, 90.46f, 172.89f, 90.6f, 172.96f, 90.75f)
                    curveTo(172.96f, 90.75f, 172.96f, 90.76f, 172.96f, 90.76f)
                    lineTo(173.33f, 91.51f)
                    curveTo(173.51f, 91.86f, 173.68f, 92.22f, 173.84f, 92.57f)
                    curveTo(173.92f, 92.73f, 173.99f, 92.88f, 174.06f, 93.03f)
                    curveTo(174.13f, 93.19f, 174.2f, 93.34f, 174.27f, 93.49f)
                    curveTo(174.34f, 93.65f, 174.41f, 93.83f, 174.49f, 93.99f)
                    lineTo(174.68f, 94.42f)
                    curveTo(174.74f, 94.57f, 174.81f, 94.73f, 174.88f, 94.88f)
                    curveTo(175.0f, 95.18f, 175.13f, 95.48f, 175.25f, 95.78f)
                    curveTo(175.25f, 95.79f, 175.26f, 95.81f, 175.26f, 95.82f)
                    curveTo(175.38f, 96.13f, 175.51f, 96.45f, 175.63f, 96.76f)
                    curveTo(175.82f, 97.23f, 176.0f, 97.71f, 176.17f, 98.19f)
                    curveTo(176.23f, 98.35f, 176.29f, 98.51f, 176.35f, 98.67f)
                    curveTo(176.46f, 98.99f, 176.57f, 99.31f, 176.68f, 99.63f)
                    curveTo(176.74f, 99.79f, 176.79f, 99.95f, 176.85f, 100.11f)
                    lineTo(177.01f, 100.61f)
                    curveTo(177.1f, 100.88f, 177.18f, 101.15f, 177.27f, 101.43f)
                    curveTo(177.37f, 101.74f, 177.46f, 102.06f, 177.56f, 102.38f)
                    curveTo(177.59f, 102.47f, 177.61f, 102.57f, 177.64f, 102.67f)
                    curveTo(177.83f, 103.3f, 178.0f, 103.94f, 178.17f, 104.59f)
                    curveTo(178.21f, 104.74f, 178.25f, 104.89f, 178.29f, 105.05f)
                    curveTo(178.33f, 105.2f, 178.36f, 105.34f, 178.4f, 105.48f)
                    curveTo(178.48f, 105.8f, 178.55f, 106.12f, 178.63f, 106.43f)
                    lineTo(178.72f, 106.86f)
                    curveTo(178.75f, 106.99f, 178.78f, 107.13f, 178.81f, 107.27f)
                    curveTo(178.94f, 107.84f, 179.06f, 108.42f, 179.16f, 108.99f)
                    curveTo(179.19f, 109.13f, 179.22f, 109.27f, 179.24f, 109.41f)
                    curveTo(179.3f, 109.7f, 179.35f, 109.99f, 179.4f, 110.28f)
                    curveTo(179.45f, 110.57f, 179.5f, 110.86f, 179.54f, 111.15f)
                    lineTo(179.61f, 111.58f)
                    curveTo(179.63f, 111.73f, 179.65f, 111.87f, 179.68f, 112.02f)
                    curveTo(179.7f, 112.16f, 179.72f, 112.31f, 179.74f, 112.45f)
                    curveTo(179.76f, 112.6f, 179.78f, 112.74f, 179.8f, 112.89f)
                    curveTo(179.82f, 113.03f, 179.84f, 113.18f, 179.85f, 113.33f)
                    curveTo(179.92f, 113.83f, 179.98f, 114.33f, 180.03f, 114.84f)
                    curveTo(180.04f, 114.97f, 180.06f, 115.11f, 180.07f, 115.24f)
                    curveTo(180.11f, 115.61f, 180.14f, 115.99f, 180.18f, 116.37f)
                    curveTo(180.18f, 116.46f, 180.19f, 116.54f, 180.2f, 116.63f)
                    curveTo(180.21f, 116.82f, 180.23f, 117.02f, 180.24f, 117.21f)
                    curveTo(180.25f, 117.29f, 180.25f, 117.36f, 180.26f, 117.44f)
                    curveTo(180.27f, 117.61f, 180.28f, 117.78f, 180.29f, 117.96f)
                    curveTo(180.3f, 118.07f, 180.3f, 118.18f, 180.31f, 118.29f)
                    lineTo(180.33f, 118.64f)
                    curveTo(180.34f, 118.79f, 180.34f, 118.94f, 180.35f, 119.08f)
                    curveTo(180.36f, 119.42f, 180.38f, 119.75f, 180.39f, 120.09f)
                    curveTo(180.39f, 120.27f, 180.4f, 120.44f, 180.4f, 120.62f)
                    curveTo(180.4f, 120.81f, 180.41f, 120.98f, 180.41f, 121.16f)
                    // The last two steps drop to y 121.79 and then slant 0.05 right to the start
                    // (180.46, 122.24), closing the outline.
                    verticalLineTo(121.79f)
                    lineTo(180.46f, 122.24f)
                    close()
                }
                // Nine subpaths: a circle of radius about 15.87 at (112.01, 121.64), and eight
                // rounded shapes arranged in mirror pairs about x ≈ 112.0 and y ≈ 122.24, the same
                // center as the round shape just drawn. For instance, this first shape has a
                // vertical edge at x 107.44 and its twin has one at 116.57, and 107.44 + 116.57 =
                // 224.01 ≈ 2 × 112.0.
                path(
                    fill = SolidColor(Color(0xFF55A5F3)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(99.94f, 144.49f)
                    curveTo(102.71f, 141.72f, 107.44f, 143.68f, 107.44f, 147.6f)
                    verticalLineTo(176.13f)
                    curveTo(107.44f, 176.78f, 107.29f, 177.42f, 107.02f, 178.01f)
                    curveTo(106.74f, 178.6f, 106.34f, 179.11f, 105.83f, 179.53f)
                    curveTo(105.33f, 179.94f, 104.75f, 180.23f, 104.12f, 180.39f)
                    curveTo(103.49f, 180.55f, 102.83f, 180.57f, 102.19f, 180.44f)
                    curveTo(94.39f, 178.93f, 86.97f, 175.86f, 80.39f, 171.41f)
                    curveTo(79.85f, 171.05f, 79.4f, 170.57f, 79.07f, 170.02f)
                    curveTo(78.74f, 169.46f, 78.54f, 168.84f, 78.48f, 168.19f)
                    curveTo(78.41f, 167.55f, 78.5f, 166.9f, 78.71f, 166.29f)
                    curveTo(78.93f, 165.68f, 79.29f, 165.13f, 79.74f, 164.67f)
                    lineTo(99.94f, 144.49f)
                    close()
                    // Right-hand twin of the previous shape. Its vertical edge at x 116.57 runs
                    // from y 147.6 to 176.13, exactly the same span as the 107.44 edge on the
                    // left.
                    moveTo(116.57f, 147.6f)
                    curveTo(116.57f, 143.68f, 121.31f, 141.72f, 124.07f, 144.49f)
                    lineTo(144.26f, 164.67f)
                    curveTo(144.72f, 165.13f, 145.07f, 165.68f, 145.29f, 166.29f)
                    curveTo(145.51f, 166.9f, 145.6f, 167.55f, 145.53f, 168.19f)
                    curveTo(145.47f, 168.84f, 145.27f, 169.46f, 144.94f, 170.02f)
                    curveTo(144.61f, 170.57f, 144.16f, 171.05f, 143.62f, 171.41f)
                    curveTo(137.04f, 175.86f, 129.62f, 178.93f, 121.82f, 180.44f)
                    curveTo(121.18f, 180.57f, 120.52f, 180.55f, 119.89f, 180.39f)
                    curveTo(119.26f, 180.23f, 118.68f, 179.94f, 118.18f, 179.53f)
                    curveTo(117.67f, 179.11f, 117.27f, 178.6f, 116.99f, 178.01f)
                    curveTo(116.71f, 177.42f, 116.57f, 176.78f, 116.57f, 176.13f)
                    verticalLineTo(147.6f)
                    close()
                    // Pairs with the subpath starting at (164.39, 128.35). Both have a flat edge
                    // at y 128.35; this one's inner corner is at x 88.18 and the twin's at 135.83,
                    // which sum to 224.01.
                    moveTo(88.18f, 128.35f)
                    curveTo(92.1f, 128.35f, 94.06f, 133.08f, 91.29f, 135.84f)
                    lineTo(71.1f, 156.02f)
                    curveTo(70.64f, 156.48f, 70.08f, 156.83f, 69.47f, 157.05f)
                    curveTo(68.86f, 157.27f, 68.21f, 157.35f, 67.57f, 157.29f)
                    curveTo(66.92f, 157.22f, 66.3f, 157.02f, 65.74f, 156.69f)
                    curveTo(65.18f, 156.36f, 64.71f, 155.91f, 64.34f, 155.37f)
                    curveTo(59.89f, 148.79f, 56.82f, 141.38f, 55.31f, 133.59f)
                    curveTo(55.18f, 132.95f, 55.2f, 132.3f, 55.36f, 131.67f)
                    curveTo(55.52f, 131.04f, 55.81f, 130.45f, 56.22f, 129.95f)
                    curveTo(56.64f, 129.45f, 57.15f, 129.04f, 57.74f, 128.77f)
                    curveTo(58.33f, 128.49f, 58.97f, 128.35f, 59.62f, 128.35f)
                    horizontalLineTo(88.18f)
                    close()
                    moveTo(164.39f, 128.35f)
                    curveTo(165.04f, 128.35f, 165.68f, 128.49f, 166.27f, 128.77f)
                    curveTo(166.85f, 129.04f, 167.37f, 129.45f, 167.79f, 129.95f)
                    curveTo(168.2f, 130.45f, 168.49f, 131.04f, 168.65f, 131.67f)
                    curveTo(168.81f, 132.3f, 168.83f, 132.95f, 168.7f, 133.59f)
                    curveTo(167.19f, 141.38f, 164.12f, 148.79f, 159.67f, 155.37f)
                    curveTo(159.3f, 155.91f, 158.83f, 156.36f, 158.27f, 156.69f)
                    curveTo(157.71f, 157.02f, 157.09f, 157.22f, 156.44f, 157.29f)
                    curveTo(155.8f, 157.35f, 155.15f, 157.27f, 154.54f, 157.05f)
                    curveTo(153.93f, 156.83f, 153.37f, 156.48f, 152.91f, 156.02f)
                    lineTo(132.72f, 135.84f)
                    curveTo(129.95f, 133.08f, 131.91f, 128.35f, 135.83f, 128.35f)
                    horizontalLineTo(164.39f)
                    close()
                    // Circle centered at (112.01, 121.64) with radius 15.87. Its center sits 0.6
                    // above the mirror line y 122.24 shared by the eight surrounding shapes.
                    moveTo(112.01f, 105.78f)
                    curveTo(120.77f, 105.78f, 127.88f, 112.88f, 127.88f, 121.64f)
                    curveTo(127.88f, 130.4f, 120.77f, 137.5f, 112.01f, 137.5f)
                    curveTo(103.24f, 137.5f, 96.13f, 130.4f, 96.13f, 121.64f)
                    curveTo(96.13f, 112.88f, 103.24f, 105.78f, 112.01f, 105.78f)
                    close()
                    // Mirror, about y 122.24, of the shape with a flat edge at y 128.35: this
                    // one's flat edge is at y 116.13, and 116.13 + 128.35 = 244.48.
                    moveTo(67.56f, 87.18f)
                    curveTo(68.21f, 87.12f, 68.86f, 87.2f, 69.47f, 87.42f)
                    curveTo(70.08f, 87.64f, 70.63f, 87.99f, 71.09f, 88.45f)
                    lineTo(91.29f, 108.63f)
                    curveTo(94.06f, 111.39f, 92.1f, 116.13f, 88.18f, 116.13f)
                    horizontalLineTo(59.62f)
                    curveTo(58.97f, 116.13f, 58.33f, 115.98f, 57.74f, 115.7f)
                    curveTo(57.15f, 115.43f, 56.63f, 115.02f, 56.22f, 114.52f)
                    curveTo(55.81f, 114.02f, 55.51f, 113.43f, 55.35f, 112.8f)
                    curveTo(55.2f, 112.18f, 55.18f, 111.52f, 55.3f, 110.88f)
                    curveTo(56.82f, 103.09f, 59.89f, 95.68f, 64.34f, 89.1f)
                    curveTo(64.7f, 88.56f, 65.18f, 88.11f, 65.74f, 87.78f)
                    curveTo(66.3f, 87.45f, 66.92f, 87.25f, 67.56f, 87.18f)
                    close()
                    moveTo(154.54f, 87.42f)
                    curveTo(155.15f, 87.2f, 155.8f, 87.12f, 156.45f, 87.18f)
                    curveTo(157.09f, 87.25f, 157.71f, 87.45f, 158.27f, 87.78f)
                    curveTo(158.83f, 88.11f, 159.31f, 88.56f, 159.67f, 89.1f)
                    curveTo(164.12f, 95.68f, 167.19f, 103.09f, 168.71f, 110.88f)
                    curveTo(168.83f, 111.52f, 168.81f, 112.18f, 168.65f, 112.8f)
                    curveTo(168.5f, 113.43f, 168.2f, 114.02f, 167.79f, 114.52f)
                    curveTo(167.38f, 115.02f, 166.86f, 115.43f, 166.27f, 115.7f)
                    curveTo(165.68f, 115.98f, 165.04f, 116.13f, 164.39f, 116.13f)
                    horizontalLineTo(135.83f)
                    curveTo(131.91f, 116.13f, 129.95f, 111.39f, 132.72f, 108.63f)
                    lineTo(152.92f, 88.45f)
                    curveTo(153.38f, 87.99f, 153.93f, 87.64f, 154.54f, 87.42f)
                    close()
                    // Top pair, mirroring the bottom pair about y 122.24. The vertical edges are
                    // again at x 107.44 and 116.57, here running from y 68.34 to 96.88 instead of
                    // 147.6 to 176.13, and 68.34 + 176.13 = 244.47.
                    moveTo(102.19f, 64.03f)
                    curveTo(102.83f, 63.9f, 103.49f, 63.92f, 104.12f, 64.08f)
                    curveTo(104.75f, 64.24f, 105.33f, 64.53f, 105.84f, 64.95f)
                    curveTo(106.34f, 65.36f, 106.74f, 65.88f, 107.02f, 66.46f)
                    curveTo(107.3f, 67.05f, 107.44f, 67.69f, 107.44f, 68.34f)
                    verticalLineTo(96.88f)
                    curveTo(107.44f, 100.79f, 102.71f, 102.75f, 99.94f, 99.98f)
                    lineTo(79.74f, 79.81f)
                    curveTo(79.29f, 79.35f, 78.93f, 78.79f, 78.72f, 78.19f)
                    curveTo(78.5f, 77.58f, 78.41f, 76.93f, 78.48f, 76.28f)
                    curveTo(78.54f, 75.64f, 78.74f, 75.01f, 79.07f, 74.46f)
                    curveTo(79.4f, 73.9f, 79.85f, 73.42f, 80.39f, 73.06f)
                    curveTo(86.97f, 68.61f, 94.39f, 65.54f, 102.19f, 64.03f)
                    close()
                    moveTo(119.89f, 64.08f)
                    curveTo(120.52f, 63.92f, 121.18f, 63.9f, 121.82f, 64.03f)
                    curveTo(129.62f, 65.54f, 137.04f, 68.61f, 143.62f, 73.06f)
                    curveTo(144.16f, 73.42f, 144.61f, 73.9f, 144.94f, 74.46f)
                    curveTo(145.27f, 75.01f, 145.47f, 75.64f, 145.53f, 76.28f)
                    curveTo(145.6f, 76.93f, 145.51f, 77.58f, 145.29f, 78.19f)
                    curveTo(145.08f, 78.79f, 144.72f, 79.35f, 144.26f, 79.81f)
                    lineTo(124.07f, 99.98f)
                    curveTo(121.31f, 102.75f, 116.57f, 100.79f, 116.57f, 96.88f)
                    verticalLineTo(68.34f)
                    curveTo(116.57f, 67.69f, 116.71f, 67.05f, 116.99f, 66.46f)
                    curveTo(117.27f, 65.88f, 117.67f, 65.36f, 118.18f, 64.95f)
                    curveTo(118.68f, 64.54f, 119.26f, 64.24f, 119.89f, 64.08f)
                    close()
                }
                // Dark blue slivers, each a closed outline a fraction of a unit wide rather than a
                // stroke, so they are fills like every other path in this file. The first runs
                // down between x 116.25 and 116.87, a width of 0.62, from y 76.27 to about 95.7.
                path(
                    fill = SolidColor(Color(0xFF3381CB)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(118.69f, 100.95f)
                    curveTo(118.65f, 100.95f, 118.61f, 100.94f, 118.57f, 100.93f)
                    curveTo(115.97f, 99.86f, 116.23f, 95.97f, 116.25f, 95.66f)
                    verticalLineTo(76.27f)
                    curveTo(116.25f, 76.19f, 116.29f, 76.11f, 116.34f, 76.05f)
                    curveTo(116.4f, 75.99f, 116.48f, 75.96f, 116.56f, 75.96f)
                    curveTo(116.64f, 75.96f, 116.72f, 75.99f, 116.78f, 76.05f)
                    curveTo(116.84f, 76.11f, 116.87f, 76.19f, 116.87f, 76.27f)
                    verticalLineTo(95.7f)
                    curveTo(116.87f, 95.74f, 116.58f, 99.44f, 118.8f, 100.35f)
                    curveTo(118.87f, 100.38f, 118.92f, 100.43f, 118.96f, 100.49f)
                    curveTo(118.99f, 100.56f, 119.0f, 100.63f, 118.99f, 100.7f)
                    curveTo(118.97f, 100.77f, 118.93f, 100.83f, 118.88f, 100.88f)
                    curveTo(118.82f, 100.92f, 118.76f, 100.95f, 118.68f, 100.95f)
                    horizontalLineTo(118.69f)
                    close()
                    // Short sliver in the same x band, 116.26 to 116.88, from y 68.75 to 73.99.
                    // That leaves a gap of about 2.3 units above the previous sliver's top at
                    // 76.27.
                    moveTo(116.57f, 73.99f)
                    curveTo(116.49f, 73.99f, 116.41f, 73.96f, 116.35f, 73.9f)
                    curveTo(116.29f, 73.84f, 116.26f, 73.77f, 116.26f, 73.68f)
                    verticalLineTo(69.05f)
                    curveTo(116.26f, 68.97f, 116.29f, 68.89f, 116.35f, 68.84f)
                    curveTo(116.41f, 68.78f, 116.49f, 68.75f, 116.57f, 68.75f)
                    curveTo(116.65f, 68.75f, 116.73f, 68.78f, 116.79f, 68.84f)
                    curveTo(116.85f, 68.89f, 116.88f, 68.97f, 116.88f, 69.05f)
                    verticalLineTo(73.68f)
                    curveTo(116.88f, 73.72f, 116.87f, 73.76f, 116.86f, 73.8f)
                    curveTo(116.84f, 73.84f, 116.82f, 73.87f, 116.79f, 73.9f)
                    curveTo(116.76f, 73.93f, 116.72f, 73.95f, 116.69f, 73.97f)
                    curveTo(116.65f, 73.98f, 116.61f, 73.99f, 116.57f, 73.99f)
                    close()
                    // Longer curved sliver from (174.3, 93.81) up to about (144.11, 61.03) and
                    // back. The outgoing and return curves pass (166.46, 81.15) and (166.97,
                    // 80.79), about 0.6 units apart, and that gap is the sliver's width.
                    moveTo(174.3f, 93.81f)
                    curveTo(174.24f, 93.81f, 174.18f, 93.79f, 174.13f, 93.76f)
                    curveTo(174.08f, 93.73f, 174.04f, 93.68f, 174.02f, 93.63f)
                    curveTo(173.99f, 93.57f, 171.41f, 87.92f, 166.46f, 81.15f)
                    curveTo(161.91f, 74.9f, 154.37f, 66.4f, 144.28f, 61.33f)
                    curveTo(144.25f, 61.31f, 144.21f, 61.29f, 144.19f, 61.26f)
                    curveTo(144.16f, 61.23f, 144.14f, 61.19f, 144.13f, 61.15f)
                    curveTo(144.12f, 61.11f, 144.11f, 61.07f, 144.11f, 61.03f)
                    curveTo(144.12f, 60.99f, 144.13f, 60.95f, 144.15f, 60.92f)
                    curveTo(144.16f, 60.88f, 144.19f, 60.85f, 144.22f, 60.82f)
                    curveTo(144.25f, 60.79f, 144.29f, 60.77f, 144.32f, 60.76f)
                    curveTo(144.36f, 60.75f, 144.4f, 60.74f, 144.45f, 60.75f)
                    curveTo(144.49f, 60.75f, 144.52f, 60.76f, 144.56f, 60.78f)
                    curveTo(154.76f, 65.9f, 162.38f, 74.49f, 166.97f, 80.79f)
                    curveTo(171.95f, 87.62f, 174.55f, 93.32f, 174.58f, 93.37f)
                    curveTo(174.59f, 93.41f, 174.6f, 93.45f, 174.6f, 93.49f)
                    curveTo(174.61f, 93.53f, 174.6f, 93.57f, 174.58f, 93.61f)
                    curveTo(174.57f, 93.65f, 174.55f, 93.68f, 174.52f, 93.71f)
                    curveTo(174.49f, 93.74f, 174.46f, 93.77f, 174.42f, 93.78f)
                    curveTo(174.38f, 93.8f, 174.34f, 93.81f, 174.3f, 93.81f)
                    close()
                    // Short sliver from about (123.23, 53.46) to (139.78, 58.58). It lies just
                    // above and to the right of the round shape's top point (111.98, 52.3).
                    moveTo(139.47f, 58.87f)
                    curveTo(139.43f, 58.87f, 139.38f, 58.86f, 139.34f, 58.84f)
                    curveTo(139.26f, 58.8f, 130.91f, 54.8f, 123.5f, 53.81f)
                    curveTo(123.42f, 53.8f, 123.35f, 53.76f, 123.29f, 53.69f)
                    curveTo(123.24f, 53.63f, 123.22f, 53.54f, 123.23f, 53.46f)
                    curveTo(123.24f, 53.38f, 123.29f, 53.31f, 123.35f, 53.26f)
                    curveTo(123.42f, 53.21f, 123.5f, 53.18f, 123.58f, 53.19f)
                    curveTo(131.09f, 54.2f, 139.52f, 58.24f, 139.61f, 58.28f)
                    curveTo(139.64f, 58.3f, 139.68f, 58.32f, 139.7f, 58.36f)
                    curveTo(139.73f, 58.39f, 139.75f, 58.42f, 139.76f, 58.46f)
                    curveTo(139.78f, 58.5f, 139.78f, 58.54f, 139.78f, 58.58f)
                    curveTo(139.78f, 58.62f, 139.77f, 58.66f, 139.75f, 58.7f)
                    curveTo(139.73f, 58.75f, 139.69f, 58.79f, 139.64f, 58.82f)
                    curveTo(139.59f, 58.85f, 139.53f, 58.87f, 139.47f, 58.87f)
                    close()
                    // Sliver along the bottom of the round shape, from (112.05, 192.38) to about
                    // (155.04, 176.44) and back. Its start is 0.21 below that shape's lowest
                    // point, (112.0, 192.17).
                    moveTo(112.05f, 192.38f)
                    curveTo(109.82f, 192.38f, 107.6f, 192.26f, 105.38f, 192.02f)
                    curveTo(105.34f, 192.02f, 105.3f, 192.01f, 105.27f, 191.99f)
                    curveTo(105.23f, 191.97f, 105.2f, 191.94f, 105.17f, 191.91f)
                    curveTo(105.15f, 191.88f, 105.13f, 191.84f, 105.12f, 191.8f)
                    curveTo(105.11f, 191.76f, 105.1f, 191.72f, 105.11f, 191.68f)
                    curveTo(105.11f, 191.64f, 105.12f, 191.6f, 105.14f, 191.57f)
                    curveTo(105.16f, 191.53f, 105.19f, 191.5f, 105.22f, 191.47f)
                    curveTo(105.25f, 191.45f, 105.29f, 191.43f, 105.33f, 191.42f)
                    curveTo(105.37f, 191.41f, 105.41f, 191.4f, 105.45f, 191.41f)
                    curveTo(120.42f, 193.01f, 132.96f, 188.79f, 140.85f, 184.96f)
                    curveTo(149.4f, 180.82f, 154.46f, 176.25f, 154.51f, 176.2f)
                    curveTo(154.54f, 176.17f, 154.57f, 176.15f, 154.61f, 176.13f)
                    curveTo(154.65f, 176.12f, 154.69f, 176.11f, 154.74f, 176.11f)
                    curveTo(154.78f, 176.12f, 154.82f, 176.13f, 154.85f, 176.14f)
                    curveTo(154.89f, 176.16f, 154.93f, 176.18f, 154.96f, 176.21f)
                    curveTo(154.98f, 176.25f, 155.0f, 176.28f, 155.02f, 176.32f)
                    curveTo(155.03f, 176.36f, 155.04f, 176.4f, 155.04f, 176.44f)
                    curveTo(155.03f, 176.48f, 155.02f, 176.52f, 155.0f, 176.56f)
                    curveTo(154.98f, 176.6f, 154.96f, 176.63f, 154.93f, 176.66f)
                    curveTo(154.88f, 176.7f, 149.75f, 181.34f, 141.12f, 185.52f)
                    curveTo(136.14f, 187.95f, 130.89f, 189.77f, 125.47f, 190.94f)
                    curveTo(121.06f, 191.9f, 116.56f, 192.38f, 112.05f, 192.38f)
                    close()
                    moveTo(94.9f, 189.99f)
                    curveTo(94.87f, 189.99f, 94.85f, 189.98f, 94.83f, 189.98f)
                    curveTo(90.04f, 188.84f, 82.74f, 185.4f, 82.66f, 185.37f)
                    curveTo(82.59f, 185.34f, 82.53f, 185.27f, 82.51f, 185.19f)
                    curveTo(82.48f, 185.12f, 82.48f, 185.03f, 82.52f, 184.96f)
                    curveTo(82.55f, 184.88f, 82.62f, 184.83f, 82.69f, 184.8f)
                    curveTo(82.77f, 184.77f, 82.86f, 184.77f, 82.93f, 184.81f)
                    curveTo(83.0f, 184.85f, 90.25f, 188.25f, 94.97f, 189.38f)
                    curveTo(95.04f, 189.39f, 95.11f, 189.44f, 95.15f, 189.5f)
                    curveTo(95.19f, 189.56f, 95.21f, 189.64f, 95.2f, 189.71f)
                    curveTo(95.2f, 189.79f, 95.16f, 189.86f, 95.1f, 189.91f)
                    curveTo(95.05f, 189.96f, 94.97f, 189.99f, 94.9f, 189.99f)
                    close()
                    // Curved sliver around the lower left of the circle at (112.01, 121.64). Its
                    // curve begins at (95.98, 119.35), near the circle's left edge at x 96.13, and
                    // ends near (113.42, 137.44), near the circle's bottom at y 137.5.
                    moveTo(111.93f, 137.81f)
                    curveTo(106.17f, 137.81f, 102.44f, 135.04f, 100.29f, 132.62f)
                    curveTo(98.58f, 130.69f, 97.3f, 128.41f, 96.54f, 125.94f)
                    curveTo(95.83f, 123.63f, 95.63f, 121.29f, 95.98f, 119.35f)
                    curveTo(96.0f, 119.27f, 96.05f, 119.2f, 96.11f, 119.15f)
                    curveTo(96.18f, 119.11f, 96.26f, 119.09f, 96.34f, 119.11f)
                    curveTo(96.42f, 119.12f, 96.49f, 119.16f, 96.54f, 119.23f)
                    curveTo(96.59f, 119.29f, 96.61f, 119.38f, 96.59f, 119.46f)
                    curveTo(95.88f, 123.41f, 97.58f, 128.66f, 100.75f, 132.21f)
                    curveTo(102.96f, 134.68f, 106.89f, 137.55f, 113.09f, 137.15f)
                    curveTo(113.13f, 137.14f, 113.17f, 137.15f, 113.21f, 137.16f)
                    curveTo(113.25f, 137.18f, 113.29f, 137.2f, 113.32f, 137.22f)
                    curveTo(113.35f, 137.25f, 113.37f, 137.28f, 113.39f, 137.32f)
                    curveTo(113.41f, 137.36f, 113.42f, 137.4f, 113.42f, 137.44f)
                    curveTo(113.43f, 137.48f, 113.42f, 137.52f, 113.41f, 137.56f)
                    curveTo(113.39f, 137.59f, 113.37f, 137.63f, 113.35f, 137.66f)
                    curveTo(113.32f, 137.69f, 113.29f, 137.72f, 113.25f, 137.73f)
                    curveTo(113.21f, 137.75f, 113.17f, 137.76f, 113.13f, 137.77f)
                    curveTo(112.72f, 137.8f, 112.32f, 137.81f, 111.93f, 137.81f)
                    close()
                }
                // Light opaque band inside the clip, starting and ending at (297.47, 85.81). It
                // passes exactly through the first path's vertices (265.82, 84.65), (39.23,
                // 148.11) and (61.85, 128.04), and within 0.01 of (207.89, 59.98), so its edges
                // line up with that outline at those points. Any part of it outside the clip
                // region is not drawn.
                path(
                    fill = SolidColor(Color(0xFFFDD9BC)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(297.47f, 85.81f)
                    curveTo(297.28f, 76.53f, 289.22f, 78.32f, 282.01f, 79.17f)
                    curveTo(277.86f, 79.67f, 272.23f, 81.51f, 265.82f, 84.65f)
                    curveTo(261.12f, 86.96f, 255.99f, 89.97f, 250.73f, 93.67f)
                    curveTo(238.31f, 102.38f, 225.6f, 116.03f, 213.85f, 129.29f)
                    curveTo(202.09f, 142.55f, 191.38f, 151.74f, 170.8f, 164.62f)
                    curveTo(150.23f, 177.51f, 133.54f, 183.47f, 107.57f, 183.38f)
                    curveTo(81.6f, 183.28f, 60.5f, 173.98f, 50.05f, 164.24f)
                    curveTo(42.79f, 157.49f, 40.16f, 151.28f, 39.23f, 148.11f)
                    curveTo(22.42f, 118.78f, 30.36f, 98.7f, 30.36f, 98.7f)
                    // One of only two straight edges in this band, from (30.36, 98.7) to (55.22,
                    // 90.36). The other is the degenerate-free close back to the start.
                    lineTo(55.22f, 90.36f)
                    curveTo(55.22f, 90.36f, 55.52f, 92.87f, 55.45f, 104.82f)
                    curveTo(55.39f, 116.78f, 61.85f, 128.04f, 61.85f, 128.04f)
                    curveTo(63.65f, 130.42f, 65.69f, 132.62f, 67.94f, 134.59f)
                    curveTo(72.3f, 138.38f, 86.61f, 144.45f, 105.29f, 141.22f)
                    curveTo(123.97f, 138.0f, 136.72f, 128.01f, 150.94f, 115.93f)
                    curveTo(164.66f, 104.28f, 185.01f, 81.37f, 207.89f, 59.99f)
                    curveTo(208.71f, 59.21f, 209.54f, 58.44f, 210.38f, 57.67f)
                    curveTo(234.27f, 35.65f, 250.24f, 35.03f, 251.85f, 34.94f)
                    curveTo(253.46f, 34.84f, 259.34f, 37.21f, 264.84f, 40.43f)
                    curveTo(270.34f, 43.66f, 276.22f, 47.73f, 282.19f, 55.59f)
                    curveTo(288.16f, 63.44f, 295.65f, 76.05f, 296.98f, 79.08f)
                    curveTo(298.31f, 82.11f, 297.47f, 85.81f, 297.47f, 85.81f)
                    close()
                }
                // Near-white opaque pieces drawn over the light band, seven subpaths in all.
                // Several pieces end in straight cuts, and neighboring cuts are parallel and about
                // 5.7 units apart, so a narrow diagonal gap runs between each such pair.
                path(
                    fill = SolidColor(Color(0xFFF5F5F7)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    // Piece whose straight cut runs from (83.17, 147.42) to (92.63, 176.38). The
                    // subpath starting at (145.67, 168.87) has a cut from (89.42, 148.26) to
                    // (98.79, 176.94). The two cuts are nearly parallel, and the perpendicular
                    // distance from (89.42, 148.26) to the first cut is about 5.68 units.
                    moveTo(92.63f, 176.38f)
                    curveTo(88.02f, 175.82f, 83.48f, 174.86f, 79.04f, 173.53f)
                    curveTo(78.82f, 173.46f, 78.6f, 173.4f, 78.38f, 173.33f)
                    curveTo(77.2f, 172.96f, 76.05f, 172.57f, 74.9f, 172.15f)
                    curveTo(72.75f, 171.37f, 70.66f, 170.49f, 68.63f, 169.52f)
                    curveTo(67.66f, 169.06f, 66.7f, 168.58f, 65.76f, 168.08f)
                    curveTo(62.42f, 166.31f, 59.27f, 164.2f, 56.35f, 161.79f)
                    curveTo(55.75f, 151.0f, 58.25f, 141.87f, 59.93f, 136.82f)
                    curveTo(60.71f, 137.57f, 61.56f, 138.34f, 62.49f, 139.09f)
                    curveTo(65.31f, 141.36f, 72.74f, 145.48f, 83.17f, 147.42f)
                    lineTo(92.63f, 176.38f)
                    close()
                    moveTo(55.86f, 132.26f)
                    horizontalLineTo(55.88f)
                    lineTo(55.86f, 132.23f)
                    curveTo(55.86f, 132.24f, 55.86f, 132.25f, 55.86f, 132.26f)
                    close()
                    moveTo(145.67f, 168.87f)
                    curveTo(142.9f, 169.97f, 140.01f, 170.99f, 137.0f, 171.91f)
                    curveTo(135.93f, 172.24f, 134.86f, 172.55f, 133.8f, 172.85f)
                    curveTo(132.55f, 173.2f, 131.3f, 173.52f, 130.06f, 173.83f)
                    curveTo(128.82f, 174.13f, 127.57f, 174.41f, 126.34f, 174.68f)
                    curveTo(123.49f, 175.28f, 120.67f, 175.77f, 117.89f, 176.14f)
                    curveTo(111.56f, 177.01f, 105.16f, 177.27f, 98.79f, 176.94f)
                    lineTo(89.42f, 148.26f)
                    curveTo(96.63f, 148.87f, 104.89f, 148.32f, 113.82f, 145.62f)
                    curveTo(118.15f, 144.33f, 122.4f, 142.76f, 126.53f, 140.93f)
                    curveTo(130.22f, 145.52f, 139.74f, 157.76f, 145.67f, 168.87f)
                    close()
                    // Piece with a straight cut from (234.93, 94.6) to (211.38, 67.57), which
                    // slopes about 48.9 degrees. The next subpath's cut, from (207.52, 71.8) to
                    // (230.57, 98.25), has the same slope and lies about 5.7 units away.
                    moveTo(286.9f, 68.61f)
                    curveTo(286.9f, 68.61f, 285.05f, 68.33f, 277.51f, 69.75f)
                    curveTo(274.15f, 70.38f, 269.01f, 72.51f, 262.92f, 75.79f)
                    curveTo(259.93f, 77.4f, 256.71f, 79.28f, 253.37f, 81.39f)
                    curveTo(248.24f, 84.64f, 242.8f, 88.43f, 237.41f, 92.63f)
                    curveTo(236.59f, 93.26f, 235.76f, 93.92f, 234.93f, 94.6f)
                    lineTo(211.38f, 67.57f)
                    curveTo(211.67f, 67.26f, 211.95f, 66.94f, 212.24f, 66.62f)
                    curveTo(231.01f, 45.74f, 253.9f, 40.48f, 253.9f, 40.48f)
                    curveTo(253.9f, 40.48f, 262.01f, 44.6f, 270.12f, 50.85f)
                    curveTo(278.22f, 57.1f, 286.9f, 68.61f, 286.9f, 68.61f)
                    close()
                    // Piece bounded by two straight cuts, from (207.52, 71.8) to (230.57, 98.25)
                    // and from (196.25, 131.79) to (172.98, 106.51). Its other two sides are
                    // curves.
                    moveTo(230.57f, 98.25f)
                    curveTo(227.97f, 100.48f, 225.33f, 102.86f, 222.7f, 105.31f)
                    curveTo(221.57f, 106.35f, 220.44f, 107.41f, 219.32f, 108.49f)
                    curveTo(218.42f, 109.34f, 217.53f, 110.19f, 216.64f, 111.06f)
                    curveTo(214.29f, 113.33f, 211.98f, 115.63f, 209.73f, 117.89f)
                    curveTo(204.78f, 122.87f, 200.16f, 127.68f, 196.25f, 131.79f)
                    lineTo(172.98f, 106.51f)
                    curveTo(182.89f, 97.44f, 195.44f, 84.94f, 207.52f, 71.8f)
                    lineTo(230.57f, 98.25f)
                    close()
                    // Its straight cut, from (168.76, 110.32) to (192.33, 135.93), faces the
                    // previous subpath's cut from (196.25, 131.79) to (172.98, 106.51). The two
                    // are parallel again, about 5.7 units apart.
                    moveTo(192.33f, 135.93f)
                    curveTo(192.09f, 136.18f, 191.85f, 136.43f, 191.62f, 136.67f)
                    curveTo(189.21f, 139.2f, 186.43f, 142.01f, 183.24f, 144.94f)
                    curveTo(182.08f, 146.01f, 180.86f, 147.09f, 179.59f, 148.18f)
                    curveTo(178.68f, 148.96f, 177.74f, 149.74f, 176.78f, 150.52f)
                    curveTo(174.34f, 152.5f, 171.72f, 154.48f, 168.9f, 156.42f)
                    curveTo(163.22f, 160.35f, 157.2f, 163.77f, 150.92f, 166.65f)
                    curveTo(145.12f, 155.61f, 136.1f, 143.81f, 131.8f, 138.4f)
                    curveTo(145.62f, 131.22f, 153.61f, 122.69f, 161.61f, 116.36f)
                    curveTo(163.67f, 114.73f, 166.08f, 112.7f, 168.76f, 110.32f)
                    lineTo(192.33f, 135.93f)
                    close()
                    // Separate piece on the left, from (55.3, 133.59) through (50.77, 156.13) and
                    // (32.86, 110.61) to (49.93, 100.53). The segments to (50.77, 156.13) and to
                    // (49.93, 100.53) are its two straight sides.
                    moveTo(55.3f, 133.59f)
                    lineTo(50.77f, 156.13f)
                    curveTo(50.77f, 156.13f, 38.76f, 141.24f, 35.81f, 127.76f)
                    curveTo(32.86f, 114.29f, 32.86f, 110.61f, 32.86f, 110.61f)
                    lineTo(49.93f, 100.53f)
                    curveTo(49.93f, 100.53f, 48.46f, 123.84f, 55.3f, 133.59f)
                    close()
                }
                // First of five small clusters that use the same four colors: 84405F, 273657,
                // FFC4DF and FE789F. This dark blob starts at (71.2, 152.67). The light pink
                // outline in the next call starts at the same point, so the two shapes join there,
                // and the pink one, drawn later, covers the blob where they overlap.
                path(
                    fill = SolidColor(Color(0xFF273657)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(71.2f, 152.67f)
                    curveTo(71.2f, 152.67f, 73.69f, 151.18f, 75.15f, 152.67f)
                    curveTo(76.61f, 154.16f, 76.39f, 155.44f, 77.53f, 155.05f)
                    curveTo(78.67f, 154.66f, 80.69f, 155.15f, 80.44f, 156.25f)
                    curveTo(80.2f, 157.35f, 79.45f, 157.47f, 80.59f, 158.03f)
                    curveTo(81.72f, 158.6f, 81.12f, 160.84f, 79.56f, 160.23f)
                    curveTo(77.99f, 159.63f, 76.87f, 156.9f, 76.19f, 158.03f)
                    curveTo(75.5f, 159.17f, 73.59f, 160.48f, 72.48f, 159.56f)
                    curveTo(71.37f, 158.63f, 71.2f, 152.67f, 71.2f, 152.67f)
                    close()
                }
                // Starts at (71.2, 152.67), the dark blob's start, and ends with a straight edge
                // back to it. The small triangle at the end of this cluster has a corner at this
                // outline's vertex (70.45, 160.3).
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(71.2f, 152.67f)
                    curveTo(71.2f, 152.67f, 68.18f, 153.23f, 67.93f, 155.93f)
                    curveTo(67.68f, 158.63f, 68.67f, 159.45f, 69.56f, 159.88f)
                    lineTo(70.45f, 160.3f)
                    curveTo(70.45f, 160.3f, 70.74f, 161.29f, 70.03f, 161.51f)
                    curveTo(69.31f, 161.73f, 70.35f, 164.0f, 71.95f, 163.25f)
                    curveTo(73.55f, 162.51f, 73.55f, 161.5f, 73.55f, 161.5f)
                    curveTo(73.55f, 161.5f, 73.19f, 161.44f, 72.84f, 160.87f)
                    curveTo(72.48f, 160.3f, 72.66f, 160.16f, 72.91f, 159.74f)
                    curveTo(73.16f, 159.31f, 73.08f, 158.39f, 73.08f, 158.39f)
                    curveTo(73.08f, 158.39f, 73.9f, 158.05f, 73.55f, 157.19f)
                    curveTo(73.19f, 156.33f, 72.69f, 156.61f, 72.69f, 156.61f)
                    curveTo(72.67f, 156.24f, 72.69f, 155.87f, 72.73f, 155.51f)
                    curveTo(72.77f, 155.35f, 72.83f, 155.2f, 72.91f, 155.06f)
                    curveTo(72.97f, 154.97f, 72.99f, 154.87f, 72.99f, 154.77f)
                    curveTo(72.98f, 154.66f, 72.94f, 154.56f, 72.87f, 154.48f)
                    curveTo(72.72f, 154.3f, 72.55f, 154.08f, 72.55f, 153.99f)
                    curveTo(72.57f, 153.85f, 72.59f, 153.71f, 72.63f, 153.58f)
                    curveTo(72.67f, 153.45f, 72.65f, 153.31f, 72.58f, 153.2f)
                    curveTo(72.51f, 153.08f, 72.4f, 153.0f, 72.28f, 152.96f)
                    lineTo(71.2f, 152.67f)
                    close()
                }
                // Dark outline whose start (70.03, 161.51) is also a vertex of the pink outline
                // above. The next dark path passes through the same point.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(70.03f, 161.51f)
                    curveTo(70.03f, 161.51f, 68.28f, 162.74f, 66.97f, 162.54f)
                    curveTo(65.65f, 162.33f, 63.87f, 158.74f, 63.87f, 158.74f)
                    lineTo(61.97f, 159.3f)
                    curveTo(61.97f, 159.3f, 63.45f, 162.75f, 65.3f, 164.07f)
                    curveTo(67.14f, 165.38f, 69.28f, 164.24f, 69.28f, 164.24f)
                    lineTo(70.03f, 161.51f)
                    close()
                }
                // Its curve from (74.91, 172.16) to (68.63, 169.53) repeats, with the same control
                // points and to within 0.01, the near-white shape's curve from (74.9, 172.15) to
                // (68.63, 169.52). The two fills therefore meet along that curve.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(80.57f, 171.02f)
                    curveTo(80.56f, 171.4f, 80.55f, 171.63f, 80.55f, 171.63f)
                    lineTo(78.49f, 171.24f)
                    curveTo(78.49f, 171.24f, 78.51f, 171.06f, 78.54f, 170.79f)
                    curveTo(78.6f, 170.1f, 78.69f, 168.82f, 78.49f, 168.44f)
                    curveTo(78.2f, 167.9f, 75.01f, 166.13f, 74.72f, 165.95f)
                    curveTo(74.54f, 165.84f, 74.72f, 169.51f, 74.91f, 172.16f)
                    curveTo(72.75f, 171.37f, 70.66f, 170.49f, 68.63f, 169.53f)
                    curveTo(68.63f, 169.53f, 68.71f, 169.04f, 68.82f, 167.44f)
                    curveTo(68.92f, 165.9f, 68.2f, 166.04f, 68.18f, 164.62f)
                    verticalLineTo(164.46f)
                    curveTo(68.21f, 163.19f, 69.35f, 162.15f, 69.82f, 161.71f)
                    curveTo(69.95f, 161.6f, 70.03f, 161.53f, 70.03f, 161.51f)
                    curveTo(70.03f, 161.51f, 70.42f, 162.12f, 71.02f, 162.15f)
                    curveTo(71.62f, 162.19f, 72.23f, 161.58f, 72.79f, 161.51f)
                    curveTo(73.04f, 161.5f, 73.29f, 161.51f, 73.54f, 161.56f)
                    curveTo(74.16f, 161.67f, 74.86f, 161.87f, 74.86f, 161.87f)
                    curveTo(74.86f, 161.87f, 79.55f, 165.63f, 80.15f, 166.73f)
                    curveTo(80.61f, 167.56f, 80.61f, 169.91f, 80.57f, 171.02f)
                    close()
                }
                // Small ellipse centered at (62.83, 158.17) with half-axes 1.83 and 1.56, traced
                // starting from its bottom point.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(62.83f, 159.73f)
                    curveTo(63.84f, 159.73f, 64.66f, 159.03f, 64.66f, 158.17f)
                    curveTo(64.66f, 157.3f, 63.84f, 156.6f, 62.83f, 156.6f)
                    curveTo(61.82f, 156.6f, 61.0f, 157.3f, 61.0f, 158.17f)
                    curveTo(61.0f, 159.03f, 61.82f, 159.73f, 62.83f, 159.73f)
                    close()
                }
                // Thin curved mark inside that ellipse's bounds. The final verticalLineTo stays at
                // y 157.39, so it adds no length before close().
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(64.07f, 157.39f)
                    curveTo(64.06f, 157.86f, 63.88f, 158.03f, 63.41f, 158.08f)
                    curveTo(63.04f, 158.14f, 62.65f, 158.1f, 62.3f, 157.97f)
                    curveTo(62.05f, 157.87f, 61.83f, 158.23f, 62.09f, 158.34f)
                    curveTo(62.64f, 158.57f, 63.24f, 158.6f, 63.82f, 158.45f)
                    curveTo(64.35f, 158.31f, 64.48f, 157.89f, 64.49f, 157.39f)
                    curveTo(64.5f, 157.12f, 64.08f, 157.12f, 64.07f, 157.39f)
                    verticalLineTo(157.39f)
                    close()
                }
                // Small ellipse centered at (79.34, 172.09) with half-axes 1.82 and about 1.45.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(79.34f, 173.55f)
                    curveTo(80.34f, 173.55f, 81.16f, 172.9f, 81.16f, 172.09f)
                    curveTo(81.16f, 171.29f, 80.34f, 170.64f, 79.34f, 170.64f)
                    curveTo(78.34f, 170.64f, 77.53f, 171.29f, 77.53f, 172.09f)
                    curveTo(77.53f, 172.9f, 78.34f, 173.55f, 79.34f, 173.55f)
                    close()
                }
                // Small triangle with corners (70.45, 160.3), (71.88, 160.3) and (70.45, 161.1),
                // built from a horizontal run, a slanted line and a vertical run. Its first corner
                // is a vertex of this cluster's pink outline.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(70.45f, 160.3f)
                    horizontalLineTo(71.88f)
                    lineTo(70.45f, 161.1f)
                    verticalLineTo(160.3f)
                    close()
                }
                // Second cluster. This dark curved piece has straight edges from (192.05, 110.91)
                // to (191.06, 113.47) and from (202.95, 110.06) back to its start (200.48,
                // 106.78). That start is also a vertex of the pink outline later in the cluster.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(200.48f, 106.78f)
                    curveTo(200.48f, 106.78f, 200.4f, 109.79f, 199.03f, 111.01f)
                    curveTo(197.66f, 112.24f, 192.05f, 110.91f, 192.05f, 110.91f)
                    lineTo(191.06f, 113.47f)
                    curveTo(191.06f, 113.47f, 196.25f, 115.0f, 199.33f, 114.19f)
                    curveTo(202.41f, 113.39f, 202.95f, 110.06f, 202.95f, 110.06f)
                    lineTo(200.48f, 106.78f)
                    close()
                }
                // Dark blob that starts and ends at (191.42, 97.52). A pink subpath later in this
                // cluster starts and ends at the same point, so the later pink shape joins the
                // blob there.
                path(
                    fill = SolidColor(Color(0xFF273657)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(191.42f, 97.52f)
                    curveTo(191.42f, 97.52f, 191.86f, 93.49f, 194.81f, 93.27f)
                    curveTo(197.76f, 93.05f, 199.03f, 94.43f, 199.56f, 92.85f)
                    curveTo(200.09f, 91.27f, 202.4f, 89.54f, 203.44f, 90.8f)
                    curveTo(204.48f, 92.06f, 203.97f, 92.97f, 205.58f, 92.26f)
                    curveTo(207.2f, 91.54f, 209.23f, 94.21f, 207.2f, 95.36f)
                    curveTo(205.17f, 96.5f, 201.11f, 95.23f, 201.81f, 97.0f)
                    curveTo(202.51f, 98.77f, 202.36f, 102.02f, 200.36f, 102.37f)
                    curveTo(198.37f, 102.73f, 191.42f, 97.52f, 191.42f, 97.52f)
                    close()
                }
                // Dark outline that meets the near-white piece beneath it. Its vertices (216.64,
                // 111.06) and (209.72, 117.89) match consecutive vertices of that piece to within
                // 0.01. Its corner near (200.48, 106.79) sits on this cluster's first dark path.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(221.02f, 104.58f)
                    lineTo(218.81f, 106.46f)
                    curveTo(218.81f, 106.46f, 218.63f, 106.27f, 218.34f, 105.99f)
                    curveTo(217.61f, 105.3f, 216.23f, 104.05f, 215.61f, 103.92f)
                    curveTo(214.76f, 103.75f, 210.0f, 105.59f, 209.55f, 105.74f)
                    curveTo(209.27f, 105.83f, 213.48f, 108.86f, 216.64f, 111.06f)
                    curveTo(214.28f, 113.33f, 211.97f, 115.63f, 209.72f, 117.89f)
                    curveTo(209.22f, 117.14f, 208.78f, 116.35f, 208.39f, 115.54f)
                    curveTo(208.39f, 115.54f, 207.91f, 115.01f, 206.18f, 113.45f)
                    curveTo(204.51f, 111.94f, 204.06f, 112.86f, 202.42f, 111.58f)
                    curveTo(202.36f, 111.54f, 202.3f, 111.49f, 202.24f, 111.44f)
                    curveTo(200.82f, 110.27f, 200.62f, 108.09f, 200.53f, 107.19f)
                    curveTo(200.53f, 107.06f, 200.51f, 106.92f, 200.48f, 106.79f)
                    curveTo(200.48f, 106.79f, 200.48f, 106.79f, 200.47f, 106.78f)
                    curveTo(200.46f, 106.78f, 201.49f, 106.91f, 202.05f, 106.29f)
                    curveTo(202.61f, 105.67f, 202.44f, 104.47f, 202.85f, 103.79f)
                    curveTo(203.04f, 103.51f, 203.28f, 103.26f, 203.54f, 103.04f)
                    curveTo(204.01f, 102.63f, 204.51f, 102.25f, 205.02f, 101.89f)
                    curveTo(205.02f, 101.89f, 213.33f, 100.24f, 215.1f, 100.58f)
                    curveTo(216.43f, 100.84f, 219.1f, 102.97f, 220.35f, 104.01f)
                    curveTo(220.77f, 104.36f, 221.02f, 104.58f, 221.02f, 104.58f)
                    close()
                }
                // Small loop centered near (190.49, 111.55), traced as four cubics through
                // (192.27, 112.96) and (188.71, 110.13). Its axes are tilted, not horizontal.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(192.27f, 112.96f)
                    curveTo(193.14f, 111.87f, 193.04f, 110.35f, 192.06f, 109.57f)
                    curveTo(191.08f, 108.79f, 189.58f, 109.04f, 188.71f, 110.13f)
                    curveTo(187.84f, 111.22f, 187.94f, 112.74f, 188.92f, 113.52f)
                    curveTo(189.9f, 114.3f, 191.4f, 114.05f, 192.27f, 112.96f)
                    close()
                }
                // Thin mark inside the loop just drawn. The final horizontalLineTo moves only 0.01
                // in x before closing.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(190.68f, 109.48f)
                    curveTo(191.2f, 109.92f, 191.26f, 110.26f, 190.9f, 110.82f)
                    curveTo(190.63f, 111.26f, 190.3f, 111.67f, 189.83f, 111.91f)
                    curveTo(189.49f, 112.09f, 189.72f, 112.66f, 190.06f, 112.48f)
                    curveTo(190.79f, 112.09f, 191.35f, 111.46f, 191.67f, 110.71f)
                    curveTo(191.97f, 110.02f, 191.6f, 109.49f, 191.04f, 109.02f)
                    curveTo(190.74f, 108.77f, 190.37f, 109.23f, 190.67f, 109.48f)
                    horizontalLineTo(190.68f)
                    close()
                }
                // Two light pink subpaths. The first repeats exactly the near-white piece's curve
                // from (222.7, 105.31) to (219.32, 108.49), control points included, so it sits
                // flush against that piece. The second starts and ends at (191.42, 97.52), the
                // dark blob's start.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(222.7f, 105.31f)
                    curveTo(221.57f, 106.35f, 220.44f, 107.41f, 219.32f, 108.49f)
                    curveTo(219.19f, 108.43f, 219.07f, 108.35f, 218.96f, 108.26f)
                    curveTo(218.31f, 107.75f, 218.09f, 106.86f, 218.34f, 106.0f)
                    curveTo(218.44f, 105.63f, 218.62f, 105.29f, 218.86f, 104.99f)
                    curveTo(219.23f, 104.51f, 219.76f, 104.16f, 220.36f, 104.01f)
                    curveTo(220.65f, 103.94f, 220.96f, 103.93f, 221.25f, 103.99f)
                    curveTo(221.55f, 104.04f, 221.83f, 104.17f, 222.07f, 104.35f)
                    curveTo(222.37f, 104.6f, 222.59f, 104.93f, 222.7f, 105.31f)
                    close()
                    moveTo(191.42f, 97.52f)
                    curveTo(191.42f, 97.52f, 189.48f, 101.3f, 192.34f, 104.0f)
                    curveTo(195.19f, 106.71f, 196.98f, 106.38f, 198.22f, 105.8f)
                    lineTo(199.47f, 105.23f)
                    curveTo(199.47f, 105.23f, 200.85f, 105.82f, 200.48f, 106.78f)
                    curveTo(200.11f, 107.74f, 203.58f, 108.68f, 204.11f, 106.29f)
                    curveTo(204.63f, 103.89f, 203.49f, 102.98f, 203.49f, 102.98f)
                    curveTo(203.49f, 102.98f, 203.12f, 103.31f, 202.16f, 103.18f)
                    curveTo(201.2f, 103.05f, 201.2f, 102.73f, 200.92f, 102.07f)
                    curveTo(200.64f, 101.42f, 199.54f, 100.66f, 199.54f, 100.66f)
                    curveTo(199.54f, 100.66f, 199.85f, 99.47f, 198.57f, 99.08f)
                    curveTo(197.29f, 98.69f, 197.18f, 99.48f, 197.18f, 99.48f)
                    curveTo(197.18f, 99.48f, 196.3f, 98.84f, 195.96f, 98.45f)
                    curveTo(195.81f, 98.27f, 195.7f, 98.06f, 195.61f, 97.84f)
                    curveTo(195.55f, 97.7f, 195.46f, 97.58f, 195.33f, 97.5f)
                    curveTo(195.21f, 97.41f, 195.06f, 97.37f, 194.91f, 97.37f)
                    curveTo(194.57f, 97.37f, 194.18f, 97.35f, 194.07f, 97.26f)
                    curveTo(193.92f, 97.12f, 193.79f, 96.96f, 193.67f, 96.8f)
                    curveTo(193.56f, 96.65f, 193.39f, 96.55f, 193.21f, 96.52f)
                    curveTo(193.02f, 96.49f, 192.83f, 96.53f, 192.67f, 96.63f)
                    lineTo(191.42f, 97.52f)
                    close()
                }
                // Small triangle whose first corner, (199.47, 105.23), is a vertex of the pink
                // outline just drawn.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(199.47f, 105.23f)
                    lineTo(200.69f, 103.7f)
                    lineTo(200.38f, 105.95f)
                    lineTo(199.47f, 105.23f)
                    close()
                }
                // Third cluster, whose colors come in the same order as the second's. This dark
                // piece ends with a straight edge to (161.25, 143.7), a vertex of the pink outline
                // later in the cluster.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(161.25f, 143.7f)
                    curveTo(161.25f, 143.7f, 160.72f, 146.66f, 159.18f, 147.66f)
                    curveTo(157.64f, 148.67f, 152.3f, 146.52f, 152.3f, 146.52f)
                    lineTo(150.93f, 148.91f)
                    curveTo(150.93f, 148.91f, 155.83f, 151.19f, 159.0f, 150.85f)
                    curveTo(162.17f, 150.52f, 163.2f, 147.31f, 163.2f, 147.31f)
                    lineTo(161.25f, 143.7f)
                    close()
                }
                // Dark blob that starts and ends at (153.68, 133.2), the start of the second pink
                // subpath further down.
                path(
                    fill = SolidColor(Color(0xFF273657)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(153.68f, 133.2f)
                    curveTo(153.68f, 133.2f, 154.72f, 129.27f, 157.67f, 129.5f)
                    curveTo(160.62f, 129.72f, 161.67f, 131.28f, 162.43f, 129.79f)
                    curveTo(163.2f, 128.31f, 165.73f, 126.94f, 166.57f, 128.35f)
                    curveTo(167.41f, 129.75f, 166.77f, 130.57f, 168.48f, 130.11f)
                    curveTo(170.18f, 129.64f, 171.79f, 132.59f, 169.61f, 133.41f)
                    curveTo(167.43f, 134.24f, 163.6f, 132.38f, 164.04f, 134.23f)
                    curveTo(164.47f, 136.08f, 163.83f, 139.28f, 161.8f, 139.33f)
                    curveTo(159.77f, 139.38f, 153.68f, 133.2f, 153.68f, 133.2f)
                    close()
                }
                // Its vertices (176.78, 150.53) and (168.9, 156.43) match the near-white piece's
                // (176.78, 150.52) and (168.9, 156.42) to within 0.01, so this outline meets that
                // piece's edge.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(181.89f, 144.61f)
                    lineTo(179.42f, 146.13f)
                    curveTo(179.42f, 146.13f, 179.26f, 145.92f, 179.02f, 145.6f)
                    curveTo(178.4f, 144.8f, 177.23f, 143.36f, 176.65f, 143.14f)
                    curveTo(175.83f, 142.85f, 170.84f, 143.95f, 170.38f, 144.03f)
                    curveTo(170.08f, 144.08f, 173.97f, 147.88f, 176.78f, 150.53f)
                    curveTo(174.34f, 152.51f, 171.72f, 154.49f, 168.9f, 156.43f)
                    curveTo(168.44f, 155.5f, 168.06f, 154.54f, 167.76f, 153.55f)
                    curveTo(167.76f, 153.55f, 167.37f, 152.95f, 165.9f, 151.15f)
                    curveTo(164.47f, 149.41f, 163.88f, 150.25f, 162.45f, 148.74f)
                    curveTo(162.4f, 148.69f, 162.35f, 148.63f, 162.3f, 148.58f)
                    curveTo(161.07f, 147.2f, 161.2f, 145.02f, 161.25f, 144.12f)
                    curveTo(161.26f, 143.99f, 161.26f, 143.86f, 161.25f, 143.72f)
                    curveTo(161.25f, 143.72f, 161.25f, 143.72f, 161.25f, 143.71f)
                    curveTo(161.25f, 143.71f, 162.24f, 143.99f, 162.89f, 143.47f)
                    curveTo(163.53f, 142.94f, 163.54f, 141.73f, 164.05f, 141.12f)
                    curveTo(164.29f, 140.87f, 164.56f, 140.65f, 164.85f, 140.48f)
                    curveTo(165.38f, 140.14f, 165.92f, 139.84f, 166.48f, 139.56f)
                    curveTo(166.48f, 139.56f, 174.95f, 139.17f, 176.65f, 139.77f)
                    curveTo(177.93f, 140.23f, 180.24f, 142.74f, 181.32f, 143.96f)
                    curveTo(181.67f, 144.35f, 181.89f, 144.61f, 181.89f, 144.61f)
                    close()
                }
                // Tilted small loop centered near (150.66, 146.93).
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(152.21f, 148.59f)
                    curveTo(153.23f, 147.65f, 153.37f, 146.13f, 152.51f, 145.21f)
                    curveTo(151.66f, 144.29f, 150.14f, 144.32f, 149.12f, 145.26f)
                    curveTo(148.09f, 146.21f, 147.96f, 147.73f, 148.81f, 148.65f)
                    curveTo(149.67f, 149.56f, 151.19f, 149.54f, 152.21f, 148.59f)
                    close()
                }
                // Thin mark inside that loop; its last lineTo moves 0.01 in x before closing.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(151.16f, 144.91f)
                    curveTo(151.61f, 145.42f, 151.62f, 145.77f, 151.18f, 146.27f)
                    curveTo(150.84f, 146.66f, 150.46f, 147.02f, 149.95f, 147.19f)
                    curveTo(149.6f, 147.31f, 149.74f, 147.9f, 150.1f, 147.78f)
                    curveTo(150.87f, 147.5f, 151.53f, 146.97f, 151.96f, 146.27f)
                    curveTo(152.35f, 145.63f, 152.07f, 145.05f, 151.59f, 144.51f)
                    curveTo(151.32f, 144.21f, 150.89f, 144.61f, 151.15f, 144.91f)
                    lineTo(151.16f, 144.91f)
                    close()
                }
                // The first subpath repeats, to within 0.01, the near-white piece's curve from
                // (183.24, 144.94) to (179.59, 148.18). The second starts and ends at the dark
                // blob's point, (153.68, 133.2).
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(183.24f, 144.95f)
                    curveTo(182.08f, 146.02f, 180.86f, 147.1f, 179.59f, 148.19f)
                    curveTo(179.48f, 148.12f, 179.38f, 148.03f, 179.3f, 147.94f)
                    curveTo(178.73f, 147.33f, 178.66f, 146.42f, 179.02f, 145.61f)
                    curveTo(179.18f, 145.26f, 179.41f, 144.95f, 179.69f, 144.69f)
                    curveTo(180.13f, 144.27f, 180.7f, 144.01f, 181.31f, 143.95f)
                    curveTo(181.62f, 143.92f, 181.92f, 143.95f, 182.21f, 144.05f)
                    curveTo(182.49f, 144.16f, 182.75f, 144.32f, 182.96f, 144.54f)
                    curveTo(183.07f, 144.66f, 183.17f, 144.8f, 183.24f, 144.95f)
                    close()
                    moveTo(153.68f, 133.2f)
                    curveTo(153.68f, 133.2f, 151.2f, 136.63f, 153.61f, 139.74f)
                    curveTo(156.03f, 142.84f, 157.85f, 142.78f, 159.16f, 142.4f)
                    lineTo(160.49f, 142.02f)
                    curveTo(160.49f, 142.02f, 161.76f, 142.81f, 161.25f, 143.7f)
                    curveTo(160.74f, 144.6f, 164.03f, 146.05f, 164.91f, 143.76f)
                    curveTo(165.79f, 141.46f, 164.79f, 140.4f, 164.79f, 140.4f)
                    curveTo(164.79f, 140.4f, 164.37f, 140.66f, 163.45f, 140.4f)
                    curveTo(162.53f, 140.13f, 162.57f, 139.81f, 162.4f, 139.12f)
                    curveTo(162.23f, 138.43f, 161.24f, 137.51f, 161.24f, 137.51f)
                    curveTo(161.24f, 137.51f, 161.74f, 136.38f, 160.52f, 135.8f)
                    curveTo(159.31f, 135.22f, 159.09f, 135.99f, 159.09f, 135.99f)
                    curveTo(159.09f, 135.99f, 158.32f, 135.23f, 158.04f, 134.78f)
                    curveTo(157.93f, 134.58f, 157.84f, 134.36f, 157.79f, 134.14f)
                    curveTo(157.76f, 133.99f, 157.68f, 133.86f, 157.57f, 133.75f)
                    curveTo(157.46f, 133.65f, 157.32f, 133.58f, 157.17f, 133.56f)
                    curveTo(156.84f, 133.51f, 156.45f, 133.43f, 156.36f, 133.32f)
                    curveTo(156.24f, 133.16f, 156.13f, 132.99f, 156.03f, 132.81f)
                    curveTo(155.94f, 132.65f, 155.79f, 132.52f, 155.61f, 132.46f)
                    curveTo(155.43f, 132.41f, 155.24f, 132.42f, 155.07f, 132.5f)
                    lineTo(153.68f, 133.2f)
                    close()
                }
                // Triangle with a corner at (160.49, 142.02), a vertex of the pink outline just
                // drawn.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(160.49f, 142.02f)
                    lineTo(161.92f, 140.69f)
                    lineTo(161.28f, 142.87f)
                    lineTo(160.49f, 142.02f)
                    close()
                }
                // Fourth cluster, which has one more light pink loop than the second and third.
                // This dark piece ends at (246.81, 67.52), which the cluster's last pink outline
                // also passes within 0.01.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(246.81f, 67.52f)
                    curveTo(246.81f, 67.52f, 245.86f, 70.59f, 244.09f, 71.6f)
                    curveTo(242.32f, 72.6f, 236.92f, 70.14f, 236.92f, 70.14f)
                    lineTo(235.16f, 72.59f)
                    curveTo(235.16f, 72.59f, 240.07f, 75.17f, 243.48f, 74.94f)
                    curveTo(246.89f, 74.71f, 248.41f, 71.38f, 248.41f, 71.38f)
                    lineTo(246.81f, 67.52f)
                    close()
                }
                // Dark blob that starts and ends at (240.15, 56.21), the start of this cluster's
                // last pink outline.
                path(
                    fill = SolidColor(Color(0xFF273657)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(240.15f, 56.21f)
                    curveTo(240.15f, 56.21f, 241.77f, 52.14f, 244.88f, 52.48f)
                    curveTo(247.98f, 52.82f, 248.89f, 54.5f, 249.9f, 52.98f)
                    curveTo(250.9f, 51.45f, 253.78f, 50.11f, 254.49f, 51.61f)
                    curveTo(255.19f, 53.12f, 254.41f, 53.95f, 256.28f, 53.53f)
                    curveTo(258.15f, 53.1f, 259.47f, 56.25f, 257.05f, 57.04f)
                    curveTo(254.63f, 57.82f, 250.8f, 55.73f, 251.01f, 57.68f)
                    curveTo(251.23f, 59.64f, 250.13f, 62.97f, 247.97f, 62.94f)
                    curveTo(245.8f, 62.92f, 240.15f, 56.21f, 240.15f, 56.21f)
                    close()
                }
                // Its curve from (262.91, 75.79) to (253.36, 81.4) matches the near-white piece's
                // curve from (262.92, 75.79) to (253.37, 81.39) to within 0.01, so the two fills
                // meet along it.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(268.64f, 69.24f)
                    lineTo(265.81f, 70.74f)
                    curveTo(265.81f, 70.74f, 265.67f, 70.51f, 265.46f, 70.17f)
                    curveTo(264.91f, 69.31f, 263.85f, 67.75f, 263.25f, 67.51f)
                    curveTo(262.43f, 67.16f, 256.98f, 68.14f, 256.48f, 68.2f)
                    curveTo(256.13f, 68.25f, 260.27f, 72.91f, 262.91f, 75.79f)
                    curveTo(259.93f, 77.4f, 256.71f, 79.28f, 253.36f, 81.4f)
                    curveTo(252.96f, 80.32f, 252.65f, 79.21f, 252.44f, 78.08f)
                    curveTo(252.44f, 78.08f, 252.1f, 77.44f, 250.77f, 75.5f)
                    curveTo(249.49f, 73.62f, 248.75f, 74.47f, 247.43f, 72.84f)
                    curveTo(247.38f, 72.79f, 247.33f, 72.73f, 247.29f, 72.66f)
                    curveTo(246.16f, 71.18f, 246.58f, 68.89f, 246.76f, 67.95f)
                    curveTo(246.79f, 67.81f, 246.81f, 67.67f, 246.82f, 67.53f)
                    curveTo(246.82f, 67.52f, 246.81f, 67.52f, 246.81f, 67.52f)
                    curveTo(246.81f, 67.52f, 247.83f, 67.84f, 248.59f, 67.31f)
                    curveTo(249.34f, 66.78f, 249.51f, 65.52f, 250.13f, 64.9f)
                    curveTo(250.41f, 64.64f, 250.73f, 64.43f, 251.07f, 64.26f)
                    curveTo(251.91f, 63.79f, 252.92f, 63.36f, 252.92f, 63.36f)
                    curveTo(252.92f, 63.36f, 261.97f, 63.26f, 263.7f, 63.96f)
                    curveTo(265.0f, 64.48f, 267.13f, 67.2f, 268.11f, 68.52f)
                    curveTo(268.44f, 68.96f, 268.64f, 69.24f, 268.64f, 69.24f)
                    close()
                }
                // Tilted small loop centered near (235.15, 70.45).
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(236.57f, 72.25f)
                    curveTo(237.78f, 71.29f, 238.12f, 69.71f, 237.34f, 68.71f)
                    curveTo(236.55f, 67.72f, 234.93f, 67.68f, 233.72f, 68.64f)
                    curveTo(232.51f, 69.6f, 232.16f, 71.18f, 232.95f, 72.17f)
                    curveTo(233.74f, 73.17f, 235.36f, 73.2f, 236.57f, 72.25f)
                    close()
                }
                // Thin mark inside that loop; the closing verticalLineTo stays at y 68.4 and adds
                // no length.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(235.92f, 68.4f)
                    curveTo(236.34f, 68.95f, 236.29f, 69.32f, 235.77f, 69.82f)
                    curveTo(235.35f, 70.22f, 234.9f, 70.58f, 234.34f, 70.74f)
                    curveTo(233.94f, 70.85f, 234.02f, 71.48f, 234.42f, 71.37f)
                    curveTo(235.28f, 71.1f, 236.04f, 70.57f, 236.59f, 69.86f)
                    curveTo(237.1f, 69.2f, 236.87f, 68.58f, 236.43f, 68.0f)
                    curveTo(236.19f, 67.67f, 235.68f, 68.08f, 235.92f, 68.4f)
                    verticalLineTo(68.4f)
                    close()
                }
                // Second tilted loop in this cluster, centered near (267.61, 70.89), about 32.5
                // units right of the first.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(268.93f, 72.57f)
                    curveTo(270.13f, 71.62f, 270.51f, 70.1f, 269.77f, 69.18f)
                    curveTo(269.04f, 68.25f, 267.48f, 68.26f, 266.28f, 69.21f)
                    curveTo(265.08f, 70.16f, 264.7f, 71.68f, 265.43f, 72.6f)
                    curveTo(266.17f, 73.53f, 267.73f, 73.51f, 268.93f, 72.57f)
                    close()
                }
                // Pink outline that starts and ends at (240.15, 56.21), the dark blob's point. As
                // in the other clusters, its last step is a straight edge back to the start.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(240.15f, 56.21f)
                    curveTo(240.15f, 56.21f, 237.06f, 59.72f, 239.22f, 63.07f)
                    curveTo(241.38f, 66.42f, 243.32f, 66.42f, 244.77f, 66.07f)
                    lineTo(246.22f, 65.72f)
                    curveTo(246.22f, 65.72f, 247.47f, 66.6f, 246.81f, 67.51f)
                    curveTo(246.15f, 68.43f, 249.46f, 70.08f, 250.7f, 67.71f)
                    curveTo(251.93f, 65.33f, 251.02f, 64.18f, 251.02f, 64.18f)
                    curveTo(251.02f, 64.18f, 250.53f, 64.44f, 249.59f, 64.12f)
                    curveTo(248.65f, 63.8f, 248.73f, 63.47f, 248.64f, 62.74f)
                    curveTo(248.55f, 62.02f, 247.62f, 61.02f, 247.62f, 61.02f)
                    curveTo(247.62f, 61.02f, 248.29f, 59.86f, 247.08f, 59.2f)
                    curveTo(245.87f, 58.54f, 245.53f, 59.34f, 245.53f, 59.34f)
                    curveTo(245.53f, 59.34f, 244.81f, 58.52f, 244.57f, 58.04f)
                    curveTo(244.48f, 57.82f, 244.41f, 57.59f, 244.39f, 57.35f)
                    curveTo(244.37f, 57.2f, 244.31f, 57.05f, 244.2f, 56.94f)
                    curveTo(244.1f, 56.83f, 243.96f, 56.75f, 243.81f, 56.72f)
                    curveTo(243.46f, 56.65f, 243.06f, 56.56f, 242.97f, 56.45f)
                    curveTo(242.86f, 56.27f, 242.77f, 56.09f, 242.69f, 55.9f)
                    curveTo(242.61f, 55.72f, 242.46f, 55.58f, 242.28f, 55.51f)
                    curveTo(242.09f, 55.44f, 241.89f, 55.45f, 241.71f, 55.53f)
                    lineTo(240.15f, 56.21f)
                    close()
                }
                // Triangle starting at (246.22, 65.72), a vertex of the outline just drawn.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(246.22f, 65.72f)
                    lineTo(247.92f, 64.38f)
                    lineTo(246.95f, 66.64f)
                    lineTo(246.22f, 65.72f)
                    close()
                }
                // Fifth cluster, with its pieces in a different order: this dark piece, the blob,
                // the loop and mark, the outline and triangle, then the dark edge piece and a
                // final pink piece. This one ends at (114.27, 164.92), a vertex of the pink
                // outline below.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(114.27f, 164.92f)
                    curveTo(114.27f, 164.92f, 112.91f, 167.45f, 111.19f, 167.97f)
                    curveTo(109.48f, 168.49f, 105.22f, 165.22f, 105.22f, 165.22f)
                    lineTo(103.26f, 167.03f)
                    curveTo(103.26f, 167.03f, 107.08f, 170.3f, 110.08f, 170.8f)
                    curveTo(113.09f, 171.29f, 114.99f, 168.66f, 114.99f, 168.66f)
                    lineTo(114.27f, 164.92f)
                    close()
                }
                // Dark blob that starts and ends at (110.45, 153.57), the start of this cluster's
                // pink outline.
                path(
                    fill = SolidColor(Color(0xFF273657)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(110.45f, 153.57f)
                    curveTo(110.45f, 153.57f, 112.57f, 150.31f, 115.21f, 151.24f)
                    curveTo(117.85f, 152.18f, 118.35f, 153.84f, 119.49f, 152.7f)
                    curveTo(120.62f, 151.57f, 123.36f, 150.96f, 123.71f, 152.44f)
                    curveTo(124.06f, 153.91f, 123.23f, 154.49f, 124.94f, 154.5f)
                    curveTo(126.64f, 154.51f, 127.24f, 157.56f, 124.99f, 157.75f)
                    curveTo(122.75f, 157.95f, 119.79f, 155.33f, 119.64f, 157.1f)
                    curveTo(119.48f, 158.86f, 117.95f, 161.58f, 116.07f, 161.12f)
                    curveTo(114.2f, 160.66f, 110.45f, 153.57f, 110.45f, 153.57f)
                    close()
                }
                // Tilted small loop centered near (103.63, 165.14).
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(104.55f, 167.02f)
                    curveTo(105.77f, 166.42f, 106.34f, 165.09f, 105.83f, 164.05f)
                    curveTo(105.32f, 163.01f, 103.91f, 162.65f, 102.7f, 163.25f)
                    curveTo(101.48f, 163.85f, 100.91f, 165.17f, 101.42f, 166.21f)
                    curveTo(101.93f, 167.25f, 103.33f, 167.61f, 104.55f, 167.02f)
                    close()
                }
                // Thin mark inside the loop; the closing verticalLineTo stays at y 163.48 and adds
                // no length.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(104.66f, 163.48f)
                    curveTo(104.92f, 164.05f, 104.82f, 164.37f, 104.27f, 164.71f)
                    curveTo(103.84f, 164.97f, 103.39f, 165.2f, 102.88f, 165.23f)
                    curveTo(102.51f, 165.24f, 102.47f, 165.82f, 102.83f, 165.8f)
                    curveTo(103.63f, 165.74f, 104.38f, 165.43f, 104.99f, 164.9f)
                    curveTo(105.54f, 164.43f, 105.45f, 163.84f, 105.17f, 163.23f)
                    curveTo(105.02f, 162.89f, 104.5f, 163.14f, 104.66f, 163.48f)
                    verticalLineTo(163.48f)
                    close()
                }
                // Pink outline that starts and ends at (110.45, 153.57), finishing with a straight
                // edge back to the start.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(110.45f, 153.57f)
                    curveTo(110.45f, 153.57f, 107.15f, 156.05f, 108.45f, 159.44f)
                    curveTo(109.75f, 162.84f, 111.43f, 163.24f, 112.75f, 163.23f)
                    lineTo(114.07f, 163.22f)
                    curveTo(114.07f, 163.22f, 115.0f, 164.25f, 114.27f, 164.92f)
                    curveTo(113.54f, 165.6f, 116.13f, 167.73f, 117.61f, 165.88f)
                    curveTo(119.1f, 164.04f, 118.51f, 162.83f, 118.51f, 162.83f)
                    curveTo(118.51f, 162.83f, 118.04f, 162.97f, 117.28f, 162.49f)
                    curveTo(116.51f, 162.02f, 116.64f, 161.74f, 116.69f, 161.08f)
                    curveTo(116.74f, 160.42f, 116.11f, 159.35f, 116.11f, 159.35f)
                    curveTo(116.11f, 159.35f, 116.89f, 158.46f, 115.95f, 157.63f)
                    curveTo(115.01f, 156.81f, 114.58f, 157.44f, 114.58f, 157.44f)
                    curveTo(114.58f, 157.44f, 114.1f, 156.56f, 113.97f, 156.09f)
                    curveTo(113.93f, 155.88f, 113.91f, 155.66f, 113.93f, 155.45f)
                    curveTo(113.95f, 155.31f, 113.92f, 155.17f, 113.84f, 155.05f)
                    curveTo(113.77f, 154.93f, 113.67f, 154.83f, 113.54f, 154.77f)
                    curveTo(113.25f, 154.65f, 112.92f, 154.48f, 112.86f, 154.36f)
                    curveTo(112.79f, 154.18f, 112.75f, 154.0f, 112.71f, 153.82f)
                    curveTo(112.68f, 153.65f, 112.57f, 153.49f, 112.43f, 153.39f)
                    curveTo(112.28f, 153.3f, 112.1f, 153.26f, 111.92f, 153.29f)
                    lineTo(110.45f, 153.57f)
                    close()
                }
                // Triangle starting at (114.07, 163.22), a vertex of the outline just drawn.
                path(
                    fill = SolidColor(Color(0xFFFE789F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(114.07f, 163.22f)
                    lineTo(115.79f, 162.38f)
                    lineTo(114.55f, 164.18f)
                    lineTo(114.07f, 163.22f)
                    close()
                }
                // Its curve from (126.34, 174.67) to (117.89, 176.13) matches the near-white
                // shape's curve from (126.34, 174.68) to (117.89, 176.14) to within 0.01. Here it
                // is drawn after the cluster's pink shapes, so where they overlap it covers them.
                path(
                    fill = SolidColor(Color(0xFF84405F)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(132.94f, 170.9f)
                    lineTo(130.22f, 171.65f)
                    curveTo(130.22f, 171.65f, 130.15f, 171.41f, 130.01f, 171.07f)
                    curveTo(129.69f, 170.21f, 129.04f, 168.61f, 128.56f, 168.26f)
                    curveTo(127.9f, 167.79f, 123.0f, 167.54f, 122.55f, 167.5f)
                    curveTo(122.27f, 167.47f, 124.57f, 171.62f, 126.34f, 174.67f)
                    curveTo(123.49f, 175.27f, 120.68f, 175.76f, 117.89f, 176.13f)
                    curveTo(117.68f, 175.9f, 117.49f, 175.66f, 117.33f, 175.39f)
                    curveTo(117.33f, 175.39f, 117.14f, 174.76f, 116.33f, 172.77f)
                    curveTo(115.54f, 170.85f, 114.75f, 171.45f, 113.88f, 169.74f)
                    curveTo(113.85f, 169.68f, 113.82f, 169.62f, 113.79f, 169.55f)
                    curveTo(113.07f, 168.01f, 113.84f, 166.07f, 114.15f, 165.27f)
                    curveTo(114.2f, 165.16f, 114.25f, 165.04f, 114.27f, 164.92f)
                    curveTo(114.28f, 164.92f, 114.28f, 164.91f, 114.27f, 164.91f)
                    curveTo(114.27f, 164.91f, 115.1f, 165.4f, 115.85f, 165.09f)
                    curveTo(116.6f, 164.78f, 116.97f, 163.69f, 117.61f, 163.27f)
                    curveTo(117.91f, 163.11f, 118.22f, 162.98f, 118.54f, 162.9f)
                    curveTo(119.35f, 162.65f, 120.31f, 162.48f, 120.31f, 162.48f)
                    curveTo(120.31f, 162.48f, 128.19f, 164.25f, 129.57f, 165.22f)
                    curveTo(130.6f, 165.95f, 131.99f, 168.78f, 132.61f, 170.15f)
                    curveTo(132.82f, 170.61f, 132.94f, 170.9f, 132.94f, 170.9f)
                    close()
                }
                // Pink piece that repeats the near-white shape's curve from (133.8, 172.85) to
                // (130.06, 173.83), closing the fifth cluster.
                path(
                    fill = SolidColor(Color(0xFFFFC4DF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(133.81f, 172.85f)
                    curveTo(132.55f, 173.2f, 131.31f, 173.53f, 130.06f, 173.83f)
                    curveTo(129.85f, 173.68f, 129.68f, 173.48f, 129.57f, 173.24f)
                    curveTo(129.23f, 172.55f, 129.43f, 171.71f, 130.01f, 171.08f)
                    curveTo(130.26f, 170.8f, 130.56f, 170.58f, 130.89f, 170.42f)
                    curveTo(131.42f, 170.15f, 132.02f, 170.06f, 132.61f, 170.16f)
                    curveTo(133.19f, 170.27f, 133.69f, 170.59f, 133.93f, 171.1f)
                    curveTo(134.21f, 171.65f, 134.14f, 172.29f, 133.81f, 172.85f)
                    close()
                }
                // Eight thin slivers in one color, each traced out along one side and back along
                // the other. Several are bent, with a corner where two straight or curved arms
                // meet.
                path(
                    fill = SolidColor(Color(0xFFFE9198)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    pathFillType = DefaultFillType,
                ) {
                    // Bent sliver with its corner near (98.8, 177). One arm climbs to about (95.3,
                    // 166.9); the other runs right to about (112.5, 176.7).
                    moveTo(104.51f, 177.49f)
                    curveTo(101.1f, 177.49f, 98.8f, 177.25f, 98.76f, 177.25f)
                    lineTo(98.56f, 177.23f)
                    lineTo(95.27f, 167.16f)
                    curveTo(95.26f, 167.12f, 95.25f, 167.08f, 95.25f, 167.04f)
                    curveTo(95.25f, 166.99f, 95.26f, 166.95f, 95.28f, 166.92f)
                    curveTo(95.3f, 166.88f, 95.33f, 166.85f, 95.36f, 166.82f)
                    curveTo(95.39f, 166.79f, 95.42f, 166.77f, 95.46f, 166.76f)
                    curveTo(95.5f, 166.74f, 95.55f, 166.74f, 95.59f, 166.74f)
                    curveTo(95.63f, 166.75f, 95.67f, 166.76f, 95.71f, 166.78f)
                    curveTo(95.74f, 166.8f, 95.77f, 166.82f, 95.8f, 166.86f)
                    curveTo(95.83f, 166.89f, 95.85f, 166.93f, 95.86f, 166.97f)
                    lineTo(99.02f, 176.65f)
                    curveTo(103.41f, 177.0f, 107.82f, 176.93f, 112.2f, 176.45f)
                    curveTo(112.28f, 176.43f, 112.36f, 176.46f, 112.43f, 176.51f)
                    curveTo(112.49f, 176.56f, 112.53f, 176.64f, 112.54f, 176.72f)
                    curveTo(112.55f, 176.8f, 112.53f, 176.88f, 112.48f, 176.95f)
                    curveTo(112.43f, 177.01f, 112.35f, 177.05f, 112.27f, 177.06f)
                    curveTo(109.69f, 177.35f, 107.1f, 177.49f, 104.51f, 177.49f)
                    close()
                    // V-shaped sliver with its corner at about (150.9, 166.6). One arm goes
                    // up-left to (146.58, 159.72); the other goes right to (158.83, 162.3).
                    moveTo(150.8f, 167.05f)
                    lineTo(146.58f, 159.72f)
                    curveTo(146.56f, 159.68f, 146.54f, 159.64f, 146.54f, 159.6f)
                    curveTo(146.53f, 159.56f, 146.53f, 159.52f, 146.54f, 159.48f)
                    curveTo(146.55f, 159.44f, 146.57f, 159.4f, 146.59f, 159.37f)
                    curveTo(146.62f, 159.33f, 146.65f, 159.3f, 146.69f, 159.28f)
                    curveTo(146.72f, 159.26f, 146.76f, 159.25f, 146.8f, 159.24f)
                    curveTo(146.85f, 159.24f, 146.89f, 159.24f, 146.93f, 159.26f)
                    curveTo(146.97f, 159.27f, 147.01f, 159.29f, 147.04f, 159.31f)
                    curveTo(147.07f, 159.34f, 147.1f, 159.37f, 147.12f, 159.41f)
                    lineTo(151.04f, 166.24f)
                    lineTo(158.83f, 162.3f)
                    curveTo(158.91f, 162.27f, 158.99f, 162.26f, 159.07f, 162.29f)
                    curveTo(159.15f, 162.31f, 159.21f, 162.37f, 159.25f, 162.44f)
                    curveTo(159.29f, 162.51f, 159.29f, 162.6f, 159.27f, 162.68f)
                    curveTo(159.24f, 162.75f, 159.19f, 162.82f, 159.11f, 162.86f)
                    lineTo(150.8f, 167.05f)
                    close()
                    moveTo(189.28f, 124.54f)
                    curveTo(189.24f, 124.54f, 189.2f, 124.53f, 189.16f, 124.51f)
                    curveTo(189.12f, 124.49f, 189.09f, 124.47f, 189.06f, 124.43f)
                    lineTo(184.55f, 119.54f)
                    curveTo(184.5f, 119.48f, 184.47f, 119.4f, 184.48f, 119.32f)
                    curveTo(184.48f, 119.24f, 184.52f, 119.16f, 184.57f, 119.11f)
                    curveTo(184.63f, 119.06f, 184.71f, 119.03f, 184.79f, 119.03f)
                    curveTo(184.87f, 119.03f, 184.95f, 119.06f, 185.01f, 119.12f)
                    lineTo(189.51f, 124.02f)
                    curveTo(189.55f, 124.06f, 189.58f, 124.12f, 189.59f, 124.18f)
                    curveTo(189.6f, 124.24f, 189.59f, 124.3f, 189.57f, 124.35f)
                    curveTo(189.54f, 124.41f, 189.5f, 124.45f, 189.45f, 124.49f)
                    curveTo(189.4f, 124.52f, 189.34f, 124.54f, 189.28f, 124.54f)
                    close()
                    moveTo(196.24f, 132.25f)
                    lineTo(191.34f, 126.91f)
                    curveTo(191.29f, 126.85f, 191.26f, 126.77f, 191.26f, 126.69f)
                    curveTo(191.27f, 126.61f, 191.3f, 126.54f, 191.36f, 126.49f)
                    curveTo(191.42f, 126.43f, 191.5f, 126.4f, 191.58f, 126.4f)
                    curveTo(191.66f, 126.4f, 191.74f, 126.44f, 191.79f, 126.5f)
                    lineTo(196.25f, 131.34f)
                    lineTo(202.9f, 124.4f)
                    curveTo(202.96f, 124.34f, 203.04f, 124.31f, 203.12f, 124.3f)
                    curveTo(203.2f, 124.3f, 203.28f, 124.33f, 203.34f, 124.39f)
                    curveTo(203.4f, 124.45f, 203.43f, 124.52f, 203.44f, 124.61f)
                    curveTo(203.44f, 124.69f, 203.41f, 124.77f, 203.35f, 124.83f)
                    lineTo(196.24f, 132.25f)
                    close()
                    // Bent sliver whose corner, from (210.96, 67.56) to (211.79, 67.58), straddles
                    // the near-white piece's vertex (211.38, 67.57). One arm goes up to about
                    // (218.4, 60.4); the other goes down to about (219.2, 76.3).
                    moveTo(218.96f, 76.58f)
                    curveTo(218.91f, 76.58f, 218.87f, 76.57f, 218.83f, 76.55f)
                    curveTo(218.79f, 76.53f, 218.76f, 76.5f, 218.73f, 76.47f)
                    lineTo(210.96f, 67.56f)
                    lineTo(217.91f, 60.44f)
                    curveTo(217.94f, 60.41f, 217.98f, 60.39f, 218.01f, 60.37f)
                    curveTo(218.05f, 60.35f, 218.09f, 60.35f, 218.13f, 60.35f)
                    curveTo(218.17f, 60.34f, 218.21f, 60.35f, 218.25f, 60.37f)
                    curveTo(218.29f, 60.38f, 218.32f, 60.4f, 218.35f, 60.43f)
                    curveTo(218.38f, 60.46f, 218.4f, 60.5f, 218.42f, 60.53f)
                    curveTo(218.44f, 60.57f, 218.44f, 60.61f, 218.45f, 60.65f)
                    curveTo(218.45f, 60.69f, 218.44f, 60.73f, 218.42f, 60.77f)
                    curveTo(218.41f, 60.81f, 218.38f, 60.84f, 218.36f, 60.87f)
                    lineTo(211.79f, 67.58f)
                    lineTo(219.19f, 76.07f)
                    curveTo(219.21f, 76.1f, 219.23f, 76.13f, 219.25f, 76.17f)
                    curveTo(219.26f, 76.21f, 219.26f, 76.25f, 219.26f, 76.29f)
                    curveTo(219.26f, 76.33f, 219.25f, 76.37f, 219.23f, 76.41f)
                    curveTo(219.21f, 76.44f, 219.19f, 76.48f, 219.16f, 76.5f)
                    curveTo(219.1f, 76.55f, 219.03f, 76.58f, 218.96f, 76.58f)
                    close()
                    moveTo(224.84f, 83.32f)
                    curveTo(224.79f, 83.32f, 224.75f, 83.31f, 224.71f, 83.3f)
                    curveTo(224.67f, 83.28f, 224.63f, 83.25f, 224.6f, 83.22f)
                    lineTo(221.0f, 79.08f)
                    curveTo(220.95f, 79.02f, 220.92f, 78.94f, 220.92f, 78.85f)
                    curveTo(220.93f, 78.77f, 220.97f, 78.69f, 221.03f, 78.64f)
                    curveTo(221.09f, 78.59f, 221.17f, 78.56f, 221.25f, 78.57f)
                    curveTo(221.34f, 78.57f, 221.41f, 78.61f, 221.46f, 78.67f)
                    lineTo(225.07f, 82.81f)
                    curveTo(225.1f, 82.84f, 225.12f, 82.88f, 225.13f, 82.91f)
                    curveTo(225.15f, 82.95f, 225.15f, 82.99f, 225.15f, 83.03f)
                    curveTo(225.15f, 83.07f, 225.13f, 83.11f, 225.12f, 83.15f)
                    curveTo(225.1f, 83.19f, 225.07f, 83.22f, 225.04f, 83.25f)
                    curveTo(224.99f, 83.3f, 224.91f, 83.32f, 224.84f, 83.32f)
                    close()
                    // Sliver whose corner points, (59.77, 136.27) and (60.13, 136.59), lie within
                    // 0.6 units of the near-white shape's vertex (59.93, 136.82).
                    moveTo(58.57f, 141.69f)
                    curveTo(58.53f, 141.69f, 58.5f, 141.69f, 58.48f, 141.68f)
                    curveTo(58.4f, 141.65f, 58.33f, 141.6f, 58.29f, 141.53f)
                    curveTo(58.25f, 141.46f, 58.24f, 141.37f, 58.27f, 141.29f)
                    lineTo(59.77f, 136.27f)
                    lineTo(60.13f, 136.59f)
                    curveTo(62.87f, 139.0f, 66.11f, 141.1f, 66.14f, 141.12f)
                    curveTo(66.21f, 141.17f, 66.26f, 141.24f, 66.28f, 141.32f)
                    curveTo(66.29f, 141.4f, 66.28f, 141.48f, 66.23f, 141.55f)
                    curveTo(66.19f, 141.62f, 66.12f, 141.67f, 66.04f, 141.68f)
                    curveTo(65.96f, 141.7f, 65.87f, 141.69f, 65.8f, 141.64f)
                    curveTo(63.81f, 140.33f, 61.91f, 138.9f, 60.09f, 137.37f)
                    lineTo(58.86f, 141.47f)
                    curveTo(58.84f, 141.53f, 58.8f, 141.59f, 58.75f, 141.63f)
                    curveTo(58.7f, 141.67f, 58.63f, 141.69f, 58.57f, 141.69f)
                    close()
                    moveTo(56.71f, 151.31f)
                    curveTo(56.7f, 151.31f, 56.68f, 151.31f, 56.66f, 151.31f)
                    curveTo(56.58f, 151.29f, 56.51f, 151.25f, 56.46f, 151.18f)
                    curveTo(56.42f, 151.12f, 56.4f, 151.03f, 56.41f, 150.95f)
                    lineTo(57.33f, 145.31f)
                    curveTo(57.34f, 145.23f, 57.38f, 145.16f, 57.45f, 145.11f)
                    curveTo(57.52f, 145.06f, 57.6f, 145.04f, 57.68f, 145.05f)
                    curveTo(57.76f, 145.07f, 57.83f, 145.11f, 57.88f, 145.18f)
                    curveTo(57.93f, 145.24f, 57.95f, 145.33f, 57.94f, 145.41f)
                    lineTo(57.02f, 151.05f)
                    curveTo(57.01f, 151.12f, 56.97f, 151.19f, 56.91f, 151.23f)
                    curveTo(56.86f, 151.28f, 56.79f, 151.31f, 56.71f, 151.31f)
                    close()
                }
            }
            // Added after the group, so it is not clipped. Two tilted rectangles in the medium
            // blue. In the first, the long sides move (72.11, −20.52), about 75 units at a 15.9
            // degree tilt, and the short sides move (14.47, 50.72), about 52.7 units. The dot
            // product 72.11 × 14.47 − 20.52 × 50.72 ≈ 2.6 is tiny next to either product, so the
            // corners are right angles.
            path(
                fill = SolidColor(Color(0xFF80C8FF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(267.22f, 226.8f)
                lineTo(195.11f, 247.32f)
                // The points from (180.64, 196.6) to (252.76, 176.06) all lie on one line, each
                // keeping a slope of about −0.2847, so these extra vertices add no area. Four of
                // them, (207.02, 189.09), (221.1, 185.08), (238.33, 180.17) and (252.42, 176.16),
                // are corners of the bands in the next path.
                lineTo(180.64f, 196.6f)
                lineTo(207.02f, 189.09f)
                lineTo(221.1f, 185.08f)
                lineTo(238.33f, 180.17f)
                lineTo(252.42f, 176.16f)
                lineTo(252.76f, 176.06f)
                lineTo(267.22f, 226.8f)
                close()
                // Second rectangle. Its long sides move (−70.76, 27.7), about 76 units at a 21.4
                // degree tilt, and its short sides move (−6.04, −15.4), about 16.5 units. Its
                // corner (180.56, 196.49) is 0.14 units from the first rectangle's (180.64,
                // 196.6). The intermediate points on each long side are collinear and are reused
                // as corners by a later path.
                moveTo(251.32f, 168.79f)
                lineTo(246.11f, 170.83f)
                lineTo(235.45f, 175.01f)
                lineTo(217.59f, 182.0f)
                lineTo(206.94f, 186.17f)
                lineTo(180.56f, 196.49f)
                lineTo(174.52f, 181.09f)
                lineTo(191.73f, 174.36f)
                lineTo(202.39f, 170.19f)
                lineTo(220.24f, 163.2f)
                lineTo(230.9f, 159.03f)
                lineTo(245.29f, 153.4f)
                lineTo(251.32f, 168.79f)
                close()
            }
            // Two slanted bands drawn over the first rectangle. Each takes two corners from that
            // rectangle's collinear vertices, and each has a far edge that moves (−9.83, −4.77).
            // The two bands are therefore parallel and the same width, though the first is longer.
            path(
                fill = SolidColor(Color(0xFF56A5F2)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(252.42f, 176.16f)
                lineTo(234.75f, 212.55f)
                lineTo(224.92f, 207.78f)
                lineTo(238.33f, 180.17f)
                lineTo(252.42f, 176.16f)
                close()
                moveTo(221.1f, 185.08f)
                lineTo(205.91f, 216.36f)
                lineTo(196.09f, 211.59f)
                lineTo(207.01f, 189.09f)
                lineTo(221.1f, 185.08f)
                close()
            }
            // Dark band across the first rectangle. Its corners (184.98, 211.84) and (188.65,
            // 224.71) lie on the rectangle's left short side at about 30% and 55% of the way down.
            // Its corners (257.09, 191.32) and (260.76, 204.19) lie on the right side at the same
            // fractions, so the band spans the rectangle's full width, parallel to its long sides.
            path(
                fill = SolidColor(Color(0xFF002C65)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(184.98f, 211.84f)
                lineTo(257.09f, 191.32f)
                lineTo(260.76f, 204.19f)
                lineTo(188.65f, 224.71f)
                lineTo(184.98f, 211.84f)
                close()
            }
            // Lighter rectangle over the dark band, with the same tilt and the same 13.38-unit
            // width (its short sides move (3.67, 12.87)). Its corner (205.85, 205.9) lies on the
            // band's top edge, which at x 205.85 has y 211.84 − 0.2846 × 20.87 ≈ 205.9. Its long
            // sides measure about 31.6 units, against the band's 75.
            path(
                fill = SolidColor(Color(0xFFBCE7FF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(205.85f, 205.9f)
                lineTo(236.22f, 197.26f)
                lineTo(239.89f, 210.13f)
                lineTo(209.52f, 218.77f)
                lineTo(205.85f, 205.9f)
                close()
            }
            // Strip about 1.43 units thick (its short sides move (0.39, 1.38)) at the rectangle's
            // tilt. Its ends, (191.79, 235.76) and (263.9, 215.23), fall on the rectangle's short
            // sides about 77% of the way down, so it spans the full width.
            path(
                fill = SolidColor(Color(0xFF4D95E3)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(191.79f, 235.76f)
                lineTo(263.9f, 215.23f)
                lineTo(264.3f, 216.62f)
                lineTo(192.18f, 237.14f)
                lineTo(191.79f, 235.76f)
                close()
            }
            // Three bands. The first two take all their corners from the second rectangle's
            // collinear vertices, so each runs straight across it. The third is a separate
            // quadrilateral through (179.72, 186.36), (187.62, 206.08), (199.43, 201.5) and
            // (187.43, 184.07), near the corner where the two rectangles meet.
            path(
                fill = SolidColor(Color(0xFF56A5F2)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(246.11f, 170.83f)
                lineTo(235.45f, 175.01f)
                lineTo(220.24f, 163.2f)
                lineTo(230.9f, 159.03f)
                lineTo(246.11f, 170.83f)
                close()
                moveTo(217.59f, 182.0f)
                lineTo(206.94f, 186.17f)
                lineTo(191.73f, 174.36f)
                lineTo(202.39f, 170.19f)
                lineTo(217.59f, 182.0f)
                close()
                moveTo(179.72f, 186.36f)
                lineTo(187.62f, 206.08f)
                lineTo(199.43f, 201.5f)
                lineTo(187.43f, 184.07f)
                lineTo(179.72f, 186.36f)
                close()
            }
            // Three small dark circles, each of radius about 1.07, centered at (189.58, 202.2),
            // (195.24, 200.28) and (185.24, 188.08). All three centers lie inside the
            // quadrilateral in the previous path.
            path(
                fill = SolidColor(Color(0xFF273657)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(189.58f, 201.13f)
                curveTo(190.18f, 201.13f, 190.66f, 201.61f, 190.66f, 202.2f)
                curveTo(190.66f, 202.8f, 190.18f, 203.28f, 189.58f, 203.28f)
                curveTo(188.99f, 203.28f, 188.51f, 202.8f, 188.51f, 202.2f)
                curveTo(188.51f, 201.61f, 188.99f, 201.13f, 189.58f, 201.13f)
                close()
                moveTo(195.24f, 199.21f)
                curveTo(195.83f, 199.21f, 196.31f, 199.69f, 196.31f, 200.28f)
                curveTo(196.31f, 200.87f, 195.83f, 201.35f, 195.24f, 201.35f)
                curveTo(194.65f, 201.35f, 194.17f, 200.87f, 194.17f, 200.28f)
                curveTo(194.17f, 199.69f, 194.65f, 199.21f, 195.24f, 199.21f)
                close()
                moveTo(185.24f, 187.01f)
                curveTo(185.84f, 187.01f, 186.32f, 187.49f, 186.32f, 188.08f)
                curveTo(186.32f, 188.68f, 185.84f, 189.16f, 185.24f, 189.16f)
                curveTo(184.65f, 189.16f, 184.17f, 188.68f, 184.17f, 188.08f)
                curveTo(184.17f, 187.49f, 184.65f, 187.01f, 185.24f, 187.01f)
                close()
            }
            // Six thin slivers in a darker blue. The two starting at (211.05, 231.3) and (235.38,
            // 224.32) each move about (3.75, −7.71), parallel to the long sides of the slanted
            // bands, whose slope is −36.39 / 17.67 ≈ −2.06.
            path(
                fill = SolidColor(Color(0xFF4095DF)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(192.71f, 191.99f)
                curveTo(192.65f, 191.99f, 192.59f, 191.96f, 192.55f, 191.93f)
                curveTo(192.51f, 191.89f, 192.48f, 191.84f, 192.46f, 191.78f)
                curveTo(192.45f, 191.73f, 192.46f, 191.67f, 192.49f, 191.62f)
                curveTo(192.52f, 191.57f, 192.56f, 191.53f, 192.62f, 191.51f)
                lineTo(224.83f, 178.89f)
                curveTo(224.89f, 178.87f, 224.96f, 178.87f, 225.02f, 178.9f)
                curveTo(225.08f, 178.93f, 225.12f, 178.97f, 225.15f, 179.03f)
                curveTo(225.17f, 179.09f, 225.17f, 179.16f, 225.14f, 179.22f)
                curveTo(225.12f, 179.28f, 225.07f, 179.32f, 225.01f, 179.35f)
                lineTo(192.8f, 191.97f)
                curveTo(192.77f, 191.98f, 192.74f, 191.99f, 192.71f, 191.99f)
                close()
                moveTo(228.33f, 178.04f)
                curveTo(228.27f, 178.04f, 228.21f, 178.02f, 228.17f, 177.98f)
                curveTo(228.13f, 177.95f, 228.1f, 177.9f, 228.09f, 177.84f)
                curveTo(228.07f, 177.78f, 228.08f, 177.73f, 228.11f, 177.68f)
                curveTo(228.14f, 177.62f, 228.18f, 177.59f, 228.24f, 177.56f)
                lineTo(234.38f, 175.16f)
                curveTo(234.41f, 175.15f, 234.44f, 175.14f, 234.48f, 175.14f)
                curveTo(234.51f, 175.14f, 234.54f, 175.14f, 234.57f, 175.16f)
                curveTo(234.6f, 175.17f, 234.63f, 175.19f, 234.66f, 175.21f)
                curveTo(234.68f, 175.24f, 234.7f, 175.26f, 234.71f, 175.29f)
                curveTo(234.72f, 175.33f, 234.73f, 175.36f, 234.73f, 175.39f)
                curveTo(234.73f, 175.43f, 234.72f, 175.46f, 234.7f, 175.49f)
                curveTo(234.69f, 175.52f, 234.67f, 175.55f, 234.65f, 175.57f)
                curveTo(234.62f, 175.59f, 234.59f, 175.61f, 234.56f, 175.62f)
                lineTo(228.41f, 178.02f)
                curveTo(228.39f, 178.04f, 228.36f, 178.04f, 228.33f, 178.04f)
                close()
                moveTo(211.05f, 231.3f)
                curveTo(211.01f, 231.3f, 210.98f, 231.29f, 210.94f, 231.27f)
                curveTo(210.88f, 231.25f, 210.84f, 231.2f, 210.82f, 231.13f)
                curveTo(210.8f, 231.07f, 210.8f, 231.0f, 210.83f, 230.95f)
                lineTo(214.57f, 223.23f)
                curveTo(214.6f, 223.18f, 214.65f, 223.13f, 214.71f, 223.11f)
                curveTo(214.77f, 223.09f, 214.84f, 223.1f, 214.9f, 223.12f)
                curveTo(214.96f, 223.15f, 215.0f, 223.2f, 215.02f, 223.26f)
                curveTo(215.05f, 223.32f, 215.04f, 223.39f, 215.02f, 223.45f)
                lineTo(211.27f, 231.16f)
                curveTo(211.25f, 231.2f, 211.22f, 231.24f, 211.18f, 231.26f)
                curveTo(211.14f, 231.29f, 211.1f, 231.3f, 211.05f, 231.3f)
                close()
                moveTo(235.38f, 224.32f)
                curveTo(235.34f, 224.32f, 235.3f, 224.31f, 235.27f, 224.29f)
                curveTo(235.21f, 224.27f, 235.16f, 224.21f, 235.14f, 224.15f)
                curveTo(235.12f, 224.09f, 235.13f, 224.02f, 235.15f, 223.96f)
                lineTo(238.9f, 216.25f)
                curveTo(238.93f, 216.2f, 238.98f, 216.15f, 239.04f, 216.13f)
                curveTo(239.1f, 216.11f, 239.17f, 216.12f, 239.23f, 216.14f)
                curveTo(239.28f, 216.17f, 239.33f, 216.22f, 239.35f, 216.28f)
                curveTo(239.37f, 216.34f, 239.37f, 216.41f, 239.34f, 216.47f)
                lineTo(235.6f, 224.18f)
                curveTo(235.58f, 224.22f, 235.55f, 224.26f, 235.51f, 224.28f)
                curveTo(235.47f, 224.31f, 235.42f, 224.32f, 235.38f, 224.32f)
                close()
                // Sliver from about (181.46, 200.35) to (187.62, 220.15), running down near the
                // first rectangle's left short side.
                moveTo(187.38f, 220.46f)
                curveTo(187.32f, 220.46f, 187.27f, 220.45f, 187.23f, 220.41f)
                curveTo(187.19f, 220.38f, 187.16f, 220.34f, 187.14f, 220.28f)
                lineTo(181.46f, 200.35f)
                curveTo(181.44f, 200.29f, 181.45f, 200.22f, 181.48f, 200.16f)
                curveTo(181.51f, 200.1f, 181.56f, 200.06f, 181.63f, 200.04f)
                curveTo(181.69f, 200.02f, 181.76f, 200.03f, 181.81f, 200.07f)
                curveTo(181.87f, 200.1f, 181.91f, 200.15f, 181.93f, 200.21f)
                lineTo(187.62f, 220.15f)
                curveTo(187.63f, 220.18f, 187.63f, 220.21f, 187.63f, 220.25f)
                curveTo(187.62f, 220.28f, 187.61f, 220.31f, 187.6f, 220.34f)
                curveTo(187.58f, 220.37f, 187.56f, 220.39f, 187.53f, 220.41f)
                curveTo(187.51f, 220.43f, 187.48f, 220.45f, 187.45f, 220.46f)
                curveTo(187.43f, 220.46f, 187.4f, 220.46f, 187.38f, 220.46f)
                close()
                moveTo(191.81f, 235.99f)
                curveTo(191.75f, 235.99f, 191.7f, 235.97f, 191.66f, 235.94f)
                curveTo(191.62f, 235.91f, 191.59f, 235.86f, 191.57f, 235.81f)
                lineTo(188.24f, 224.14f)
                curveTo(188.22f, 224.08f, 188.23f, 224.01f, 188.26f, 223.95f)
                curveTo(188.29f, 223.9f, 188.35f, 223.85f, 188.41f, 223.84f)
                curveTo(188.48f, 223.82f, 188.54f, 223.82f, 188.6f, 223.86f)
                curveTo(188.66f, 223.89f, 188.7f, 223.94f, 188.72f, 224.01f)
                lineTo(192.05f, 235.68f)
                curveTo(192.05f, 235.71f, 192.06f, 235.74f, 192.05f, 235.77f)
                curveTo(192.05f, 235.81f, 192.04f, 235.84f, 192.02f, 235.87f)
                curveTo(192.01f, 235.89f, 191.99f, 235.92f, 191.96f, 235.94f)
                curveTo(191.94f, 235.96f, 191.91f, 235.98f, 191.88f, 235.98f)
                curveTo(191.85f, 235.99f, 191.83f, 235.99f, 191.81f, 235.99f)
                close()
            }
        }.build().also { _GuidePic1 = it }
        // Returns the vector just built, the same instance now held in _GuidePic1, so the first
        // reader and every later reader get one object.
        return icon
    }

/**
 * File-private cache for the built vector. It is null until GuidePic1 is first read and then keeps
 * that vector, since nothing in this file resets it.
 */
private var _GuidePic1: ImageVector? = null
