/*
 * Lazily builds and caches a 16-unit, 16.dp dark vector icon from two subpaths. The first is a
 * rounded body spanning y 3.03–15.5 whose top edge has two slanted spurs. The second is a rounded
 * triangle that winds opposite to the body, so the default nonzero fill leaves it as a transparent
 * hole.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val AppIcons.Tv2: ImageVector
    get() {
        if (_Tv2 != null) {
            return _Tv2!!
        }
        _Tv2 = ImageVector.Builder(
            name = "Tv2",
            defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f,
        ).apply {
            // The fill is opaque (alpha 0xFF), and there is no stroke.
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The body starts at its top right and moves left. At x 12.4907 it climbs a spur
                // to about (11.56, 0.84) and drops back at x 10.1483. At x 6.089 it climbs a
                // second spur to about (3.71, 0.60) and returns at x 3.6657. It then goes down,
                // along y 15.5 and back up. Its corners round by about 2.27 horizontally and 2.33
                // vertically (5.3588 − 3.0334).
                moveTo(13.7344f, 3.0349f)
                horizontalLineTo(12.4907f)
                lineTo(13.19f, 1.9488f)
                curveTo(13.3478f, 1.7052f, 13.2821f, 1.3757f, 13.0434f, 1.2152f)
                lineTo(12.2743f, 0.6937f)
                curveTo(12.037f, 0.5318f, 11.7159f, 0.5991f, 11.5596f, 0.8442f)
                lineTo(10.1483f, 3.0363f)
                horizontalLineTo(6.089f)
                lineTo(4.4348f, 0.7166f)
                curveTo(4.2659f, 0.4802f, 3.9435f, 0.4301f, 3.7131f, 0.602f)
                lineTo(2.9691f, 1.1608f)
                curveTo(2.7388f, 1.3342f, 2.6899f, 1.6651f, 2.8574f, 1.9015f)
                lineTo(3.6657f, 3.0334f)
                horizontalLineTo(2.2656f)
                curveTo(1.0134f, 3.0334f, 0.0f, 4.0751f, 0.0f, 5.3588f)
                verticalLineTo(13.1746f)
                curveTo(0.0f, 14.4598f, 1.0148f, 15.5f, 2.2656f, 15.5f)
                horizontalLineTo(13.7344f)
                curveTo(14.9866f, 15.5f, 16.0f, 14.4584f, 16.0f, 13.1746f)
                verticalLineTo(5.3603f)
                curveTo(16.0014f, 4.0751f, 14.9866f, 3.0349f, 13.7344f, 3.0349f)
                close()
                // The triangle points right, and its tip is rounded by the curve bulging to x
                // 11.286 between y 8.9236 and 9.8778. Its shoelace sum is positive against the
                // body's negative one, so the winding cancels to 0 and it is cut out.
                moveTo(10.9286f, 9.8778f)
                lineTo(6.7269f, 12.368f)
                curveTo(6.3696f, 12.58f, 5.9229f, 12.3149f, 5.9229f, 11.8908f)
                verticalLineTo(6.9105f)
                curveTo(5.9229f, 6.4864f, 6.3696f, 6.2214f, 6.7269f, 6.4334f)
                lineTo(10.9286f, 8.9236f)
                curveTo(11.286f, 9.1356f, 11.286f, 9.6657f, 10.9286f, 9.8778f)
                close()
            }
        }.build()
        return _Tv2!!
    }

private var _Tv2: ImageVector? = null
