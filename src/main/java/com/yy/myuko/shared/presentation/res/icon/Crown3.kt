/*
 * Lazily builds and caches a 16-by-16 vector image from one filled path of a single solid color: a
 * crown outline with a V-shaped cut-out. The getter builds the image on its first call, stores it
 * in the file-private field and returns that stored instance on later calls. The cut-out is made
 * by tracing the second subpath against the winding of the first under the NonZero rule, not by a
 * second color.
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

public val AppIcons.Crown3: ImageVector
    get() {
        // Skips the builder whenever the field already holds a vector.
        if (_Crown3 != null) {
            return _Crown3!!
        }
        // Viewport equals default size, so one path unit is one dp at the default 16.dp.
        _Crown3 = ImageVector.Builder(
            name = "Crown3",
            defaultWidth = 16.0.dp, 
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Outer crown traced counterclockwise on screen. It starts at the right point
                // (15.0995, 2.7907), dips into the valley at (11.6879, 4.8913), goes over the
                // rounded top at y 0.5, into the left valley and out to the left point. It then
                // runs down to the rounded base at y 15.5 and back up the right side, spanning the
                // full 16 units of width.
                moveTo(15.0995f, 2.7907f)
                curveTo(14.9702f, 2.7907f, 14.8436f, 2.8285f, 14.7345f, 2.8998f)
                lineTo(11.6879f, 4.8913f)
                lineTo(8.5345f, 0.7669f)
                curveTo(8.471f, 0.6837f, 8.3898f, 0.6165f, 8.2972f, 0.5703f)
                curveTo(8.2046f, 0.524f, 8.103f, 0.5f, 8.0f, 0.5f)
                curveTo(7.897f, 0.5f, 7.7954f, 0.524f, 7.7028f, 0.5703f)
                curveTo(7.6101f, 0.6165f, 7.529f, 0.6837f, 7.4654f, 0.7669f)
                lineTo(4.312f, 4.8913f)
                lineTo(1.2654f, 2.8998f)
                curveTo(1.1563f, 2.8285f, 1.0297f, 2.7907f, 0.9004f, 2.7907f)
                curveTo(0.4039f, 2.7907f, 0.0f, 3.1986f, 0.0f, 3.7001f)
                curveTo(0.0f, 3.7401f, 0.0033f, 3.7799f, 0.01f, 3.8193f)
                // The sides slope inward from x 0.01 at y 3.8193 to x 1.844 at y 14.6716, so the
                // base (2.7408 to 13.2592) is narrower than the outer points.
                lineTo(1.844f, 14.6716f)
                curveTo(1.8847f, 15.1353f, 2.2714f, 15.5f, 2.7408f, 15.5f)
                horizontalLineTo(13.2592f)
                curveTo(13.7286f, 15.5f, 14.1153f, 15.1353f, 14.1561f, 14.6716f)
                lineTo(15.99f, 3.8193f)
                curveTo(15.9967f, 3.7799f, 16.0f, 3.74f, 16.0f, 3.7001f)
                curveTo(16.0f, 3.1986f, 15.596f, 2.7907f, 15.0995f, 2.7907f)
                close()
                // V shape traced clockwise, opposite to the crown, so NonZero leaves it unpainted.
                // Its outer edge runs from (10.5589, 8.8215) down to the tip near (8.0, 12.404)
                // and up to (5.441, 8.8215). Its inner edge returns through the notch at (8.0,
                // 10.3926), and the curves around (5.6572, 7.8602) and (10.3427, 7.8602) round off
                // each arm.
                moveTo(10.5589f, 8.8215f)
                lineTo(8.578f, 12.076f)
                curveTo(8.4491f, 12.2877f, 8.2276f, 12.404f, 8.001f, 12.404f)
                lineTo(8.0f, 12.404f)
                lineTo(7.9989f, 12.404f)
                curveTo(7.7723f, 12.404f, 7.5509f, 12.2877f, 7.422f, 12.076f)
                lineTo(5.441f, 8.8215f)
                curveTo(5.2421f, 8.4947f, 5.3389f, 8.0643f, 5.6572f, 7.8602f)
                curveTo(5.9755f, 7.656f, 6.3948f, 7.7554f, 6.5937f, 8.0821f)
                lineTo(8.0f, 10.3926f)
                lineTo(9.4063f, 8.0821f)
                curveTo(9.6052f, 7.7553f, 10.0244f, 7.656f, 10.3427f, 7.8602f)
                curveTo(10.661f, 8.0643f, 10.7578f, 8.4947f, 10.5589f, 8.8215f)
                close()
            }
        }.build()
        
        // Non-null here, since the builder result was stored just above.
        return _Crown3!!
    }

/**
 * Cache for the getter: null only before the first access, then the built vector.
 */
private var _Crown3: ImageVector? = null
