/*
 * Builds light and dark variants of one vector illustration, each 120 by 86. Each variant is
 * cached in a lazy top-level value and exposed through an extension property on AppIcons. A single
 * builder takes a name and a dark flag and picks the base, accent and gradient colors and alphas
 * from that flag. It then stacks filled paths in a fixed order, so each later path paints over the
 * earlier ones. Several shapes are added twice with identical geometry: first an opaque base-color
 * fill, then a translucent accent or gradient layer on top. No path is stroked.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

// 占位符2 的浅色与深色变体分别懒加载缓存。
private val emptyPlaceholder2Icon: ImageVector by lazy(LazyThreadSafetyMode.NONE) {
  // With LazyThreadSafetyMode.NONE the first read runs this builder without locking, so reads
  // racing on different threads may each build a copy; later reads return the stored instance.
  buildEmptyPlaceholder2(
    name = "EmptyPlaceholder2",
    isDark = false
  )
}
/**
 * Built separately from the light variant, so reading only one of the two properties never builds
 * the other, and the two vectors carry different names.
 */
private val emptyPlaceholder2DarkIcon: ImageVector by lazy(LazyThreadSafetyMode.NONE) {
  buildEmptyPlaceholder2(
    name = "EmptyPlaceholder2Dark",
    isDark = true
  )
}

/**
 * 占位符2 ImageVector
 */
