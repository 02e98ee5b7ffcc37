/*
 * Defines a 16 by 16 dp icon from one dark path at 46% fill alpha. It is built once on first read
 * through a top-level lazy delegate shared by every AppIcons receiver.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * LazyThreadSafetyMode.NONE takes no lock, so the builder runs on first access with no
 * synchronization between threads.
 */
public val AppIcons.Device: ImageVector by lazy(mode = LazyThreadSafetyMode.NONE) {
  ImageVector.Builder(
    name = "Device",
    defaultWidth = 16.dp,
    defaultHeight = 16.dp,
    viewportWidth = 16f,
    viewportHeight = 16f,
  ).apply {
    path(
      fill = SolidColor(Color(0xFF1A1A1A)),
      fillAlpha = 0.46f,
      stroke = null,
      strokeAlpha = 1f,
      strokeLineWidth = 0f,
      strokeLineCap = StrokeCap.Butt,
      strokeLineJoin = StrokeJoin.Miter,
      strokeLineMiter = 4f,
      pathFillType = PathFillType.NonZero
    ) {
      // A bar from x 2.15 to 13.85 and y 14.4 to 15.6, with 0.6-radius ends, stands apart from the
      // rectangle above, which ends at y 12.6.
      moveTo(13.25f, 14.4f)
      curveTo(13.581f, 14.4f, 13.85f, 14.669f, 13.85f, 15f)
      curveTo(13.85f, 15.331f, 13.581f, 15.6f, 13.25f, 15.6f)
      horizontalLineTo(2.75f)
      curveTo(2.419f, 15.6f, 2.15f, 15.331f, 2.15f, 15f)
      curveTo(2.15f, 14.669f, 2.419f, 14.4f, 2.75f, 14.4f)
      horizontalLineTo(13.25f)
      close()
      // The outer rectangle runs from 0.4 to 15.6 across and 0.4 to 12.6 down, with corner radius
      // 1.6, and is wound clockwise on screen.
      moveTo(14f, 0.4f)
      curveTo(14.884f, 0.4f, 15.6f, 1.116f, 15.6f, 2f)
      verticalLineTo(11f)
      curveTo(15.6f, 11.884f, 14.884f, 12.6f, 14f, 12.6f)
      horizontalLineTo(2f)
      curveTo(1.116f, 12.6f, 0.4f, 11.884f, 0.4f, 11f)
      verticalLineTo(2f)
      curveTo(0.4f, 1.116f, 1.116f, 0.4f, 2f, 0.4f)
      horizontalLineTo(14f)
      close()
      // This inner rectangle (1.6 to 14.4 by 1.6 to 11.4, radius 0.4) is wound the other way and
      // becomes a hole. Only a 1.2-wide border is drawn, since 1.6 − 0.4 = 1.2.
      moveTo(2f, 1.6f)
      curveTo(1.779f, 1.6f, 1.6f, 1.779f, 1.6f, 2f)
      verticalLineTo(11f)
      curveTo(1.6f, 11.221f, 1.779f, 11.4f, 2f, 11.4f)
      horizontalLineTo(14f)
      curveTo(14.221f, 11.4f, 14.4f, 11.221f, 14.4f, 11f)
      verticalLineTo(2f)
      curveTo(14.4f, 1.779f, 14.221f, 1.6f, 14f, 1.6f)
      horizontalLineTo(2f)
      close()
    }
  }.build()
}
