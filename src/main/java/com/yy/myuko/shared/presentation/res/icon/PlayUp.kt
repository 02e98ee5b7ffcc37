/*
 * Builds a 12×12 white upward chevron, filled with the even-odd rule. It is built once on the
 * first read, cached in the file-private field, and returned unchanged afterwards.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Cache for the built icon; null until the first read, and assigned only by this getter.
 */
private var _PlayUp: ImageVector? = null

// 播放上升图标
val AppIcons.PlayUp: ImageVector
    get() {
        if (_PlayUp != null) return _PlayUp!!
        
        _PlayUp = ImageVector.Builder(
            name = "PlayUp",
            defaultWidth = 12.dp,
            defaultHeight = 12.dp,
            viewportWidth = 12f,
            viewportHeight = 12f
        ).addPath(
            pathData = PathBuilder().apply {
                // One closed contour. The outer apex is at (6,2.88) and the inner notch at
                // (6,4.365). The arms end in rounded caps near (0.75,9.3) and (11.25,9.3), so each
                // stroke is about 1.4 units thick.
                moveTo(10.755f, 9.12f)
                curveTo(11.028f, 9.393f, 11.472f, 9.393f, 11.745f, 9.12f)
                curveTo(12.018f, 8.846f, 12.018f, 8.403f, 11.745f, 8.129f)
                lineTo(6.495f, 2.879f)
                curveTo(6.222f, 2.606f, 5.778f, 2.606f, 5.505f, 2.879f)
                lineTo(0.255f, 8.129f)
                curveTo(-0.019f, 8.403f, -0.018f, 8.846f, 0.255f, 9.12f)
                curveTo(0.528f, 9.393f, 0.972f, 9.393f, 1.245f, 9.12f)
                lineTo(6f, 4.365f)
                lineTo(10.755f, 9.12f)
                close()
            }.nodes,
            fill = SolidColor(Color.White),
            pathFillType = PathFillType.EvenOdd
        ).build()
        
        // Non-null is certain because the field was assigned just above.
        return _PlayUp!!
    }
