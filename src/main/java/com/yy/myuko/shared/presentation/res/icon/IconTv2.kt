/*
 * Builds a 44 dp square vector icon filled opaque white and caches it behind an extension property
 * on AppIcons. The getter checks a file-private variable first. On a miss it creates a builder,
 * opens a group clipped to the full 44 by 44 viewport, adds one path of two contours and closes
 * the group. It then builds the vector and stores it before returning it, so every later read gets
 * that stored instance.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Stays null until the first read of IconTv2 and is set in the final return expression.
 */
private var _IconTv2: ImageVector? = null

public val AppIcons.IconTv2: ImageVector
    get() {
        _IconTv2?.let { return it }
        // clearGroup closes the group opened by addGroup, and the path is added between the two
        // calls so it becomes a child of the clipped group.
        val ic = ImageVector.Builder(
            name = "IconTv2",
            defaultWidth = 44.dp,
            defaultHeight = 44.dp,
            viewportWidth = 44f,
            viewportHeight = 44f,
        ).addGroup(
            clipPathData = PathBuilder().moveTo(0f, 0f).horizontalLineToRelative(44f).verticalLineToRelative(44f)
                .horizontalLineToRelative(-44f).close().nodes
        ).addPath(
            pathData = PathBuilder().run {
                // The outer contour starts at the top right of the body and runs anticlockwise on
                // screen, covering nearly the whole 44 by 44 box.
                moveTo(37.77f, 8.346f)
                horizontalLineTo(34.349f)
                lineTo(36.272f, 5.359f)
                curveTo(36.706f, 4.689f, 36.526f, 3.783f, 35.869f, 3.342f)
                lineTo(33.754f, 1.908f)
                curveTo(33.102f, 1.462f, 32.219f, 1.648f, 31.789f, 2.321f)
                lineTo(27.908f, 8.35f)
                horizontalLineTo(16.745f)
                lineTo(12.196f, 1.971f)
                curveTo(11.731f, 1.321f, 10.844f, 1.183f, 10.211f, 1.656f)
                lineTo(8.165f, 3.192f)
                curveTo(7.532f, 3.669f, 7.397f, 4.579f, 7.858f, 5.229f)
                lineTo(10.081f, 8.342f)
                horizontalLineTo(6.23f)
                curveTo(2.787f, 8.342f, 0.0f, 11.206f, 0.0f, 14.737f)
                verticalLineTo(36.23f)
                curveTo(0.0f, 39.764f, 2.791f, 42.625f, 6.23f, 42.625f)
                horizontalLineTo(37.77f)
                curveTo(41.213f, 42.625f, 44.0f, 39.761f, 44.0f, 36.23f)
                verticalLineTo(14.741f)
                curveTo(44.004f, 11.206f, 41.213f, 8.346f, 37.77f, 8.346f).close()
            }.moveTo(30.054f, 27.164f).lineTo(18.499f, 34.012f).apply {
                // This second contour runs the other way round from the first. Under the default
                // non-zero fill rule its area is therefore left as a hole in the white shape.
                curveTo(17.516f, 34.595f, 16.288f, 33.866f, 16.288f, 32.7f)
                verticalLineTo(19.004f)
                curveTo(16.288f, 17.838f, 17.516f, 17.109f, 18.499f, 17.692f)
                lineTo(30.054f, 24.54f)
                curveTo(31.037f, 25.123f, 31.037f, 26.581f, 30.054f, 27.164f)
                close()
            }.nodes,
            fill = SolidColor(Color(0xFFFFFFFF)),
        )
            .clearGroup();
        // also stores the built vector before it is returned, so every later read hits the early
        // return above.
        return ic.build().also { _IconTv2 = it }
    }
