/*
 * Defines a 20 by 20 dp icon from one dark path at 66% fill alpha, built lazily once and shared by
 * all AppIcons receivers. A rounded rectangle with a stem and foot is traced first, then a dot and
 * two arcs inside it.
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
 * There is no locking: the vector is built on first read and kept by the delegate.
 */
public val AppIcons.DeviceWifi: ImageVector by lazy(mode = LazyThreadSafetyMode.NONE) {
  ImageVector.Builder(
    name = "DeviceWifi",
    defaultWidth = 20.dp,
    defaultHeight = 20.dp,
    viewportWidth = 20f,
    viewportHeight = 20f,
  ).apply {
    path(
      fill = SolidColor(Color(0xFF1A1A1A)),
      fillAlpha = 0.66f,
      stroke = null,
      strokeAlpha = 1f,
      strokeLineWidth = 0f,
      strokeLineCap = StrokeCap.Butt,
      strokeLineJoin = StrokeJoin.Miter,
      strokeLineMiter = 4f,
      pathFillType = PathFillType.NonZero
    ) {
      // One closed outline covers the rectangle (0.5 to 19.5 by 0.5 to 15.425, corner radius
      // 2.625), a stem from x 9.25 to 10.751, and a foot bar from x 4.39 to 15.61 at y 17.76 to
      // 19.26.
      moveTo(16.875f, 0.5f)
      curveTo(18.325f, 0.501f, 19.5f, 1.675f, 19.5f, 3.125f)
      verticalLineTo(12.799f)
      curveTo(19.5f, 14.249f, 18.325f, 15.425f, 16.875f, 15.425f)
      horizontalLineTo(10.751f)
      verticalLineTo(17.76f)
      horizontalLineTo(14.861f)
      curveTo(15.275f, 17.76f, 15.611f, 18.096f, 15.612f, 18.51f)
      curveTo(15.612f, 18.924f, 15.275f, 19.26f, 14.861f, 19.26f)
      horizontalLineTo(5.139f)
      curveTo(4.725f, 19.26f, 4.39f, 18.924f, 4.39f, 18.51f)
      curveTo(4.39f, 18.096f, 4.725f, 17.76f, 5.139f, 17.76f)
      horizontalLineTo(9.25f)
      verticalLineTo(15.425f)
      horizontalLineTo(3.125f)
      curveTo(1.675f, 15.425f, 0.5f, 14.249f, 0.5f, 12.799f)
      verticalLineTo(3.125f)
      curveTo(0.5f, 1.675f, 1.675f, 0.5f, 3.125f, 0.5f)
      horizontalLineTo(16.875f)
      close()
      // This inner rectangle (2 to 18 by 2 to 13.925, radius 1.125) is wound the other way and is
      // cut out, leaving a 1.5-wide rim.
      moveTo(3.125f, 2f)
      curveTo(2.504f, 2f, 2f, 2.504f, 2f, 3.125f)
      verticalLineTo(12.799f)
      curveTo(2f, 13.42f, 2.504f, 13.925f, 3.125f, 13.925f)
      horizontalLineTo(16.875f)
      curveTo(17.496f, 13.925f, 17.999f, 13.42f, 17.999f, 12.799f)
      verticalLineTo(3.125f)
      curveTo(17.999f, 2.504f, 17.496f, 2f, 16.875f, 2f)
      horizontalLineTo(3.125f)
      close()
      // Four curves approximate a dot centred at (10, 11.224) with a radius of about 0.864.
      moveTo(10f, 10.36f)
      curveTo(10.477f, 10.36f, 10.864f, 10.747f, 10.864f, 11.224f)
      curveTo(10.864f, 11.702f, 10.477f, 12.089f, 10f, 12.089f)
      curveTo(9.523f, 12.089f, 9.136f, 11.702f, 9.136f, 11.224f)
      curveTo(9.136f, 10.747f, 9.523f, 10.36f, 10f, 10.36f)
      close()
      // A cubic's midpoint is (P0 + 3·P1 + 3·P2 + P3)/8. So the top curve reaches y (8.89 +
      // 6·6.969 + 8.89)/8 ≈ 7.45 and the return curve about 8.95, giving a 1.5-wide arc with
      // rounded tips.
      moveTo(6.849f, 8.89f)
      curveTo(8.579f, 6.969f, 11.42f, 6.969f, 13.149f, 8.89f)
      curveTo(13.426f, 9.198f, 13.402f, 9.673f, 13.094f, 9.95f)
      curveTo(12.787f, 10.227f, 12.312f, 10.202f, 12.035f, 9.894f)
      curveTo(10.901f, 8.634f, 9.099f, 8.635f, 7.965f, 9.894f)
      curveTo(7.688f, 10.202f, 7.213f, 10.227f, 6.906f, 9.95f)
      curveTo(6.598f, 9.673f, 6.572f, 9.198f, 6.849f, 8.89f)
      close()
      // The same construction gives a wider arc from x 4.9 to 15.1, whose band spans y ≈ 4.21 to
      // 5.71 at the centre.
      moveTo(4.905f, 6.545f)
      curveTo(7.708f, 3.43f, 12.29f, 3.43f, 15.094f, 6.545f)
      curveTo(15.371f, 6.853f, 15.346f, 7.327f, 15.038f, 7.604f)
      curveTo(14.73f, 7.881f, 14.257f, 7.856f, 13.979f, 7.549f)
      curveTo(11.772f, 5.096f, 8.228f, 5.096f, 6.021f, 7.549f)
      curveTo(5.743f, 7.857f, 5.269f, 7.881f, 4.961f, 7.604f)
      curveTo(4.653f, 7.327f, 4.628f, 6.853f, 4.905f, 6.545f)
      close()
    }
  }.build()
}
