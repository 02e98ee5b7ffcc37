/*
 * Builds, on first access, a 16 by 16 dp check mark drawn as an unfilled stroke and stores it in a
 * file-private field for later reads.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.CheckSmall: ImageVector
    get() {
        if (_CheckSmall != null) return _CheckSmall!!

        _CheckSmall = Builder(name = "CheckSmall", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
            viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // The fill is null, so only the 1.2-wide stroke shows, and the round caps and join
            // soften the two ends and the corner.
            path(fill = null, stroke = SolidColor(Color(0xFF1A1A1A)), strokeLineWidth = 1.2f,
                    strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(3.0f, 8.0f)
                // Both legs run at 45 degrees. The first moves 3.3333 on each axis and the second
                // 6.6667, so the right leg is twice as long.
                lineTo(6.3333f, 11.3333f)
                lineTo(13.0f, 4.6667f)
            }
        }
        .build()

        return _CheckSmall!!
    }

private var _CheckSmall: ImageVector? = null
