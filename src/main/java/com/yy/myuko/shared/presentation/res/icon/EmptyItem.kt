package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds the built vector after the first read of EmptyItem; it stays null until the getter has run
 * once and is then reused on every later read.
 */
private var emptyItemCache: ImageVector? = null

/**
 * Builds the empty-state illustration on first access and returns the cached ImageVector
 * afterwards, so callers receive the same object each time instead of rebuilding the twelve paths.
 */
val AppIcons.EmptyItem: ImageVector
    get() {
        // Once the cache is filled this early return skips all path construction below.
        if (emptyItemCache != null) {
            return emptyItemCache!!
        }
        // The viewport matches the default size (120 by 86), so one viewport unit is one dp when
        // the icon is drawn at its default size; scaling the size keeps the proportions.
        emptyItemCache = ImageVector.Builder(
            name = "EmptyItem",
            defaultWidth = 120.0.dp,
            defaultHeight = 86.0.dp,
            viewportWidth = 120.0f,
            viewportHeight = 86.0f
        ).apply {
            // Paths are painted in declaration order, later ones over earlier ones, so this
            // backdrop ellipse must come first to sit behind the panels.
            path(
                fill = Brush.linearGradient(0.0f to Color(1109006874), 1.0f to Color(1964644890), start = Offset(120.0f, 86.0f), end = Offset(120.0f, 56.0f)),
                fillAlpha = 0.4f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Traces an ellipse centred at (60, 71) with half-width 60 and half-height 15,
                // starting at the right point and going through bottom, left and top. Each control
                // point lies about 0.552 of the radius from its anchor (33.14 of 60, 8.28 of 15),
                // the usual cubic approximation of a quarter-ellipse.
                moveTo(120.0f, 71.0f)
                curveTo(120.0f, 79.28f, 93.14f, 86.0f, 60.0f, 86.0f)
                curveTo(26.86f, 86.0f, 0.0f, 79.28f, 0.0f, 71.0f)
                curveTo(0.0f, 62.72f, 26.86f, 56.0f, 60.0f, 56.0f)
                curveTo(93.14f, 56.0f, 120.0f, 62.72f, 120.0f, 71.0f)
                close()
            }
            // The gradient runs straight up from y 26 to y 20, the bottom and top of this circle,
            // so stop 0 lands on its lower edge, just as the ellipse's gradient spans y 86 to 56.
            path(
                fill = Brush.linearGradient(0.0f to Color(1109006874), 1.0f to Color(1964644890), start = Offset(11.0f, 26.0f), end = Offset(11.0f, 20.0f)),
                fillAlpha = 0.4f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Circle centred at (8, 23) with radius 3; the 1.66 control offsets are about
                // 0.553 of the radius.
                moveTo(11.0f, 23.0f)
                curveTo(11.0f, 24.66f, 9.66f, 26.0f, 8.0f, 26.0f)
                curveTo(6.34f, 26.0f, 5.0f, 24.66f, 5.0f, 23.0f)
                curveTo(5.0f, 21.34f, 6.34f, 20.0f, 8.0f, 20.0f)
                curveTo(9.66f, 20.0f, 11.0f, 21.34f, 11.0f, 23.0f)
                close()
            }
            // Same gradient stops and 0.4 alpha as the other two backdrop shapes, with start and
            // end set to this circle's own bottom and top.
            path(
                fill = Brush.linearGradient(0.0f to Color(1109006874), 1.0f to Color(1964644890), start = Offset(105.0f, 9.0f), end = Offset(105.0f, 0.0f)),
                fillAlpha = 0.4f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Circle centred at (100.5, 4.5) with radius 4.5; control offsets of 2.49 follow
                // the same 0.553 ratio.
                moveTo(105.0f, 4.5f)
                curveTo(105.0f, 6.99f, 102.99f, 9.0f, 100.5f, 9.0f)
                curveTo(98.01f, 9.0f, 96.0f, 6.99f, 96.0f, 4.5f)
                curveTo(96.0f, 2.01f, 98.01f, 0.0f, 100.5f, 0.0f)
                curveTo(102.99f, 0.0f, 105.0f, 2.01f, 105.0f, 4.5f)
                close()
            }
            // Darker copy of the right-hand tab, drawn first so the white tab laid over it leaves
            // its top edge showing as an outline.
            path(
                fill = SolidColor(Color(4279900698)),
                fillAlpha = 0.46f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Straight left edge at x 79.45 from y 32.01 to 65.88, with the right corners
                // rounded by a radius of about 5.7 (91.52 minus 85.79).
                moveTo(85.79f, 65.88f)
                horizontalLineTo(79.45f)
                verticalLineTo(32.01f)
                horizontalLineTo(85.79f)
                curveTo(88.96f, 32.01f, 91.52f, 34.56f, 91.52f, 37.71f)
                verticalLineTo(60.19f)
                curveTo(91.52f, 63.33f, 88.96f, 65.88f, 85.79f, 65.88f)
                close()
            }
            // White tab with the same outline moved 0.09 right and 1.37 down; that shift is what
            // uncovers the strip of the darker copy above it.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(85.88f, 67.25f)
                horizontalLineTo(79.54f)
                verticalLineTo(33.38f)
                horizontalLineTo(85.88f)
                curveTo(89.05f, 33.38f, 91.62f, 35.93f, 91.62f, 39.08f)
                verticalLineTo(61.56f)
                curveTo(91.62f, 64.7f, 89.05f, 67.25f, 85.88f, 67.25f)
                close()
            }
            // Repeats the white tab's exact coordinates, so at 0.2 alpha it tints that tab with a
            // diagonal gradient from upper left (75.16, 38.65) to lower right (98.17, 54.7).
            // Changing one tab's points without the other would leave an untinted sliver.
            path(
                fill = Brush.linearGradient(0.0f to Color(1109006874), 1.0f to Color(1964644890), start = Offset(75.16f, 38.65f), end = Offset(98.17f, 54.7f)),
                fillAlpha = 0.2f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(85.88f, 67.25f)
                horizontalLineTo(79.54f)
                verticalLineTo(33.38f)
                horizontalLineTo(85.88f)
                curveTo(89.05f, 33.38f, 91.62f, 35.93f, 91.62f, 39.08f)
                verticalLineTo(61.56f)
                curveTo(91.62f, 64.7f, 89.05f, 67.25f, 85.88f, 67.25f)
                close()
            }
            // White back sheet; the tinted copy below uses identical points, so both must be
            // edited together.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Runs from x 30.91 to 80.65 and y 1.6 to 66.42 with rounded corners, except the
                // bottom edge continues right to 84.92 and curves back up to x 80.65. That curl
                // meets the tab's left side near x 79.5.
                moveTo(30.91f, 7.76f)
                verticalLineTo(60.65f)
                curveTo(30.91f, 63.84f, 33.49f, 66.42f, 36.68f, 66.42f)
                horizontalLineTo(84.92f)
                // The first control point equals the current point, so this curve leaves the
                // bottom edge with no tangent and bends only toward (80.65, 66.21).
                curveTo(84.92f, 66.42f, 80.65f, 66.21f, 80.65f, 60.5f)
                verticalLineTo(7.39f)
                curveTo(80.65f, 4.2f, 78.07f, 1.62f, 74.88f, 1.62f)
                lineTo(37.09f, 1.6f)
                curveTo(33.9f, 1.59f, 30.91f, 4.58f, 30.91f, 7.76f)
                close()
            }
            // Overlays the white back sheet with the same outline at 0.26 alpha, giving it a tone
            // distinct from the front sheet.
            path(
                fill = SolidColor(Color(4279900698)),
                fillAlpha = 0.26f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(30.91f, 7.76f)
                verticalLineTo(60.65f)
                curveTo(30.91f, 63.84f, 33.49f, 66.42f, 36.68f, 66.42f)
                horizontalLineTo(84.92f)
                curveTo(84.92f, 66.42f, 80.65f, 66.21f, 80.65f, 60.5f)
                verticalLineTo(7.39f)
                curveTo(80.65f, 4.2f, 78.07f, 1.62f, 74.88f, 1.62f)
                lineTo(37.09f, 1.6f)
                curveTo(33.9f, 1.59f, 30.91f, 4.58f, 30.91f, 7.76f)
                close()
            }
            // Front sheet, the back outline shifted by about 1.4 right and 1.3 down; painted last
            // among the sheets so the tinted sheet shows only along its top and left edges.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Follows the same sequence of commands as the back sheet, with the bottom curl
                // reaching x 86.3 here.
                moveTo(32.37f, 8.66f)
                verticalLineTo(61.53f)
                curveTo(32.37f, 64.69f, 34.95f, 67.25f, 38.13f, 67.25f)
                horizontalLineTo(86.3f)
                curveTo(86.3f, 67.25f, 82.04f, 67.05f, 82.04f, 61.38f)
                verticalLineTo(8.68f)
                curveTo(82.04f, 5.52f, 79.46f, 2.96f, 76.28f, 2.96f)
                lineTo(38.14f, 2.94f)
                curveTo(34.96f, 2.93f, 32.37f, 5.49f, 32.37f, 8.66f)
                close()
            }
            // The four bars below share one pill shape: a height of 4.83 with ends rounded by a
            // radius of about 2.42. Their left ends all sit at x 39.16 and their tops step down by
            // 11.76 (15.26, 27.02, 38.78, 50.55).
            path(
                fill = SolidColor(Color(4279900698)),
                fillAlpha = 0.26f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Long bar whose straight section spans x 41.59 to 72.96; the rounded ends push
                // its full width out to 39.16 through 75.39.
                moveTo(72.96f, 20.09f)
                horizontalLineTo(41.59f)
                curveTo(40.25f, 20.09f, 39.16f, 19.01f, 39.16f, 17.67f)
                curveTo(39.16f, 16.34f, 40.25f, 15.26f, 41.59f, 15.26f)
                horizontalLineTo(72.96f)
                curveTo(74.3f, 15.26f, 75.39f, 16.34f, 75.39f, 17.67f)
                curveTo(75.39f, 19.0f, 74.3f, 20.09f, 72.96f, 20.09f)
                close()
            }
            // Second long bar, the first one moved down by 11.76 with the same x extent.
            path(
                fill = SolidColor(Color(4279900698)),
                fillAlpha = 0.26f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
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
            // The two lower bars are shorter, ending at x 64.93 rather than 75.39.
            path(
                fill = SolidColor(Color(4279900698)),
                fillAlpha = 0.26f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Third bar, whose straight section ends at x 62.5 before the right-hand rounded
                // cap.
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
                fill = SolidColor(Color(4279900698)),
                fillAlpha = 0.26f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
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
        // Returns the instance just built and stored, so this first call and every later call give
        // back the same object.
        return emptyItemCache!!
    }
