/*
 * Defines a 16 by 16 dp fixed-color icon of a downward-bowed band with four short bars hanging
 * from it. The icon is built on the first read and reused afterwards. It is traced as one closed
 * subpath around the whole outline, so it contains no holes and the winding direction does not
 * affect the fill.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public const val MAX_WIDTH: Int = 0

/**
 * This property uses the same unlocked lazy construction and the same 16-unit viewport as
 * PasswordShow, so the two icons line up when swapped.
 */
public val AppIcons.PasswordHind: ImageVector by lazy(LazyThreadSafetyMode.NONE) {
        Builder(name = "PasswordHind", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF999999)), stroke = null, strokeLineWidth = 0.0f, strokeLineCap =
                    Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
                // The path starts at the right end of the band. The next curve pair forms a
                // rounded tip of about 0.6 radius, reaching (15.165, 5.27) before heading back
                // along the lower edge.
                moveTo(14.092f, 4.73f)
                curveTo(14.241f, 4.435f, 14.602f, 4.315f, 14.898f, 4.464f)
                curveTo(15.194f, 4.613f, 15.313f, 4.974f, 15.165f, 5.27f)
                curveTo(14.889f, 5.818f, 14.479f, 6.311f, 13.977f, 6.737f)
                curveTo(13.883f, 6.818f, 13.784f, 6.895f, 13.682f, 6.971f)
                // Each bar is traced out and back: down to a rounded end such as (15.417, 9.632),
                // then back up to the band, which keeps the outline one continuous loop.
                lineTo(15.432f, 8.783f)
                curveTo(15.662f, 9.022f, 15.655f, 9.402f, 15.417f, 9.632f)
                curveTo(15.178f, 9.862f, 14.799f, 9.855f, 14.569f, 9.617f)
                lineTo(12.635f, 7.615f)
                curveTo(12.004f, 7.936f, 11.295f, 8.192f, 10.533f, 8.368f)
                // The two inner bars slant less than the outer two, ending near (10.745, 11.581)
                // and (5.243, 11.581), which mirror each other about x 8.
                lineTo(11.175f, 10.85f)
                curveTo(11.258f, 11.17f, 11.065f, 11.498f, 10.745f, 11.581f)
                curveTo(10.424f, 11.664f, 10.096f, 11.471f, 10.013f, 11.15f)
                lineTo(9.346f, 8.573f)
                curveTo(8.908f, 8.625f, 8.457f, 8.652f, 7.999f, 8.652f)
                curveTo(7.536f, 8.652f, 7.082f, 8.624f, 6.64f, 8.572f)
                lineTo(5.974f, 11.15f)
                curveTo(5.891f, 11.471f, 5.563f, 11.664f, 5.243f, 11.581f)
                curveTo(4.922f, 11.498f, 4.729f, 11.17f, 4.812f, 10.85f)
                lineTo(5.454f, 8.366f)
                curveTo(4.696f, 8.19f, 3.991f, 7.935f, 3.363f, 7.616f)
                lineTo(1.432f, 9.617f)
                curveTo(1.202f, 9.855f, 0.822f, 9.862f, 0.583f, 9.632f)
                curveTo(0.345f, 9.402f, 0.339f, 9.022f, 0.569f, 8.783f)
                lineTo(2.316f, 6.973f)
                curveTo(2.214f, 6.896f, 2.115f, 6.818f, 2.02f, 6.737f)
                curveTo(1.518f, 6.311f, 1.108f, 5.819f, 0.833f, 5.27f)
                curveTo(0.684f, 4.973f, 0.803f, 4.613f, 1.099f, 4.464f)
                curveTo(1.395f, 4.315f, 1.756f, 4.435f, 1.905f, 4.73f)
                curveTo(2.096f, 5.112f, 2.395f, 5.482f, 2.796f, 5.822f)
                // The upper edge passes through y 7.452 at the middle, 1.2 above the lower edge at
                // y 8.652. This matches the stroke thickness of the other password icon.
                curveTo(3.931f, 6.785f, 5.815f, 7.452f, 7.999f, 7.452f)
                curveTo(10.182f, 7.452f, 12.067f, 6.785f, 13.201f, 5.822f)
                curveTo(13.602f, 5.482f, 13.901f, 5.111f, 14.092f, 4.73f)
                close()
            }
        }
            .build()
    }
