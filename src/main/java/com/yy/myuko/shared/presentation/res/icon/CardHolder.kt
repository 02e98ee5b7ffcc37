/*
 * Builds a 16 by 16 dp filled vector icon on the first read of AppIcons.cardHolder, keeps it in a
 * file-private field, and returns that same instance on every later read. It uses one opaque dark
 * path with four closed subpaths: an outer body with a raised tab, and three cutouts inside it.
 * Viewport and default size are both 16, so one path unit draws as one dp.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var cachedCardHolder: ImageVector? = null

val AppIcons.cardHolder: ImageVector
    get() {
        if (cachedCardHolder != null) return cachedCardHolder!!
        cachedCardHolder = ImageVector.Builder(
            name = "CardHolder",
            defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp,
            viewportWidth = 16.0f,
            viewportHeight = 16.0f,
        ).apply {
            // All four subpaths share this fill and the default non-zero fill rule. Each inner
            // subpath becomes a hole only because it winds opposite to the outer one: the outer
            // goes right then down, while the others go down then right, left then down, and right
            // then up-left.
            path(fill = SolidColor(Color(0xFF1A1A1A))) {
                // Outer body: a rounded rectangle from (0.4, 3.2) to (15.6, 15.6) whose top edge
                // climbs between x 5.71 and 12.69 to a peak near (10.5, 0.43).
                moveTo(10.5322f, 0.4317f)
                curveTo(10.6436f, 0.3941f, 10.7647f, 0.3901f, 10.8799f, 0.421f)
                curveTo(11.0335f, 0.4622f, 11.1646f, 0.5626f, 11.2442f, 0.7003f)
                lineTo(12.6875f, 3.2003f)
                horizontalLineTo(14.2998f)
                curveTo(15.0178f, 3.2003f, 15.5996f, 3.7822f, 15.5996f, 4.5001f)
                verticalLineTo(14.2998f)
                curveTo(15.5996f, 15.0178f, 15.0178f, 15.5997f, 14.2998f, 15.5997f)
                horizontalLineTo(1.7002f)
                curveTo(0.9822f, 15.5997f, 0.4004f, 15.0178f, 0.4004f, 14.2998f)
                verticalLineTo(4.5001f)
                curveTo(0.4005f, 3.7822f, 0.9823f, 3.2003f, 1.7002f, 3.2003f)
                horizontalLineTo(5.7139f)
                lineTo(10.4248f, 0.4805f)
                lineTo(10.5322f, 0.4317f)
                close()
                // Face hole, 1.6 to 14.4 across and 4.4 to 14.4 down, which leaves a 1.2-unit rim
                // around the body.
                moveTo(1.7002f, 4.3995f)
                curveTo(1.645f, 4.3995f, 1.5997f, 4.4449f, 1.5996f, 4.5001f)
                verticalLineTo(14.2998f)
                curveTo(1.5996f, 14.3552f, 1.645f, 14.4004f, 1.7002f, 14.4004f)
                horizontalLineTo(14.2998f)
                curveTo(14.355f, 14.4004f, 14.4004f, 14.3552f, 14.4004f, 14.2998f)
                verticalLineTo(11.7501f)
                horizontalLineTo(11.9375f)
                // These curves push the hole's right edge left to x 9.5 between y 7.05 and 11.75,
                // so a solid block stays on the right.
                curveTo(10.6193f, 11.7501f, 9.5002f, 10.7255f, 9.5f, 9.4005f)
                curveTo(9.5f, 8.0754f, 10.6192f, 7.0509f, 11.9375f, 7.0509f)
                horizontalLineTo(14.4004f)
                verticalLineTo(4.5001f)
                curveTo(14.4003f, 4.4449f, 14.355f, 4.3995f, 14.2998f, 4.3995f)
                horizontalLineTo(1.7002f)
                close()
                // Hole inside that block, x 10.7 to 14.4 and y 8.25 to 10.55, leaving a 1.2-unit
                // border on its top, left and bottom.
                moveTo(11.9375f, 8.2501f)
                curveTo(11.2262f, 8.2501f, 10.6992f, 8.7926f, 10.6992f, 9.4005f)
                curveTo(10.6994f, 10.0082f, 11.2263f, 10.5509f, 11.9375f, 10.5509f)
                horizontalLineTo(14.3994f)
                verticalLineTo(8.2501f)
                horizontalLineTo(11.9375f)
                close()
                // Small triangular hole in the tab, with its base along y 3.19 where the tab meets
                // the body.
                moveTo(8.127f, 3.1915f)
                lineTo(11.2988f, 3.1944f)
                lineTo(10.5049f, 1.8194f)
                lineTo(8.127f, 3.1915f)
                close()
            }
        }.build()
        return cachedCardHolder!!
    }
