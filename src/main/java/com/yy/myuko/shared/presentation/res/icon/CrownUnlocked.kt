/*
 * Lazily builds and caches a 22-by-22 vector image of two filled paths inside a clipping group: a
 * rounded crown filled with a horizontal two-stop gradient, and a solid-colored polygon drawn on
 * top of it. The getter builds the image on its first call, keeps it in the file-private field and
 * returns that same instance on later calls. Paths are painted in the order they are added, so the
 * polygon must stay after the crown to remain visible over it.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val AppIcons.CrownUnlocked: ImageVector
    get() {
        // Returns the stored vector, so the group and gradient are built only when the field is
        // empty.
        if (_CrownUnlocked != null) {
            return _CrownUnlocked!!
        }
        // A 22-unit viewport with a 22.dp default size, so one unit is one dp at the default size.
        _CrownUnlocked = ImageVector.Builder(
            name = "CrownUnlocked",
            defaultWidth = 22.0.dp, 
            defaultHeight = 22.0.dp,
            viewportWidth = 22.0f,
            viewportHeight = 22.0f
        ).apply {
            // Clips both paths to the rectangle from (0, 0) to (22, 22), the full viewport, and
            // cuts off anything drawn outside it.
            group(
                clipPathData = PathBuilder()
                .apply {
                    moveTo(0.0f, 0.0f)
                    horizontalLineToRelative(22.0f)
                    verticalLineToRelative(22.0f)
                    horizontalLineToRelative(-22.0f)
                    close()
                }
                .nodes
            ) {
                // Start and end share y 10.313, so the color changes only along x. The first stop
                // applies at x 0 and the second at x 22, blended linearly in between, so for
                // example x 11 gets the halfway mix.
                path(
                    fill = Brush.linearGradient(
                        0.0f to Color(0xFFFFEDD4), 
                        1.0f to Color(0xFFFFBA52),
                        start = Offset(0.0f, 10.313f),
                        end = Offset(22.0f, 10.313f)
                    ),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    // The crown's top edge rises through the left shoulder at (4.956, 5.156) to a
                    // rounded peak between x 10.06 and 11.94. It falls symmetrically to the right
                    // shoulder at x 17.044, and the sides then taper down to the rounded base at y
                    // 20.625, which runs from x 5.054 to 16.946.
                    moveTo(0.287f, 6.772f)
                    curveTo(0.137f, 5.929f, 0.785f, 5.156f, 1.641f, 5.156f)
                    horizontalLineTo(4.956f)
                    curveTo(5.306f, 5.156f, 5.642f, 5.023f, 5.897f, 4.784f)
                    lineTo(10.06f, 0.882f)
                    curveTo(10.589f, 0.386f, 11.411f, 0.386f, 11.94f, 0.882f)
                    lineTo(16.103f, 4.784f)
                    curveTo(16.358f, 5.023f, 16.694f, 5.156f, 17.044f, 5.156f)
                    horizontalLineTo(20.359f)
                    curveTo(21.215f, 5.156f, 21.862f, 5.929f, 21.713f, 6.772f)
                    lineTo(19.653f, 18.356f)
                    curveTo(19.42f, 19.669f, 18.279f, 20.625f, 16.946f, 20.625f)
                    horizontalLineTo(5.054f)
                    curveTo(3.721f, 20.625f, 2.58f, 19.669f, 2.347f, 18.356f)
                    lineTo(0.287f, 6.772f)
                    close()
                }
                // Painted after the gradient crown and with no hole of its own, so it covers the
                // crown wherever the two overlap.
                path(
                    fill = SolidColor(Color(0xFF623904)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    // Closed polygon of seven vertices. It runs from the bottom tip (9.635, 16.5)
                    // up via (7.566, 8.94) to (6.875, 8.25), across to (8.254, 8.25), down to the
                    // inner vertex (9.633, 12.228), up to (13.051, 8.25), out to (16.5, 8.254) and
                    // back to the tip.
                    moveTo(9.635f, 16.5f)
                    lineTo(7.566f, 8.94f)
                    lineTo(6.875f, 8.25f)
                    horizontalLineTo(8.254f)
                    lineTo(9.633f, 12.228f)
                    lineTo(13.051f, 8.25f)
                    lineTo(16.5f, 8.254f)
                    lineTo(9.635f, 16.5f)
                    close()
                }
            }
        }.build()
        
        // Non-null here since the built vector was stored just above.
        return _CrownUnlocked!!
    }

/**
 * Cache for the getter: null until first access, then the built vector.
 */
private var _CrownUnlocked: ImageVector? = null
