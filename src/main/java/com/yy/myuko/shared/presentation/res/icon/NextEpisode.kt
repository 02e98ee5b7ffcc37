/*
 * Produces an 18 by 18 dp icon, built the first time the property is read and then cached in a
 * private field. Its path has two filled subpaths that never touch: a triangle with rounded
 * corners whose tip points right, and a tall bar with round ends to its right.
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

public val AppIcons.NextEpisode: ImageVector
    get() {
        // Because _NextEpisode is a mutable top-level var, the compiler will not smart-cast it, so
        // !! is used after the check.
        if (_NextEpisode != null) {
            return _NextEpisode!!
        }
        _NextEpisode = Builder(name = "NextEpisode", defaultWidth = 18.0.dp, defaultHeight = 18.0.dp,
                viewportWidth = 18.0f, viewportHeight = 18.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The bar spans x = 13.0573 to 16.875, about 3.82 wide, and y = 1.125 to 16.875.
                // Each end is a half-round made of two cubic curves.
                moveTo(14.9667f, 1.125f)
                curveTo(16.0208f, 1.1252f, 16.875f, 2.0066f, 16.875f, 3.0938f)
                verticalLineTo(14.9062f)
                curveTo(16.8748f, 15.9932f, 16.0207f, 16.8748f, 14.9667f, 16.875f)
                curveTo(13.9125f, 16.875f, 13.0575f, 15.9933f, 13.0573f, 14.9062f)
                verticalLineTo(3.0938f)
                curveTo(13.0573f, 2.0065f, 13.9123f, 1.125f, 14.9667f, 1.125f)
                close()
                // The triangle's left edge is x = 1.125, and its tip reaches x = 12.5793 at y =
                // 9.0. That leaves a gap of about 0.478 before the bar, so overlap and winding
                // direction never come into play.
                moveTo(1.6392f, 1.236f)
                curveTo(1.9547f, 1.0667f, 2.3354f, 1.0927f, 2.6268f, 1.303f)
                lineTo(12.1718f, 8.1925f)
                curveTo(12.4269f, 8.3767f, 12.5793f, 8.6788f, 12.5793f, 9.0f)
                curveTo(12.5792f, 9.321f, 12.4268f, 9.6223f, 12.1718f, 9.8064f)
                lineTo(2.6268f, 16.6959f)
                curveTo(2.3354f, 16.9062f, 1.9547f, 16.9322f, 1.6392f, 16.7629f)
                curveTo(1.3236f, 16.5934f, 1.125f, 16.2565f, 1.125f, 15.8895f)
                verticalLineTo(2.1094f)
                curveTo(1.125f, 1.7424f, 1.3236f, 1.4055f, 1.6392f, 1.236f)
                close()
            }
        }
        .build()
        return _NextEpisode!!
    }

/**
 * Assigned only by the getter above.
 */
private var _NextEpisode: ImageVector? = null
