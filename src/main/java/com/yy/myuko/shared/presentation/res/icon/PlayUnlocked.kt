/*
 * Builds a 40×40 open-padlock icon on a translucent dark circle. It is built lazily on the first
 * read and cached in the file-private field for reuse. The four paths are added in order, and each
 * later path is drawn over the earlier ones: the backdrop, then the lock body, the shackle and the
 * keyhole in white.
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
private var _PlayUnlocked: ImageVector? = null

// 播放解锁图标
val AppIcons.PlayUnlocked: ImageVector
    get() {
        if (_PlayUnlocked != null) return _PlayUnlocked!!
        
        _PlayUnlocked = ImageVector.Builder(
            name = "PlayUnlocked",
            defaultWidth = 40.dp,
            defaultHeight = 40.dp,
            viewportWidth = 40f,
            viewportHeight = 40f
        ).addPath(
            pathData = PathBuilder().apply {
                // A full circle of radius 20 filling the viewport, drawn as four quarter arcs. The
                // lineTo calls between the arcs have zero length and add no geometry.
                moveTo(20f, 0f)
                lineTo(20f, 0f)
                arcTo(20f, 20f, 0f, false, true, 40f, 20f)
                lineTo(40f, 20f)
                arcTo(20f, 20f, 0f, false, true, 20f, 40f)
                lineTo(20f, 40f)
                arcTo(20f, 20f, 0f, false, true, 0f, 20f)
                lineTo(0f, 20f)
                arcTo(20f, 20f, 0f, false, true, 20f, 0f)
                close()
            }.nodes,
            fill = SolidColor(Color(0xFF1A1A1A)),
            fillAlpha = 0.36f
        ).addPath(
            pathData = PathBuilder().apply {
                // Lock body, drawn as a single contour. It traces the inner rounded rectangle (x
                // 12.625–27.375, y 19.656–28), steps out 1.5 units at y=20.156, then traces the
                // outer rounded rectangle (x 11.125–28.875, y 18.157–29.5). The result is a frame
                // 1.5 units thick.
                moveTo(27.375f, 20.156f)
                curveTo(27.375f, 19.88f, 27.151f, 19.656f, 26.875f, 19.656f)
                horizontalLineTo(13.125f)
                curveTo(12.849f, 19.656f, 12.625f, 19.88f, 12.625f, 20.156f)
                verticalLineTo(27.5f)
                curveTo(12.625f, 27.776f, 12.849f, 28f, 13.125f, 28f)
                horizontalLineTo(26.875f)
                curveTo(27.151f, 28f, 27.375f, 27.776f, 27.375f, 27.5f)
                verticalLineTo(20.156f)
                horizontalLineTo(28.875f)
                verticalLineTo(27.5f)
                curveTo(28.875f, 28.604f, 27.98f, 29.5f, 26.875f, 29.5f)
                horizontalLineTo(13.125f)
                curveTo(12.02f, 29.5f, 11.125f, 28.604f, 11.125f, 27.5f)
                verticalLineTo(20.156f)
                curveTo(11.125f, 19.052f, 12.02f, 18.157f, 13.125f, 18.157f)
                horizontalLineTo(26.875f)
                curveTo(27.98f, 18.157f, 28.875f, 19.052f, 28.875f, 20.156f)
                verticalLineTo(27.5f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).addPath(
            pathData = PathBuilder().apply {
                // Shackle arc, with its top at y=10.5–12. The left leg runs down to y=19.656,
                // meeting the inner top of the body. The right leg stops at about y=16.25, short
                // of the body's top at 18.157, which leaves the gap that shows the lock as open.
                moveTo(23.583f, 15.503f)
                curveTo(23.583f, 13.581f, 21.992f, 12f, 20f, 12f)
                curveTo(18.008f, 12f, 16.417f, 13.581f, 16.416f, 15.503f)
                verticalLineTo(18.906f)
                curveTo(16.416f, 19.32f, 16.081f, 19.656f, 15.667f, 19.656f)
                curveTo(15.252f, 19.656f, 14.917f, 19.32f, 14.917f, 18.906f)
                verticalLineTo(15.503f)
                curveTo(14.917f, 12.727f, 17.206f, 10.5f, 20f, 10.5f)
                curveTo(22.794f, 10.501f, 25.083f, 12.727f, 25.083f, 15.503f)
                curveTo(25.083f, 15.917f, 24.748f, 16.253f, 24.334f, 16.254f)
                curveTo(23.919f, 16.254f, 23.583f, 15.917f, 23.583f, 15.503f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).addPath(
            pathData = PathBuilder().apply {
                // Keyhole: a bar 1.5 units wide (x 19.25–20.75) from y≈21.985 to y≈25.671, with
                // rounded ends.
                moveTo(19.25f, 24.922f)
                verticalLineTo(22.734f)
                curveTo(19.25f, 22.32f, 19.586f, 21.985f, 20f, 21.985f)
                curveTo(20.414f, 21.985f, 20.75f, 22.32f, 20.75f, 22.734f)
                verticalLineTo(24.922f)
                curveTo(20.75f, 25.336f, 20.414f, 25.671f, 20f, 25.671f)
                curveTo(19.586f, 25.671f, 19.25f, 25.336f, 19.25f, 24.922f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).build()
        
        // Non-null is certain because the field was assigned just above.
        return _PlayUnlocked!!
    }
