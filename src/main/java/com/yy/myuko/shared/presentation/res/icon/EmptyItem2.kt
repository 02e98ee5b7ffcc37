/*
 * Builds a 120 by 86 vector image on first use and hands out the cached result through an
 * extension property on AppIcons. buildEmptyItem2 adds filled paths to an ImageVector.Builder in
 * drawing order, so each path paints over the ones before it: a translucent ellipse along the
 * bottom, two small dots, a ring-with-arms outline drawn twice, a rounded card drawn twice, and
 * two pill-shaped bars on the card. The lazy delegate runs the builder once and keeps the vector,
 * and the property getter is the only way to reach it.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * With LazyThreadSafetyMode.NONE no lock guards initialization, so the behavior of a first read
 * from several threads at once is undefined; after initialization every read returns the same
 * ImageVector instance.
 */
private val EmptyItem2Delegate: Lazy<ImageVector> = lazy(LazyThreadSafetyMode.NONE) { buildEmptyItem2() }

/**
 * The viewport matches the default size, so one path unit maps to one dp; with viewportWidth 120f
 * and defaultWidth 120.dp, x = 60 sits at 60.dp.
 */
private fun buildEmptyItem2(): ImageVector {
  val builder = ImageVector.Builder(
    name = "EmptyItem2",
    defaultWidth = 120.0.dp,
    defaultHeight = 86.0.dp,
    viewportWidth = 120.0f,
    viewportHeight = 86.0f,
  )
  // Gradient color stops: translucent dark gray fading to a denser dark gray
  val arcArgs0 = arrayOf(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A))
  // arcArgs1 to arcArgs4 repeat the stops of arcArgs0, and each array is spread into exactly one
  // gradient below, so editing one array changes only that path's fill.
  val arcArgs1 = arrayOf(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A))
  val arcArgs2 = arrayOf(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A))
  val arcArgs3 = arrayOf(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A))
  val arcArgs4 = arrayOf(0f to Color(0x421A1A1A), 1f to Color(0x751A1A1A))
  // Four cubic quarter-arcs trace an ellipse centred at (60, 71) with radii 60 and 15, starting at
  // (120, 71) and passing through (60, 86). The gradient runs upward from y 86 to y 56, so the
  // bottom edge gets the denser stop, and fillAlpha 0.5 further scales each stop's own alpha.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(120.0f, 71.0f)
      p.curveTo(120.0f, 79.28f, 93.14f, 86.0f, 60.0f, 86.0f)
      p.curveTo(26.86f, 86.0f, 0.0f, 79.28f, 0.0f, 71.0f)
      p.curveTo(0.0f, 62.72f, 26.86f, 56.0f, 60.0f, 56.0f)
      p.curveTo(93.14f, 56.0f, 120.0f, 62.72f, 120.0f, 71.0f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fill = Brush.linearGradient(*arcArgs0, start = Offset(120.0f, 86.0f), end = Offset(120.0f, 56.0f)),
    fillAlpha = 0.5f,
  )
  // Circle centred at (8, 23) with radius 3; its gradient spans exactly the 6-unit height from y
  // 26 up to y 20.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(11.0f, 23.0f)
      p.curveTo(11.0f, 24.66f, 9.66f, 26.0f, 8.0f, 26.0f)
      p.curveTo(6.34f, 26.0f, 5.0f, 24.66f, 5.0f, 23.0f)
      p.curveTo(5.0f, 21.34f, 6.34f, 20.0f, 8.0f, 20.0f)
      p.curveTo(9.66f, 20.0f, 11.0f, 21.34f, 11.0f, 23.0f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fill = Brush.linearGradient(*arcArgs1, start = Offset(11.0f, 26.0f), end = Offset(11.0f, 20.0f)),
    fillAlpha = 0.5f,
  )
  // Circle centred at (100.5, 4.5) with radius 4.5, touching the top edge of the viewport at y 0.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(105.0f, 4.5f)
      p.curveTo(105.0f, 6.99f, 102.99f, 9.0f, 100.5f, 9.0f)
      p.curveTo(98.01f, 9.0f, 96.0f, 6.99f, 96.0f, 4.5f)
      p.curveTo(96.0f, 2.01f, 98.01f, 0.0f, 100.5f, 0.0f)
      p.curveTo(102.99f, 0.0f, 105.0f, 2.01f, 105.0f, 4.5f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fill = Brush.linearGradient(*arcArgs2, start = Offset(105.0f, 9.0f), end = Offset(105.0f, 0.0f)),
    fillAlpha = 0.5f,
  )
  // The first subpath is a ring of radius 6.44 around (60.97, 6.44) with two straight arms
  // reaching (91.32, 20.75) and (29.46, 22.1). The second subpath is a circle of radius 3.57
  // inside the ring, and EvenOdd leaves that overlap unfilled, which makes it a hole.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(67.39f, 6.95f)
      p.lineTo(91.32f, 20.75f)
      p.lineTo(89.89f, 23.24f)
      p.lineTo(66.5f, 9.75f)
      p.curveTo(65.37f, 11.63f, 63.32f, 12.89f, 60.97f, 12.89f)
      p.curveTo(58.68f, 12.89f, 56.67f, 11.69f, 55.52f, 9.88f)
      p.lineTo(30.93f, 24.57f)
      p.lineTo(29.46f, 22.1f)
      p.lineTo(54.56f, 7.1f)
      p.curveTo(54.54f, 6.89f, 54.53f, 6.67f, 54.53f, 6.44f)
      p.curveTo(54.53f, 2.89f, 57.42f, 0.0f, 60.97f, 0.0f)
      p.curveTo(64.52f, 0.0f, 67.41f, 2.89f, 67.41f, 6.44f)
      p.curveTo(67.41f, 6.62f, 67.4f, 6.78f, 67.39f, 6.95f)
      p.close()
      p.moveTo(57.4f, 6.45f)
      p.curveTo(57.4f, 8.41f, 59.0f, 10.02f, 60.97f, 10.02f)
      p.curveTo(62.94f, 10.02f, 64.54f, 8.41f, 64.54f, 6.45f)
      p.curveTo(64.54f, 4.48f, 62.94f, 2.88f, 60.97f, 2.88f)
      p.curveTo(59.0f, 2.88f, 57.4f, 4.48f, 57.4f, 6.45f)
      p.close()
    }.nodes,
    pathFillType = PathFillType.EvenOdd,
    fill = SolidColor(Color.White)
  )
  // Repeats the previous geometry exactly; painting 0x1A1A1A at alpha 0.46 over the opaque white
  // copy yields a solid gray that does not depend on what lies behind the image.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(67.39f, 6.95f)
      p.lineTo(91.32f, 20.75f)
      p.lineTo(89.89f, 23.24f)
      p.lineTo(66.5f, 9.75f)
      p.curveTo(65.37f, 11.63f, 63.32f, 12.89f, 60.97f, 12.89f)
      p.curveTo(58.68f, 12.89f, 56.67f, 11.69f, 55.52f, 9.88f)
      p.lineTo(30.93f, 24.57f)
      p.lineTo(29.46f, 22.1f)
      p.lineTo(54.56f, 7.1f)
      p.curveTo(54.54f, 6.89f, 54.53f, 6.67f, 54.53f, 6.44f)
      p.curveTo(54.53f, 2.89f, 57.42f, 0.0f, 60.97f, 0.0f)
      p.curveTo(64.52f, 0.0f, 67.41f, 2.89f, 67.41f, 6.44f)
      p.curveTo(67.41f, 6.62f, 67.4f, 6.78f, 67.39f, 6.95f)
      p.close()
      p.moveTo(57.4f, 6.45f)
      p.curveTo(57.4f, 8.41f, 59.0f, 10.02f, 60.97f, 10.02f)
      p.curveTo(62.94f, 10.02f, 64.54f, 8.41f, 64.54f, 6.45f)
      p.curveTo(64.54f, 4.48f, 62.94f, 2.88f, 60.97f, 2.88f)
      p.curveTo(59.0f, 2.88f, 57.4f, 4.48f, 57.4f, 6.45f)
      p.close()
    }.nodes,
    pathFillType = PathFillType.EvenOdd,
    fillAlpha = 0.46f,
    fill = SolidColor(Color(0xFF1A1A1A))
  )
  // A second copy of the ring shape, slightly smaller (outer radius 6.11, hole radius 3.39) and
  // centred at (61.3, 7.22), which is 0.33 right of and 0.78 below the first copy, so the earlier
  // gray copy stays visible along its upper-left rim.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(67.39f, 7.7f)
      p.lineTo(90.08f, 20.78f)
      p.lineTo(88.72f, 23.14f)
      p.lineTo(66.54f, 10.35f)
      p.curveTo(65.47f, 12.13f, 63.52f, 13.32f, 61.3f, 13.32f)
      p.curveTo(59.13f, 13.32f, 57.22f, 12.18f, 56.14f, 10.47f)
      p.lineTo(32.82f, 24.4f)
      p.lineTo(31.42f, 22.06f)
      p.lineTo(55.22f, 7.84f)
      p.curveTo(55.2f, 7.63f, 55.19f, 7.43f, 55.19f, 7.22f)
      p.curveTo(55.19f, 3.85f, 57.93f, 1.11f, 61.3f, 1.11f)
      p.curveTo(64.67f, 1.11f, 67.41f, 3.85f, 67.41f, 7.22f)
      p.curveTo(67.41f, 7.38f, 67.4f, 7.54f, 67.39f, 7.7f)
      p.close()
      p.moveTo(57.92f, 7.22f)
      p.curveTo(57.92f, 9.08f, 59.43f, 10.6f, 61.3f, 10.6f)
      p.curveTo(63.17f, 10.6f, 64.68f, 9.08f, 64.69f, 7.22f)
      p.curveTo(64.69f, 5.35f, 63.17f, 3.83f, 61.3f, 3.83f)
      p.curveTo(59.43f, 3.83f, 57.92f, 5.35f, 57.92f, 7.22f)
      p.close()
    }.nodes,
    pathFillType = PathFillType.EvenOdd,
    fill = SolidColor(Color.White)
  )
  // The gradient axis points mostly downward and slightly right, from (10.14, 4.73) to (16.71,
  // 37.11); the point (61, 7) projects about 37% along it and (90, 21) about 96%, so the arms get
  // darker stops than the ring.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(67.39f, 7.7f)
      p.lineTo(90.08f, 20.78f)
      p.lineTo(88.72f, 23.14f)
      p.lineTo(66.54f, 10.35f)
      p.curveTo(65.47f, 12.13f, 63.52f, 13.32f, 61.3f, 13.32f)
      p.curveTo(59.13f, 13.32f, 57.22f, 12.18f, 56.14f, 10.47f)
      p.lineTo(32.82f, 24.4f)
      p.lineTo(31.42f, 22.06f)
      p.lineTo(55.22f, 7.84f)
      p.curveTo(55.2f, 7.63f, 55.19f, 7.43f, 55.19f, 7.22f)
      p.curveTo(55.19f, 3.85f, 57.93f, 1.11f, 61.3f, 1.11f)
      p.curveTo(64.67f, 1.11f, 67.41f, 3.85f, 67.41f, 7.22f)
      p.curveTo(67.41f, 7.38f, 67.4f, 7.54f, 67.39f, 7.7f)
      p.close()
      p.moveTo(57.92f, 7.22f)
      p.curveTo(57.92f, 9.08f, 59.43f, 10.6f, 61.3f, 10.6f)
      p.curveTo(63.17f, 10.6f, 64.68f, 9.08f, 64.69f, 7.22f)
      p.curveTo(64.69f, 5.35f, 63.17f, 3.83f, 61.3f, 3.83f)
      p.curveTo(59.43f, 3.83f, 57.92f, 5.35f, 57.92f, 7.22f)
      p.close()
    }.nodes,
    pathFillType = PathFillType.EvenOdd,
    fill = Brush.linearGradient(*arcArgs3, start = Offset(10.14f, 4.73f), end = Offset(16.71f, 37.11f)),
    fillAlpha = 0.3f,
  )
  // Rounded rectangle spanning x 23 to 95.95 and y 16.15 to 67.55, with corner radius 8.4 (31.4
  // minus 23).
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(87.55f, 67.55f)
      p.horizontalLineTo(31.4f)
      p.curveTo(26.76f, 67.55f, 23.0f, 63.79f, 23.0f, 59.15f)
      p.verticalLineTo(24.55f)
      p.curveTo(23.0f, 19.91f, 26.76f, 16.15f, 31.4f, 16.15f)
      p.horizontalLineTo(87.55f)
      p.curveTo(92.19f, 16.15f, 95.95f, 19.91f, 95.95f, 24.55f)
      p.verticalLineTo(59.15f)
      p.curveTo(95.95f, 63.79f, 92.19f, 67.55f, 87.55f, 67.55f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fill = SolidColor(Color.White)
  )
  // Same rectangle as the white base, tinted with a 0.26 alpha dark overlay to produce an opaque
  // light gray.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(87.55f, 67.55f)
      p.horizontalLineTo(31.4f)
      p.curveTo(26.76f, 67.55f, 23.0f, 63.79f, 23.0f, 59.15f)
      p.verticalLineTo(24.55f)
      p.curveTo(23.0f, 19.91f, 26.76f, 16.15f, 31.4f, 16.15f)
      p.horizontalLineTo(87.55f)
      p.curveTo(92.19f, 16.15f, 95.95f, 19.91f, 95.95f, 24.55f)
      p.verticalLineTo(59.15f)
      p.curveTo(95.95f, 63.79f, 92.19f, 67.55f, 87.55f, 67.55f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fillAlpha = 0.26f,
    fill = SolidColor(Color(0xFF1A1A1A))
  )
  // Second card spanning x 25.2 to 97 and y 18.12 to 68, corner radius 6.84. It starts right of
  // and below the first card and extends past it on the right and bottom, so the first card shows
  // only as strips along the left and top edges.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(90.17f, 68.0f)
      p.horizontalLineTo(32.04f)
      p.curveTo(28.26f, 68.0f, 25.2f, 64.94f, 25.2f, 61.17f)
      p.verticalLineTo(24.95f)
      p.curveTo(25.2f, 21.18f, 28.26f, 18.12f, 32.04f, 18.12f)
      p.horizontalLineTo(90.17f)
      p.curveTo(93.94f, 18.12f, 97.0f, 21.18f, 97.0f, 24.95f)
      p.verticalLineTo(61.17f)
      p.curveTo(97.0f, 64.94f, 93.94f, 68.0f, 90.17f, 68.0f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fill = SolidColor(Color.White)
  )
  // Same card as the white base, with a diagonal gradient at alpha 0.2 whose axis begins outside
  // the card at (-0.85, 25.87).
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(90.17f, 68.0f)
      p.horizontalLineTo(32.04f)
      p.curveTo(28.26f, 68.0f, 25.2f, 64.94f, 25.2f, 61.17f)
      p.verticalLineTo(24.95f)
      p.curveTo(25.2f, 21.18f, 28.26f, 18.12f, 32.04f, 18.12f)
      p.horizontalLineTo(90.17f)
      p.curveTo(93.94f, 18.12f, 97.0f, 21.18f, 97.0f, 24.95f)
      p.verticalLineTo(61.17f)
      p.curveTo(97.0f, 64.94f, 93.94f, 68.0f, 90.17f, 68.0f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fill = Brush.linearGradient(*arcArgs4, start = Offset(-0.85f, 25.87f), end = Offset(21.92f, 90.01f)),
    fillAlpha = 0.2f,
  )
  // Pill from x 35.03 to 72.26 and y 33.3 to 38.76; each end is a pair of curves forming a
  // semicircle of radius about 2.73.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(69.54f, 38.76f)
      p.horizontalLineTo(37.76f)
      p.curveTo(36.25f, 38.76f, 35.03f, 37.53f, 35.03f, 36.03f)
      p.curveTo(35.03f, 34.52f, 36.25f, 33.3f, 37.76f, 33.3f)
      p.horizontalLineTo(69.54f)
      p.curveTo(71.04f, 33.3f, 72.26f, 34.52f, 72.26f, 36.03f)
      p.curveTo(72.26f, 37.53f, 71.04f, 38.76f, 69.54f, 38.76f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fillAlpha = 0.26f,
    fill = SolidColor(Color(0xFF1A1A1A))
  )
  // Longer pill from x 35.03 to 85.1 and y 48.54 to 54.37, sharing the left edge of the bar above
  // it.
  builder.addPath(
    pathData = PathBuilder().also { p ->
      p.moveTo(82.19f, 54.37f)
      p.horizontalLineTo(37.94f)
      p.curveTo(36.33f, 54.37f, 35.03f, 53.06f, 35.03f, 51.45f)
      p.curveTo(35.03f, 49.85f, 36.33f, 48.54f, 37.94f, 48.54f)
      p.horizontalLineTo(82.19f)
      p.curveTo(83.8f, 48.54f, 85.1f, 49.85f, 85.1f, 51.45f)
      p.curveTo(85.1f, 53.06f, 83.8f, 54.37f, 82.19f, 54.37f)
      p.close()
    }.nodes,
    pathFillType = DefaultFillType,
    fillAlpha = 0.26f,
    fill = SolidColor(Color(0xFF1A1A1A))
  )
  // buildEmptyItem2 is private and is called only from the lazy delegate, so this build runs once
  // per delegate initialization.
  return builder.build()
}

/**
 * The getter never reads its receiver, so every AppIcons instance gets the same cached vector, and
 * the first read triggers buildEmptyItem2.
 */
public val AppIcons.EmptyItem2: ImageVector
  get() = EmptyItem2Delegate.value