private fun buildEmptyPlaceholder2(
  name: String,
  isDark: Boolean
): ImageVector {
  // Shared defaults passed to every addPath below. A zero stroke width together with a null stroke
  // brush draws no outline, and trimming from 0 to 1 with no offset keeps each whole path.
  // fillAlpha 1 is used only by the opaque contentColor layers.
  val fillAlpha = 1f
  val strokeAlpha = 1f
  val strokeLineWidth = 0f
  val strokeLineCap = StrokeCap.Butt
  val strokeLineJoin = StrokeJoin.Miter
  val strokeLineMiter = 4f
  val trimPathStart = 0f
  val trimPathEnd = 1f
  val trimPathOffset = 0f
  
  // 深色模式下的颜色调整
  val contentColor = if (isDark) Color(0xFF121212) else Color.White
  val accentColor = if (isDark) Color.White else Color(0xFF1A1A1A)
  
  // These colors carry their own alpha in the high byte of the ARGB value, and Compose multiplies
  // it by each path's fillAlpha. A gradient therefore ends up fainter than either number alone
  // would make it.
  val gradientStartColor = if (isDark) Color(0x42FFFFFF) else Color(0x421A1A1A)
  val gradientEndColor = if (isDark) Color(0x75FFFFFF) else Color(0x751A1A1A)
  
  // contentAlpha is the fillAlpha of the three gradient shapes added first. accentAlpha is used
  // only by the gradient layer over the shifted plate. Dark mode raises both, e.g. contentAlpha
  // goes from 0.4 to 0.5.
  val contentAlpha = if (isDark) 0.5f else 0.4f
  val accentAlpha = if (isDark) 0.3f else 0.2f

  // The viewport of 120 by 86 matches the default size of 120 by 86 dp, so at default size one
  // path unit is one dp. Paths are drawn in the order they are added.
  return ImageVector.Builder(
    name = name,
    defaultWidth = 120.dp,
    defaultHeight = 86.dp,
    viewportWidth = 120f,
    viewportHeight = 86f
  ).apply {
    // The gradient's start and end share x, so it is vertical: gradientStartColor sits at the
    // ellipse's bottom y 86 and gradientEndColor at its top y 56.
    addPath(
      pathData = PathBuilder().apply {
        // Ellipse centred at (60, 71) with radii 60 and 15, filling the band from y 56 to 86. Each
        // quarter is a cubic whose control points sit about 0.552 of the radius from the ends. For
        // example, 0.552 × 60 ≈ 33.14 gives x 93.14 and 26.86, and 0.552 × 15 ≈ 8.28 gives y 79.28
        // and 62.72.
        moveTo(120f, 71f)
        curveTo(120f, 79.28f, 93.14f, 86f, 60f, 86f)
        curveTo(26.86f, 86f, 0f, 79.28f, 0f, 71f)
        curveTo(0f, 62.72f, 26.86f, 56f, 60f, 56f)
        curveTo(93.14f, 56f, 120f, 62.72f, 120f, 71f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = Brush.linearGradient(
        0.0f to gradientStartColor,
        1.0f to gradientEndColor,
        start = Offset(120f, 86f),
        end = Offset(120f, 56f)
      ),
      fillAlpha = contentAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Circle centred at (8, 23) with radius 3, built the same way: 3 × 0.552 ≈ 1.66 gives 24.66
    // and 21.34. Its gradient runs from the bottom edge y 26 up to the top edge y 20.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(11f, 23f)
        curveTo(11f, 24.66f, 9.66f, 26f, 8f, 26f)
        curveTo(6.34f, 26f, 5f, 24.66f, 5f, 23f)
        curveTo(5f, 21.34f, 6.34f, 20f, 8f, 20f)
        curveTo(9.66f, 20f, 11f, 21.34f, 11f, 23f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = Brush.linearGradient(
        0.0f to gradientStartColor,
        1.0f to gradientEndColor,
        start = Offset(11f, 26f),
        end = Offset(11f, 20f)
      ),
      fillAlpha = contentAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Circle centred at (100.5, 4.5) with radius 4.5, touching the viewport's top edge at y 0.
    // Here 4.5 × 0.552 ≈ 2.49 yields the control values 6.99 and 2.01.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(105f, 4.5f)
        curveTo(105f, 6.99f, 102.99f, 9f, 100.5f, 9f)
        curveTo(98.01f, 9f, 96f, 6.99f, 96f, 4.5f)
        curveTo(96f, 2.01f, 98.01f, 0f, 100.5f, 0f)
        curveTo(102.99f, 0f, 105f, 2.01f, 105f, 4.5f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = Brush.linearGradient(
        0.0f to gradientStartColor,
        1.0f to gradientEndColor,
        start = Offset(105f, 9f),
        end = Offset(105f, 0f)
      ),
      fillAlpha = contentAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Back plate outline. It runs from the bottom of x 40.09 up to y about 5, left to 35.3, down
    // the rounded left edge to 69.68, right to 78.46, and back in along y 63.72. Its inner
    // boundary follows the front sheet's left edge near x 40 and bottom edge near y 63.7. The
    // plate therefore shows as an L-shaped margin left of and below that sheet.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(46.53f, 63.72f)
        curveTo(42.97f, 63.72f, 40.09f, 60.86f, 40.09f, 57.33f)
        verticalLineTo(5.09f)
        // A tiny curve of about 0.13 units bends the vertical edge into the top segment.
        curveTo(40.09f, 5.04f, 40.09f, 5.0f, 40.1f, 4.96f)
        horizontalLineTo(35.3f)
        curveTo(32.54f, 4.96f, 30.31f, 7.18f, 30.31f, 9.91f)
        verticalLineTo(64.72f)
        curveTo(30.31f, 67.46f, 32.54f, 69.68f, 35.3f, 69.68f)
        horizontalLineTo(73.47f)
        curveTo(76.23f, 69.68f, 78.46f, 67.46f, 78.46f, 64.72f)
        verticalLineTo(63.72f)
        horizontalLineTo(46.53f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = contentColor),
      fillAlpha = fillAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Same outline as the opaque plate above, repainted with accentColor at 0.46. It is drawn
    // after the plate, so the tint sits on a solid base rather than on whatever lies behind the
    // icon.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(46.53f, 63.72f)
        curveTo(42.97f, 63.72f, 40.09f, 60.86f, 40.09f, 57.33f)
        verticalLineTo(5.09f)
        curveTo(40.09f, 5.04f, 40.09f, 5.0f, 40.1f, 4.96f)
        horizontalLineTo(35.3f)
        curveTo(32.54f, 4.96f, 30.31f, 7.18f, 30.31f, 9.91f)
        verticalLineTo(64.72f)
        curveTo(30.31f, 67.46f, 32.54f, 69.68f, 35.3f, 69.68f)
        horizontalLineTo(73.47f)
        curveTo(76.23f, 69.68f, 78.46f, 67.46f, 78.46f, 64.72f)
        verticalLineTo(63.72f)
        horizontalLineTo(46.53f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.46f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Second copy of the plate, shifted about 1.62 right and 0.09 up. It is added later, so it
    // covers most of the first pair, leaving mainly a 1.62-wide strip along their left edge.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(48.15f, 63.63f)
        curveTo(44.59f, 63.63f, 41.71f, 60.77f, 41.71f, 57.24f)
        verticalLineTo(4.99f)
        curveTo(41.71f, 4.95f, 41.71f, 4.91f, 41.72f, 4.87f)
        horizontalLineTo(36.92f)
        curveTo(34.16f, 4.87f, 31.93f, 7.09f, 31.93f, 9.82f)
        verticalLineTo(64.63f)
        curveTo(31.93f, 67.37f, 34.16f, 69.59f, 36.92f, 69.59f)
        horizontalLineTo(75.09f)
        curveTo(77.85f, 69.59f, 80.08f, 67.37f, 80.08f, 64.63f)
        verticalLineTo(63.63f)
        // lineTo with an unchanged y draws the same segment that horizontalLineTo draws in the
        // first copy.
        lineTo(48.15f, 63.63f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = contentColor),
      fillAlpha = fillAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Gradient overlay at accentAlpha on the shifted plate, with a diagonal line from (14.46,
    // 14.92) to (58.18, 78.61). The shape's corners project onto roughly 0.02 to 1.06 of that
    // line. Nearly the whole ramp shows, and under the default clamp mode the far corner takes
    // gradientEndColor.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(48.15f, 63.63f)
        curveTo(44.59f, 63.63f, 41.71f, 60.77f, 41.71f, 57.24f)
        verticalLineTo(4.99f)
        curveTo(41.71f, 4.95f, 41.71f, 4.91f, 41.72f, 4.87f)
        horizontalLineTo(36.92f)
        curveTo(34.16f, 4.87f, 31.93f, 7.09f, 31.93f, 9.82f)
        verticalLineTo(64.63f)
        curveTo(31.93f, 67.37f, 34.16f, 69.59f, 36.92f, 69.59f)
        horizontalLineTo(75.09f)
        curveTo(77.85f, 69.59f, 80.08f, 67.37f, 80.08f, 64.63f)
        verticalLineTo(63.63f)
        lineTo(48.15f, 63.63f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = Brush.linearGradient(
        0.0f to gradientStartColor,
        1.0f to gradientEndColor,
        start = Offset(14.46f, 14.92f),
        end = Offset(58.18f, 78.61f)
      ),
      fillAlpha = accentAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Front sheet: a rounded rectangle from x 40.27 to 88.43 and y 0.12 to 63.71, with a corner
    // radius of about 6.2 (46.45 − 40.27 = 6.18). It is painted opaque over the plates.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(82.25f, 63.71f)
        horizontalLineTo(46.45f)
        curveTo(43.04f, 63.71f, 40.27f, 60.97f, 40.27f, 57.58f)
        verticalLineTo(6.26f)
        curveTo(40.27f, 2.87f, 43.04f, 0.12f, 46.45f, 0.12f)
        horizontalLineTo(82.25f)
        curveTo(85.66f, 0.12f, 88.43f, 2.87f, 88.43f, 6.26f)
        verticalLineTo(57.58f)
        curveTo(88.43f, 60.96f, 85.66f, 63.71f, 82.25f, 63.71f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = contentColor),
      fillAlpha = fillAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Accent tint at 0.26 over the same front-sheet outline.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(82.25f, 63.71f)
        horizontalLineTo(46.45f)
        curveTo(43.04f, 63.71f, 40.27f, 60.97f, 40.27f, 57.58f)
        verticalLineTo(6.26f)
        curveTo(40.27f, 2.87f, 43.04f, 0.12f, 46.45f, 0.12f)
        horizontalLineTo(82.25f)
        curveTo(85.66f, 0.12f, 88.43f, 2.87f, 88.43f, 6.26f)
        verticalLineTo(57.58f)
        curveTo(88.43f, 60.96f, 85.66f, 63.71f, 82.25f, 63.71f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.26f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Shifted copy of the sheet, about 1.44 right and 0.08 up, opaque and drawn later. Of the
    // tinted sheet, mainly the strip between x 40.27 and 41.71 stays visible.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(83.69f, 63.63f)
        horizontalLineTo(47.89f)
        curveTo(44.48f, 63.63f, 41.71f, 60.88f, 41.71f, 57.49f)
        verticalLineTo(6.18f)
        curveTo(41.71f, 2.79f, 44.48f, 0.04f, 47.89f, 0.04f)
        horizontalLineTo(83.69f)
        curveTo(87.1f, 0.04f, 89.87f, 2.79f, 89.87f, 6.18f)
        verticalLineTo(57.49f)
        curveTo(89.87f, 60.88f, 87.1f, 63.63f, 83.69f, 63.63f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = contentColor),
      fillAlpha = fillAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // First of four rounded bars on the front sheet. Each is 2.6 high with corners of about 0.92,
    // and their tops sit at 8.34, 17.81, 27.41 and 37.59. All use accentColor at 0.26 and are
    // drawn after the opaque sheet, so they show on it.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(83.58f, 10.94f)
        horizontalLineTo(48.19f)
        curveTo(47.68f, 10.94f, 47.27f, 10.53f, 47.27f, 10.03f)
        verticalLineTo(9.26f)
        curveTo(47.27f, 8.75f, 47.68f, 8.34f, 48.19f, 8.34f)
        horizontalLineTo(83.58f)
        curveTo(84.09f, 8.34f, 84.5f, 8.75f, 84.5f, 9.26f)
        verticalLineTo(10.03f)
        curveTo(84.5f, 10.53f, 84.09f, 10.94f, 83.58f, 10.94f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.26f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Second bar: the same shape moved down 9.47, from a top of 8.34 to 17.81.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(83.58f, 20.41f)
        horizontalLineTo(48.19f)
        curveTo(47.68f, 20.41f, 47.27f, 20.0f, 47.27f, 19.5f)
        verticalLineTo(18.73f)
        curveTo(47.27f, 18.22f, 47.68f, 17.81f, 48.19f, 17.81f)
        horizontalLineTo(83.58f)
        curveTo(84.09f, 17.81f, 84.5f, 18.22f, 84.5f, 18.73f)
        verticalLineTo(19.5f)
        curveTo(84.5f, 20.0f, 84.09f, 20.41f, 83.58f, 20.41f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.26f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Third bar, 9.6 below the second.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(83.58f, 30.01f)
        horizontalLineTo(48.19f)
        curveTo(47.68f, 30.01f, 47.27f, 29.6f, 47.27f, 29.09f)
        verticalLineTo(28.32f)
        curveTo(47.27f, 27.82f, 47.68f, 27.41f, 48.19f, 27.41f)
        horizontalLineTo(83.58f)
        curveTo(84.09f, 27.41f, 84.5f, 27.82f, 84.5f, 28.32f)
        verticalLineTo(29.09f)
        curveTo(84.5f, 29.6f, 84.09f, 30.01f, 83.58f, 30.01f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.26f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Last bar, about 10.18 lower. It is shortened to a width of 15.76, against 37.23 for the
    // three bars above.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(62.1f, 40.19f)
        horizontalLineTo(48.19f)
        curveTo(47.68f, 40.19f, 47.27f, 39.78f, 47.27f, 39.28f)
        verticalLineTo(38.51f)
        curveTo(47.27f, 38.0f, 47.68f, 37.59f, 48.19f, 37.59f)
        horizontalLineTo(62.1f)
        curveTo(62.61f, 37.59f, 63.03f, 38.0f, 63.03f, 38.51f)
        verticalLineTo(39.28f)
        curveTo(63.03f, 39.78f, 62.61f, 40.19f, 62.1f, 40.19f)
        close()
      }.nodes,
      pathFillType = PathFillType.NonZero,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.26f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Ring with a rounded arm. The outer contour circles (72.94, 49.46) with a radius of about
    // 16.5 and leaves it between (88.61, 54.76) and (83.14, 62.4) to form an arm reaching past x
    // 100. The second subpath is a circle of radius about 9.93 on nearly the same centre. EvenOdd
    // makes that inner circle a hole whatever direction either contour runs, leaving a band about
    // 6.6 wide.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(88.61f, 54.76f)
        lineTo(99.69f, 63.47f)
        curveTo(101.73f, 65.07f, 102.08f, 68.01f, 100.46f, 70.04f)
        curveTo(98.85f, 72.06f, 95.88f, 72.41f, 93.84f, 70.81f)
        lineTo(83.14f, 62.4f)
        curveTo(80.32f, 64.58f, 76.79f, 65.9f, 72.94f, 65.9f)
        curveTo(63.82f, 65.9f, 56.39f, 58.52f, 56.39f, 49.46f)
        curveTo(56.39f, 40.4f, 63.82f, 33.03f, 72.94f, 33.03f)
        curveTo(82.07f, 33.03f, 89.5f, 40.4f, 89.5f, 49.46f)
        curveTo(89.5f, 51.32f, 89.18f, 53.1f, 88.61f, 54.76f)
        close()
        moveTo(72.95f, 37.62f)
        curveTo(66.37f, 37.62f, 61.02f, 42.93f, 61.02f, 49.46f)
        curveTo(61.02f, 55.99f, 66.37f, 61.3f, 72.95f, 61.3f)
        curveTo(79.52f, 61.3f, 84.87f, 55.99f, 84.87f, 49.46f)
        curveTo(84.87f, 42.93f, 79.52f, 37.62f, 72.95f, 37.62f)
        close()
      }.nodes,
      pathFillType = PathFillType.EvenOdd,
      name = "",
      fill = SolidColor(value = contentColor),
      fillAlpha = fillAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Same ring repainted with accentColor at 0.46 over its opaque base. EvenOdd keeps the hole
    // empty in this layer too.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(88.61f, 54.76f)
        lineTo(99.69f, 63.47f)
        curveTo(101.73f, 65.07f, 102.08f, 68.01f, 100.46f, 70.04f)
        curveTo(98.85f, 72.06f, 95.88f, 72.41f, 93.84f, 70.81f)
        lineTo(83.14f, 62.4f)
        curveTo(80.32f, 64.58f, 76.79f, 65.9f, 72.94f, 65.9f)
        curveTo(63.82f, 65.9f, 56.39f, 58.52f, 56.39f, 49.46f)
        curveTo(56.39f, 40.4f, 63.82f, 33.03f, 72.94f, 33.03f)
        curveTo(82.07f, 33.03f, 89.5f, 40.4f, 89.5f, 49.46f)
        curveTo(89.5f, 51.32f, 89.18f, 53.1f, 88.61f, 54.76f)
        close()
        moveTo(72.95f, 37.62f)
        curveTo(66.37f, 37.62f, 61.02f, 42.93f, 61.02f, 49.46f)
        curveTo(61.02f, 55.99f, 66.37f, 61.3f, 72.95f, 61.3f)
        curveTo(79.52f, 61.3f, 84.87f, 55.99f, 84.87f, 49.46f)
        curveTo(84.87f, 42.93f, 79.52f, 37.62f, 72.95f, 37.62f)
        close()
      }.nodes,
      pathFillType = PathFillType.EvenOdd,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.46f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Shifted copy of the ring, about 1.05 right and 0.66 up, opaque and drawn later. Thin
    // crescents of the tinted ring stay uncovered where the two offset copies differ.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(89.66f, 54.1f)
        lineTo(100.74f, 62.81f)
        curveTo(102.78f, 64.41f, 103.13f, 67.35f, 101.51f, 69.38f)
        curveTo(99.9f, 71.41f, 96.93f, 71.75f, 94.89f, 70.15f)
        lineTo(84.19f, 61.74f)
        curveTo(81.37f, 63.93f, 77.83f, 65.24f, 73.99f, 65.24f)
        curveTo(64.86f, 65.24f, 57.44f, 57.86f, 57.44f, 48.8f)
        curveTo(57.44f, 39.74f, 64.86f, 32.37f, 73.99f, 32.37f)
        curveTo(83.12f, 32.37f, 90.55f, 39.74f, 90.55f, 48.8f)
        curveTo(90.55f, 50.66f, 90.23f, 52.44f, 89.66f, 54.1f)
        close()
        moveTo(73.99f, 36.96f)
        curveTo(67.42f, 36.96f, 62.07f, 42.27f, 62.07f, 48.8f)
        curveTo(62.07f, 55.33f, 67.42f, 60.64f, 73.99f, 60.64f)
        curveTo(80.57f, 60.64f, 85.92f, 55.33f, 85.92f, 48.8f)
        curveTo(85.92f, 42.27f, 80.57f, 36.96f, 73.99f, 36.96f)
        close()
      }.nodes,
      pathFillType = PathFillType.EvenOdd,
      name = "",
      fill = SolidColor(value = contentColor),
      fillAlpha = fillAlpha,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
    // Tint at 0.26 over the shifted ring. As the last path drawn, nothing is painted over it.
    addPath(
      pathData = PathBuilder().apply {
        moveTo(89.66f, 54.1f)
        lineTo(100.74f, 62.81f)
        curveTo(102.78f, 64.41f, 103.13f, 67.35f, 101.51f, 69.38f)
        curveTo(99.9f, 71.41f, 96.93f, 71.75f, 94.89f, 70.15f)
        lineTo(84.19f, 61.74f)
        curveTo(81.37f, 63.93f, 77.83f, 65.24f, 73.99f, 65.24f)
        curveTo(64.86f, 65.24f, 57.44f, 57.86f, 57.44f, 48.8f)
        curveTo(57.44f, 39.74f, 64.86f, 32.37f, 73.99f, 32.37f)
        curveTo(83.12f, 32.37f, 90.55f, 39.74f, 90.55f, 48.8f)
        curveTo(90.55f, 50.66f, 90.23f, 52.44f, 89.66f, 54.1f)
        close()
        moveTo(73.99f, 36.96f)
        curveTo(67.42f, 36.96f, 62.07f, 42.27f, 62.07f, 48.8f)
        curveTo(62.07f, 55.33f, 67.42f, 60.64f, 73.99f, 60.64f)
        curveTo(80.57f, 60.64f, 85.92f, 55.33f, 85.92f, 48.8f)
        curveTo(85.92f, 42.27f, 80.57f, 36.96f, 73.99f, 36.96f)
        close()
      }.nodes,
      pathFillType = PathFillType.EvenOdd,
      name = "",
      fill = SolidColor(value = accentColor),
      fillAlpha = 0.26f,
      stroke = null,
      strokeAlpha = strokeAlpha,
      strokeLineWidth = strokeLineWidth,
      strokeLineCap = strokeLineCap,
      strokeLineJoin = strokeLineJoin,
      strokeLineMiter = strokeLineMiter,
      trimPathStart = trimPathStart,
      trimPathEnd = trimPathEnd,
      trimPathOffset = trimPathOffset
    )
  }.build()
}

/**
 * Each read returns the cached light vector, and the first read runs the builder.
 */
val AppIcons.EmptyPlaceholder2: ImageVector
  get() = emptyPlaceholder2Icon

/**
 * Dark counterpart. Neither property chooses a variant by itself, so callers pick one of the two.
 */
val AppIcons.EmptyPlaceholder2Dark: ImageVector
  get() = emptyPlaceholder2DarkIcon
