/*
 * Builds a 22×22 white play triangle that points right and has rounded corners. It is built once
 * on the first read, kept in the file-private field, and returned as the same instance afterwards.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Cache for the built icon; null until the first read, and assigned only by this getter.
 */
private var _PlayStart: ImageVector? = null

// 播放开始图标
val AppIcons.PlayStart: ImageVector
    get() {
        if (_PlayStart != null) return _PlayStart!!
        
        _PlayStart = ImageVector.Builder(
            name = "PlayStart",
            defaultWidth = 22.dp,
            defaultHeight = 22.dp,
            viewportWidth = 22f,
            viewportHeight = 22f
        ).addPath(
            pathData = PathBuilder().apply {
                // The left edge runs along x=2.75 from y≈2.9 to y≈19.1. Straight lines run to the
                // right-hand apex, which is rounded between y≈9.7 and y≈12.3 around y=11, the
                // vertical centre of the 22-unit viewport.
                moveTo(2.75f, 2.904f)
                curveTo(2.75f, 1.747f, 4.027f, 0.977f, 5.003f, 1.593f)
                lineTo(18.518f, 9.689f)
                curveTo(19.494f, 10.229f, 19.494f, 11.772f, 18.518f, 12.311f)
                lineTo(5.003f, 20.407f)
                curveTo(4.027f, 21.024f, 2.75f, 20.253f, 2.75f, 19.097f)
                verticalLineTo(2.904f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).build()
        
        // Non-null is certain because the field was assigned just above.
        return _PlayStart!!
    }
