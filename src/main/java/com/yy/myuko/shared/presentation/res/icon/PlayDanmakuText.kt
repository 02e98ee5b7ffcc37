/*
 * Lazily builds a 22 by 22 white ImageVector and caches it in a file-private nullable field, so
 * every read after the first returns the same instance. The single path holds a ring and a solid T
 * shape, and the ring's hole comes from the nonzero fill rule.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.PlayDanmakuText: ImageVector
    get() {
        // The !! stands in for a smart cast, which a mutable top-level var does not allow.
        if (_PlayDanmakuText != null) return _PlayDanmakuText!!
        _PlayDanmakuText = ImageVector.Builder(
            name = "PlayDanmakuText",
            defaultWidth = 22.dp, defaultHeight = 22.dp, viewportWidth = 22f, viewportHeight = 22f
        ).apply {
            path(fill = SolidColor(Color.White)) {
                // Outer contour of the ring, from 1.238 to 20.762 with corners of radius about
                // 2.9, traced clockwise on screen.
                moveTo(17.875f, 1.238f)
                curveTo(19.47f, 1.238f, 20.762f, 2.53f, 20.762f, 4.125f)
                verticalLineTo(17.875f)
                curveTo(20.762f, 19.47f, 19.47f, 20.762f, 17.875f, 20.762f)
                horizontalLineTo(4.125f)
                curveTo(2.531f, 20.762f, 1.238f, 19.47f, 1.238f, 17.875f)
                verticalLineTo(4.125f)
                curveTo(1.238f, 2.53f, 2.531f, 1.238f, 4.125f, 1.238f)
                horizontalLineTo(17.875f)
                close()
                // Inner contour from 2.887 to 19.113, traced counterclockwise, which is opposite
                // to the outer contour, so it is cut out. This leaves a band 1.649 wide.
                moveTo(4.125f, 2.887f)
                curveTo(3.442f, 2.887f, 2.887f, 3.442f, 2.887f, 4.125f)
                verticalLineTo(17.875f)
                curveTo(2.887f, 18.559f, 3.442f, 19.113f, 4.125f, 19.113f)
                horizontalLineTo(17.875f)
                curveTo(18.559f, 19.113f, 19.113f, 18.559f, 19.113f, 17.875f)
                verticalLineTo(4.125f)
                curveTo(19.113f, 3.442f, 18.559f, 2.887f, 17.875f, 2.887f)
                horizontalLineTo(4.125f)
                close()
                // T shape: a crossbar at x 6.204 to 15.798 with tabs down to y 9.343 at both ends,
                // a stem at x 10.174 to 11.825, and a base at y 15.14 to 16.79. Every end is
                // rounded with radius about 0.825.
                moveTo(14.972f, 6.204f)
                curveTo(15.428f, 6.204f, 15.798f, 6.572f, 15.798f, 7.028f)
                verticalLineTo(8.517f)
                curveTo(15.798f, 8.973f, 15.428f, 9.343f, 14.972f, 9.343f)
                curveTo(14.517f, 9.343f, 14.148f, 8.973f, 14.148f, 8.517f)
                verticalLineTo(7.853f)
                horizontalLineTo(11.809f)
                curveTo(11.82f, 7.907f, 11.825f, 7.963f, 11.825f, 8.02f)
                verticalLineTo(15.14f)
                horizontalLineTo(11.993f)
                curveTo(12.448f, 15.14f, 12.818f, 15.51f, 12.818f, 15.966f)
                curveTo(12.818f, 16.421f, 12.448f, 16.79f, 11.993f, 16.79f)
                horizontalLineTo(10.007f)
                curveTo(9.551f, 16.79f, 9.182f, 16.421f, 9.182f, 15.966f)
                curveTo(9.182f, 15.51f, 9.551f, 15.14f, 10.007f, 15.14f)
                horizontalLineTo(10.174f)
                verticalLineTo(8.02f)
                curveTo(10.174f, 7.963f, 10.181f, 7.907f, 10.192f, 7.853f)
                horizontalLineTo(7.853f)
                verticalLineTo(8.517f)
                curveTo(7.853f, 8.973f, 7.484f, 9.343f, 7.028f, 9.343f)
                curveTo(6.573f, 9.343f, 6.204f, 8.973f, 6.204f, 8.517f)
                verticalLineTo(7.028f)
                curveTo(6.204f, 6.572f, 6.573f, 6.204f, 7.028f, 6.204f)
                horizontalLineTo(14.972f)
                close()
            }
        }.build()
        return _PlayDanmakuText!!
    }

/**
 * Null until PlayDanmakuText is first read, and never reset in this file.
 */
private var _PlayDanmakuText: ImageVector? = null
