/*
 * Builds the profile tab icon on a 19 by 22 viewport: a half-transparent primary disc, then a
 * secondary ring and a round-capped base line stroked over it.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.main

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/** 我的 Tab 图标 */
public fun AppIcons.Me(primary: Color, secondary: Color): ImageVector = ImageVector.Builder(
    name = "Me", defaultWidth = 19.dp, defaultHeight = 22.dp, viewportWidth = 19f, viewportHeight = 22f,
).apply {
    path(fill = SolidColor(primary), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f, strokeLineWidth = 0f,
        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, pathFillType = DefaultFillType) {
        // The disc is centered at (11.5, 12) with radius 5 and is drawn as two half arcs, since a
        // single arc back to its start draws nothing.
        moveTo(11.5f, 12f)
        moveToRelative(-5f, 0f)
        arcToRelative(5f, 5f, 0f, true, true, 10f, 0f)
        arcToRelative(5f, 5f, 0f, true, true, -10f, 0f)
    }
    path(fill = null, stroke = SolidColor(secondary), strokeAlpha = 1f, strokeLineWidth = 1.6f,
        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, pathFillType = DefaultFillType) {
        // Radius 8.7 plus half the 1.6 stroke reaches 9.5 from the center (9.5, 9.5), so the ring
        // spans the full 19 width and the top 19 units.
        moveTo(9.5f, 9.5f)
        moveToRelative(-8.7f, 0f)
        arcToRelative(8.7f, 8.7f, 0f, true, true, 17.4f, 0f)
        arcToRelative(8.7f, 8.7f, 0f, true, true, -17.4f, 0f)
    }
    path(fill = null, stroke = SolidColor(secondary), strokeAlpha = 1f, strokeLineWidth = 1.6f,
        strokeLineCap = StrokeCap.Round, strokeLineJoin = DefaultStrokeLineJoin, pathFillType = DefaultFillType) {
        moveTo(1.5f, 21f)
        horizontalLineTo(17.5f)
    }
}.build()
