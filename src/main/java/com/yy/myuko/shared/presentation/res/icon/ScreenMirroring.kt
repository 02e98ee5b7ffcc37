/*
 * Builds a 16 by 16 dp icon and caches it. The icon shows a screen frame with a caret below it,
 * and T and V shaped strokes inside the frame. The extension getter on AppIcons checks the
 * file-private _ScreenMirroring field. When that field is null, the getter builds the ImageVector
 * from one filled path, stores it and returns it, so every later read returns the same instance.
 * The path is four closed subpaths, all filled with one colour and none stroked.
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

public val AppIcons.ScreenMirroring: ImageVector
    get() {
        // Returns the cached vector. The `!!` is needed because Kotlin cannot smart-cast a mutable
        // top-level var after a null check.
        if (_ScreenMirroring != null) {
            return _ScreenMirroring!!
        }
        // Viewport size equals default size, so one path unit is one dp at 16 dp. apply configures
        // the Builder, and the chained build call produces the vector stored in the field.
        _ScreenMirroring = Builder(name = "ScreenMirroring", defaultWidth =
                16.0.dp, defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight =
                16.0f).apply {
            // Opaque dark grey fill (ARGB, alpha FF) and a null stroke. The stroke width, cap,
            // join and miter settings therefore have no visible effect.
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Caret subpath. It starts at the outer apex (7.667, 12.5), runs to the right arm
                // end, goes back in to the inner apex (8, 13.72) and then out to the left arm. The
                // caret band is about 1.2 units thick.
                moveTo(7.667f, 12.5008f)
                curveTo(7.8685f, 12.3665f, 8.1315f, 12.3665f, 8.333f, 12.5008f)
                lineTo(11.333f, 14.5008f)
                curveTo(11.6085f, 14.6847f, 11.6828f, 15.0572f, 11.499f, 15.3329f)
                curveTo(11.3152f, 15.6083f, 10.9426f, 15.6827f, 10.667f, 15.4988f)
                lineTo(8.0f, 13.7205f)
                lineTo(5.333f, 15.4988f)
                curveTo(5.0574f, 15.6827f, 4.6848f, 15.6083f, 4.501f, 15.3329f)
                curveTo(4.3172f, 15.0572f, 4.3915f, 14.6847f, 4.667f, 14.5008f)
                lineTo(7.667f, 12.5008f)
                close()
                // Frame subpath. One contour traces both the outer and inner edges of a rectangle
                // from x 0.4 to 15.6 and y 0.4 to 13.6. The bottom edge is drawn only from 0.4 to
                // 4.4 and from 11.6 to 15.6, which leaves a gap for the caret.
                moveTo(14.2998f, 0.4002f)
                curveTo(15.1078f, 0.4002f, 15.5996f, 1.1366f, 15.5996f, 1.827f)
                verticalLineTo(12.9999f)
                curveTo(15.5996f, 13.3312f, 15.3314f, 13.5994f, 15.0f, 13.5994f)
                horizontalLineTo(12.2002f)
                curveTo(11.8688f, 13.5994f, 11.5996f, 13.3312f, 11.5996f, 12.9999f)
                curveTo(11.5996f, 12.6684f, 11.8688f, 12.4002f, 12.2002f, 12.4002f)
                horizontalLineTo(14.4004f)
                verticalLineTo(1.827f)
                curveTo(14.4004f, 1.7341f, 14.3679f, 1.6663f, 14.3369f, 1.6297f)
                curveTo(14.3222f, 1.6124f, 14.3103f, 1.6043f, 14.3047f, 1.6014f)
                curveTo(14.302f, 1.6001f, 14.2999f, 1.5995f, 14.2998f, 1.5995f)
                horizontalLineTo(1.7002f)
                curveTo(1.7001f, 1.5995f, 1.698f, 1.6001f, 1.6953f, 1.6014f)
                curveTo(1.6897f, 1.6043f, 1.6778f, 1.6124f, 1.6631f, 1.6297f)
                curveTo(1.6322f, 1.6663f, 1.5996f, 1.7341f, 1.5996f, 1.827f)
                verticalLineTo(12.4002f)
                horizontalLineTo(3.7998f)
                curveTo(4.1312f, 12.4002f, 4.4004f, 12.6684f, 4.4004f, 12.9999f)
                curveTo(4.4004f, 13.3312f, 4.1312f, 13.5994f, 3.7998f, 13.5994f)
                horizontalLineTo(1.0f)
                curveTo(0.6686f, 13.5994f, 0.4004f, 13.3312f, 0.4004f, 12.9999f)
                verticalLineTo(1.827f)
                curveTo(0.4004f, 1.1366f, 0.8923f, 0.4002f, 1.7002f, 0.4002f)
                horizontalLineTo(14.2998f)
                close()
                // T-shaped subpath. A rounded bar runs from x 3.0 to 7.66 at y 4.9 to 6.1, and a
                // stem from x 4.73 to 5.93 runs down to y 10.1.
                moveTo(7.0596f, 4.9002f)
                curveTo(7.391f, 4.9002f, 7.6602f, 5.1685f, 7.6602f, 5.4999f)
                curveTo(7.6602f, 5.8312f, 7.391f, 6.0995f, 7.0596f, 6.0995f)
                horizontalLineTo(5.9297f)
                verticalLineTo(9.4999f)
                curveTo(5.9297f, 9.8312f, 5.6615f, 10.0995f, 5.3301f, 10.0995f)
                curveTo(4.9987f, 10.0995f, 4.7305f, 9.8312f, 4.7305f, 9.4999f)
                verticalLineTo(6.0995f)
                horizontalLineTo(3.5996f)
                curveTo(3.2683f, 6.0995f, 3.0f, 5.8312f, 3.0f, 5.4999f)
                curveTo(3.0f, 5.1685f, 3.2683f, 4.9002f, 3.5996f, 4.9002f)
                horizontalLineTo(7.0596f)
                close()
                // V-shaped subpath. Arms starting near x 8.4 and 12.95 meet at (10.67, 10.1), and
                // the inner notch sits at (10.669, 7.987).
                moveTo(11.8486f, 5.2616f)
                curveTo(11.9802f, 4.9575f, 12.3336f, 4.8177f, 12.6377f, 4.9491f)
                curveTo(12.9418f, 5.0806f, 13.0818f, 5.434f, 12.9502f, 5.7381f)
                lineTo(11.2207f, 9.7381f)
                curveTo(11.1258f, 9.9577f, 10.9091f, 10.0993f, 10.6699f, 10.0995f)
                curveTo(10.4307f, 10.0995f, 10.2142f, 9.9577f, 10.1192f, 9.7381f)
                lineTo(8.3887f, 5.7381f)
                curveTo(8.2571f, 5.434f, 8.3971f, 5.0806f, 8.7012f, 4.9491f)
                curveTo(9.0053f, 4.8175f, 9.3587f, 4.9575f, 9.4902f, 5.2616f)
                lineTo(10.669f, 7.9872f)
                lineTo(11.8486f, 5.2616f)
                close()
            }
        }
        .build()
        return _ScreenMirroring!!
    }

private var _ScreenMirroring: ImageVector? = null
