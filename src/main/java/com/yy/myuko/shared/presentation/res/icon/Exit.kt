/*
 * Exposes a fixed-colour exit icon as an extension property on AppIcons, built on its first read
 * into a file-private field and returned from that field afterwards. Its one path has two
 * contours: a bracket open on the right and an arrow pointing right through that opening. The
 * viewport is 14.2002 by 14.1992 units but the default size is 14 by 13 dp, so each unit draws
 * about 0.99 dp wide and 0.92 dp tall.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

// Built once on first access and reused afterwards.
private var _Exit: ImageVector? = null

val AppIcons.Exit: ImageVector
    get() {
        // A top-level var cannot be smart-cast, hence the !! after the null test.
        if (_Exit != null) {
            return _Exit!!
        }
        _Exit =
            ImageVector
                .Builder(
                    name = "Exit",
                    defaultWidth = 14.dp,
                    defaultHeight = 13.dp,
                    viewportWidth = 14.2002f,
                    viewportHeight = 14.1992f,
                ).addPath(
                    pathData =
                        PathBuilder().apply {
                            // Bracket: the top arm runs from the left edge to x ≈ 7.1 with a
                            // half-round end of radius 0.6, the inner left edge lies at x 1.1992,
                            // the bottom arm spans y 13 to 14.1992, and the outer edge returns
                            // along x 0.
                            moveTo(7.0967f, 0.0f)
                            curveTo(7.428f, 0.0f, 7.6963f, 0.2683f, 7.6963f, 0.5996f)
                            curveTo(7.6963f, 0.931f, 7.428f, 1.1992f, 7.0967f, 1.1992f)
                            horizontalLineTo(1.1992f)
                            verticalLineTo(13.0f)
                            horizontalLineTo(7.0996f)
                            curveTo(7.431f, 13.0f, 7.6992f, 13.2682f, 7.6992f, 13.5996f)
                            curveTo(7.6992f, 13.931f, 7.431f, 14.1992f, 7.0996f, 14.1992f)
                            horizontalLineTo(0.5996f)
                            curveTo(0.2682f, 14.1992f, 0.0f, 13.931f, 0.0f, 13.5996f)
                            verticalLineTo(0.5996f)
                            curveTo(0.0f, 0.2682f, 0.2682f, 0.0f, 0.5996f, 0.0f)
                            horizontalLineTo(7.0967f)
                            close()
                            // Arrow, starting at the upper head stroke near (9.93, 3.43) and
                            // running down diagonally to the tip at x 14.2002, the right edge of
                            // the viewport.
                            moveTo(9.9258f, 3.4258f)
                            curveTo(10.1601f, 3.1915f, 10.5391f, 3.1915f, 10.7734f, 3.4258f)
                            lineTo(14.0059f, 6.6582f)
                            curveTo(14.1242f, 6.7677f, 14.2002f, 6.9228f, 14.2002f, 7.0967f)
                            curveTo(14.2002f, 7.1378f, 14.1954f, 7.178f, 14.1875f, 7.2168f)
                            curveTo(14.1645f, 7.3321f, 14.1079f, 7.439f, 14.0234f, 7.5234f)
                            // Lower head stroke back to (9.93, 10.77) with a rounded end, then
                            // inward to where it meets the shaft at (12.1553, 7.6963).
                            lineTo(10.7734f, 10.7734f)
                            curveTo(10.5391f, 11.0078f, 10.1601f, 11.0078f, 9.9258f, 10.7734f)
                            curveTo(9.6915f, 10.5391f, 9.6915f, 10.1601f, 9.9258f, 9.9258f)
                            lineTo(12.1553f, 7.6963f)
                            // Shaft, 1.1992 thick between y 6.4971 and 7.6963, reaching left to a
                            // rounded end at x ≈ 3.61.
                            horizontalLineTo(4.2109f)
                            curveTo(3.8796f, 7.6963f, 3.6113f, 7.428f, 3.6113f, 7.0967f)
                            curveTo(3.6113f, 6.7653f, 3.8796f, 6.4971f, 4.2109f, 6.4971f)
                            horizontalLineTo(12.1494f)
                            lineTo(9.9258f, 4.2734f)
                            curveTo(9.6915f, 4.0391f, 9.6915f, 3.6601f, 9.9258f, 3.4258f)
                            close()
                        }.nodes,
                    pathFillType = DefaultFillType,
                    name = "",
                    fill = SolidColor(Color(0xFF1A1A1A)),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4f,
                ).build()
        return _Exit!!
    }
