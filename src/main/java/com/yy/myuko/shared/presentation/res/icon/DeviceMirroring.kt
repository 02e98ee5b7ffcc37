/*
 * Defines a 20 by 20 dp icon from one dark path at 66% fill alpha, built lazily once and shared by
 * every AppIcons receiver. Its subpaths are a chevron, a frame open along the bottom, and a T
 * shape and a V shape inside the frame.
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
 * The lazy delegate is unsynchronized: the first reader builds the vector, and later reads return
 * it.
 */
public val AppIcons.DeviceMirroring: ImageVector by lazy(mode = LazyThreadSafetyMode.NONE) {
  ImageVector.Builder(
    name = "DeviceMirroring",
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
      // The chevron peaks near (10, 15.5), and its arms reach about x 5.6 and 14.4 at y 19.4. The
      // inner vertex at (10, 17.151) sets the band's width.
      moveTo(9.584f, 15.626f)
      curveTo(9.836f, 15.458f, 10.164f, 15.458f, 10.416f, 15.626f)
      lineTo(14.166f, 18.126f)
      curveTo(14.511f, 18.356f, 14.604f, 18.822f, 14.374f, 19.166f)
      curveTo(14.144f, 19.511f, 13.678f, 19.604f, 13.334f, 19.374f)
      lineTo(10f, 17.151f)
      lineTo(6.666f, 19.374f)
      curveTo(6.322f, 19.604f, 5.856f, 19.511f, 5.626f, 19.166f)
      curveTo(5.397f, 18.822f, 5.489f, 18.356f, 5.834f, 18.126f)
      lineTo(9.584f, 15.626f)
      close()
      // The frame is 1.5 wide, with outer edges at 0.5 and 19.5, inner edges at 2 and 18, and a
      // top from y 0.5 to 2. Its side walls end in tabs reaching x 4.75 and 15.25 at y 15.5 to 17,
      // so the bottom between 5.5 and 14.5 stays open around the chevron.
      moveTo(17.875f, 0.5f)
      curveTo(18.885f, 0.5f, 19.5f, 1.421f, 19.5f, 2.284f)
      verticalLineTo(16.25f)
      curveTo(19.5f, 16.664f, 19.164f, 17f, 18.75f, 17f)
      horizontalLineTo(15.25f)
      curveTo(14.836f, 17f, 14.5f, 16.664f, 14.5f, 16.25f)
      curveTo(14.5f, 15.836f, 14.836f, 15.5f, 15.25f, 15.5f)
      horizontalLineTo(18f)
      verticalLineTo(2.284f)
      curveTo(18f, 2.168f, 17.96f, 2.083f, 17.921f, 2.037f)
      curveTo(17.903f, 2.016f, 17.888f, 2.006f, 17.881f, 2.002f)
      curveTo(17.878f, 2f, 17.875f, 2f, 17.875f, 2f)
      horizontalLineTo(2.125f)
      curveTo(2.125f, 2f, 2.123f, 2f, 2.119f, 2.002f)
      curveTo(2.112f, 2.006f, 2.097f, 2.016f, 2.079f, 2.037f)
      curveTo(2.04f, 2.083f, 2f, 2.168f, 2f, 2.284f)
      verticalLineTo(15.5f)
      horizontalLineTo(4.75f)
      curveTo(5.164f, 15.5f, 5.5f, 15.836f, 5.5f, 16.25f)
      curveTo(5.5f, 16.664f, 5.164f, 17f, 4.75f, 17f)
      horizontalLineTo(1.25f)
      curveTo(0.836f, 17f, 0.5f, 16.664f, 0.5f, 16.25f)
      verticalLineTo(2.284f)
      curveTo(0.501f, 1.421f, 1.115f, 0.5f, 2.125f, 0.5f)
      horizontalLineTo(17.875f)
      close()
      // The T shape has a crossbar from x 3.75 to 9.575 at y 6.125 to 7.625 and a stem from x
      // 5.913 to 7.412 reaching down to y 12.625, with rounded outer ends.
      moveTo(8.824f, 6.125f)
      curveTo(9.239f, 6.125f, 9.575f, 6.461f, 9.575f, 6.875f)
      curveTo(9.575f, 7.289f, 9.239f, 7.625f, 8.824f, 7.625f)
      horizontalLineTo(7.412f)
      verticalLineTo(11.875f)
      curveTo(7.412f, 12.289f, 7.077f, 12.625f, 6.663f, 12.625f)
      curveTo(6.248f, 12.625f, 5.913f, 12.289f, 5.913f, 11.875f)
      verticalLineTo(7.625f)
      horizontalLineTo(4.5f)
      curveTo(4.085f, 7.625f, 3.75f, 7.289f, 3.75f, 6.875f)
      curveTo(3.75f, 6.461f, 4.085f, 6.125f, 4.5f, 6.125f)
      horizontalLineTo(8.824f)
      close()
      // The V shape's arms start near x 10.5 and 16.35 and meet at a tip at (13.337, 12.625). The
      // inner notch at (13.336, 9.984) sets the arm width.
      moveTo(14.811f, 6.577f)
      curveTo(14.975f, 6.197f, 15.417f, 6.022f, 15.797f, 6.187f)
      curveTo(16.177f, 6.351f, 16.352f, 6.793f, 16.188f, 7.173f)
      lineTo(14.026f, 12.173f)
      curveTo(13.907f, 12.447f, 13.636f, 12.624f, 13.337f, 12.625f)
      curveTo(13.038f, 12.625f, 12.768f, 12.447f, 12.649f, 12.173f)
      lineTo(10.486f, 7.173f)
      curveTo(10.321f, 6.793f, 10.496f, 6.351f, 10.877f, 6.187f)
      curveTo(11.257f, 6.022f, 11.698f, 6.197f, 11.863f, 6.577f)
      lineTo(13.336f, 9.984f)
      lineTo(14.811f, 6.577f)
      close()
    }
  }.build()
}
