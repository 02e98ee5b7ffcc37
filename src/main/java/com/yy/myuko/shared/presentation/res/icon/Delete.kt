/*
 * Builds a 16 by 16 dp dark, fully opaque icon on first read, then returns the same ImageVector
 * from a file-private cache. The getter never reads its AppIcons receiver, so every receiver
 * shares one cached instance.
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

public val AppIcons.Delete: ImageVector
  get() {
    // Kotlin will not smart-cast a mutable top-level var, so the field is read into a local and
    // the null check and the return see the same value.
    val cached = deleteCache
    if (cached != null) return cached
    val image = ImageVector.Builder(
      name = "Delete",
      defaultWidth = 16.dp,
      defaultHeight = 16.dp,
      viewportWidth = 16f,
      viewportHeight = 16f,
    ).apply {
      // Under NonZero fill, a subpath wound opposite to the one around it cuts a hole. Stroke is
      // null, so the stroke settings have no effect.
      path(
        fill = SolidColor(Color(0xFF1A1A1A)),
        fillAlpha = 1f,
        stroke = null,
        strokeAlpha = 1f,
        strokeLineWidth = 0f,
        strokeLineCap = StrokeCap.Butt,
        strokeLineJoin = StrokeJoin.Miter,
        strokeLineMiter = 4f,
        pathFillType = PathFillType.NonZero
      ) {
        // Top bar runs from x 0.4 to 15.6 and y 3.4 to 4.6, with 0.6-radius round ends. It joins
        // body walls that run down to y 15.6, with bottom corners of about 1.85 radius.
        moveTo(15f, 3.4004f)
        curveTo(15.3314f, 3.4004f, 15.5996f, 3.6686f, 15.5996f, 4f)
        curveTo(15.5996f, 4.3314f, 15.3314f, 4.5996f, 15f, 4.5996f)
        horizontalLineTo(13.5996f)
        verticalLineTo(13.7305f)
        curveTo(13.5996f, 14.7542f, 12.7804f, 15.5996f, 11.75f, 15.5996f)
        horizontalLineTo(4.25f)
        curveTo(3.2197f, 15.5996f, 2.4004f, 14.7542f, 2.4004f, 13.7305f)
        verticalLineTo(4.5996f)
        horizontalLineTo(1f)
        curveTo(0.6686f, 4.5996f, 0.4004f, 4.3314f, 0.4004f, 4f)
        curveTo(0.4004f, 3.6686f, 0.6686f, 3.4004f, 1f, 3.4004f)
        horizontalLineTo(15f)
        close()
        // This area, from x 3.6 to 12.4 and y 4.6 to 14.4, is wound opposite to the outline, so it
        // becomes a hole. That leaves walls 1.2 wide (2.4 to 3.6).
        moveTo(3.5996f, 13.7305f)
        curveTo(3.5996f, 14.1088f, 3.8996f, 14.4004f, 4.25f, 14.4004f)
        horizontalLineTo(11.75f)
        curveTo(12.1004f, 14.4004f, 12.4004f, 14.1088f, 12.4004f, 13.7305f)
        verticalLineTo(4.5996f)
        horizontalLineTo(3.5996f)
        verticalLineTo(13.7305f)
        close()
        // Two 1.2-wide bars, centred at x 6.667 and 9.333, wind the same way as the outline, so
        // they are filled inside the hole.
        moveTo(6.667f, 6.4004f)
        curveTo(6.9984f, 6.4004f, 7.2666f, 6.6686f, 7.2666f, 7f)
        verticalLineTo(11.333f)
        curveTo(7.2666f, 11.6644f, 6.9984f, 11.9336f, 6.667f, 11.9336f)
        curveTo(6.3356f, 11.9336f, 6.0674f, 11.6644f, 6.0674f, 11.333f)
        verticalLineTo(7f)
        curveTo(6.0674f, 6.6686f, 6.3356f, 6.4004f, 6.667f, 6.4004f)
        close()
        moveTo(9.333f, 6.4004f)
        curveTo(9.6644f, 6.4004f, 9.9326f, 6.6686f, 9.9326f, 7f)
        verticalLineTo(11.333f)
        curveTo(9.9326f, 11.6644f, 9.6644f, 11.9336f, 9.333f, 11.9336f)
        curveTo(9.0017f, 11.9336f, 8.7334f, 11.6644f, 8.7334f, 11.333f)
        verticalLineTo(7f)
        curveTo(8.7334f, 6.6686f, 9.0017f, 6.4004f, 9.333f, 6.4004f)
        close()
        // A separate bar from x 4.4 to 11.6 at y 0.4 to 1.6 sits 1.8 above the top bar.
        moveTo(11f, 0.4004f)
        curveTo(11.3314f, 0.4004f, 11.5996f, 0.6686f, 11.5996f, 1f)
        curveTo(11.5996f, 1.3314f, 11.3314f, 1.5996f, 11f, 1.5996f)
        horizontalLineTo(5f)
        curveTo(4.6686f, 1.5996f, 4.4004f, 1.3314f, 4.4004f, 1f)
        curveTo(4.4004f, 0.6686f, 4.6686f, 0.4004f, 5f, 0.4004f)
        horizontalLineTo(11f)
        close()
      }
    }.build()
    deleteCache = image
    return image
  }

private var deleteCache: ImageVector? = null
