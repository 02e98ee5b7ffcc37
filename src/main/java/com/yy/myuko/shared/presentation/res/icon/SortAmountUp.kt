/*
 * Lazily builds a 16 by 16 vector image and exposes it as an extension property on AppIcons,
 * caching it in the private _SortAmountUp field. The first path draws a vertical shaft from y 3 to
 * 13 with a single barb running down and to the right from its top. The second path draws three
 * equal horizontal bars to its left, centred at y 3, 8 and 13. Both paths share the same opaque
 * near-black fill.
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

val AppIcons.SortAmountUp: ImageVector
    get() {
        // The !! is needed because a mutable top-level property cannot be smart-cast; once the
        // field is set, this early return skips the builder.
        if (_SortAmountUp != null) return _SortAmountUp!!
        _SortAmountUp = ImageVector.Builder(
            name = "SortAmountUp", defaultWidth = 16.dp, defaultHeight = 16.dp,
            viewportWidth = 16f, viewportHeight = 16f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The outline starts at the top of the shaft, runs out along the barb to (15.454,
                // 5.3) and turns around a rounded tip. It then returns along the barb's inner edge
                // to x 13.267.
                moveTo(12.457f, 2.438f)
                curveTo(12.692f, 2.35f, 12.956f, 2.418f, 13.12f, 2.608f)
                lineTo(15.454f, 5.3f)
                curveTo(15.671f, 5.55f, 15.644f, 5.929f, 15.394f, 6.146f)
                curveTo(15.143f, 6.363f, 14.764f, 6.335f, 14.547f, 6.085f)
                lineTo(13.267f, 4.609f)
                verticalLineTo(13.0f)
                // These two curves round off the shaft's bottom end, which spans x 12.067 to
                // 13.267.
                curveTo(13.267f, 13.331f, 12.998f, 13.6f, 12.667f, 13.6f)
                curveTo(12.336f, 13.6f, 12.067f, 13.331f, 12.067f, 13.0f)
                verticalLineTo(3.0f)
                curveTo(12.067f, 2.75f, 12.222f, 2.525f, 12.457f, 2.438f)
                close()
            }
            // This is a second path call with identical paint, so the bars are drawn as their own
            // filled shape after the arrow.
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Each bar is one closed contour from x 0.4 to 10.545 and about 1.2 units tall,
                // with half-round ends. Its centre height is the only difference: y 13 here, then
                // 8, then 3.
                moveTo(9.944f, 12.4f)
                curveTo(10.275f, 12.4f, 10.545f, 12.668f, 10.545f, 13.0f)
                curveTo(10.545f, 13.331f, 10.275f, 13.599f, 9.944f, 13.599f)
                horizontalLineTo(0.999f)
                curveTo(0.668f, 13.599f, 0.4f, 13.331f, 0.4f, 13.0f)
                curveTo(0.4f, 12.668f, 0.668f, 12.4f, 0.999f, 12.4f)
                horizontalLineTo(9.944f)
                close()
                moveTo(9.944f, 7.4f)
                curveTo(10.275f, 7.4f, 10.545f, 7.668f, 10.545f, 8.0f)
                curveTo(10.545f, 8.331f, 10.275f, 8.599f, 9.944f, 8.599f)
                horizontalLineTo(0.999f)
                curveTo(0.668f, 8.599f, 0.4f, 8.331f, 0.4f, 8.0f)
                curveTo(0.4f, 7.668f, 0.668f, 7.4f, 0.999f, 7.4f)
                horizontalLineTo(9.944f)
                close()
                moveTo(9.944f, 2.4f)
                curveTo(10.275f, 2.4f, 10.545f, 2.668f, 10.545f, 3.0f)
                curveTo(10.545f, 3.331f, 10.275f, 3.599f, 9.944f, 3.599f)
                horizontalLineTo(0.999f)
                curveTo(0.668f, 3.599f, 0.4f, 3.331f, 0.4f, 3.0f)
                curveTo(0.4f, 2.668f, 0.668f, 2.4f, 0.999f, 2.4f)
                horizontalLineTo(9.944f)
                close()
            }
        }.build()
        return _SortAmountUp!!
    }

/**
 * Stays null until AppIcons.SortAmountUp is first read; after that the getter returns the stored
 * image.
 */
@Suppress("ObjectPropertyName")
private var _SortAmountUp: ImageVector? = null
