/*
 * Describes a 1 by 20 dp divider: one vertical stroke at 16% alpha inside a group clipped to the
 * viewport, built on the first read of AppIcons.castScreenDivider and reused after that.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * LazyThreadSafetyMode.NONE takes no lock; createCastScreenDivider runs on the first read of
 * value, and every later read gets that result.
 */
private val castScreenDividerDelegate = lazy(LazyThreadSafetyMode.NONE) {
    createCastScreenDivider()
}

private fun createCastScreenDivider(): ImageVector = ImageVector.Builder(
    name = "CastScreenDivider",
    defaultWidth = 1.0.dp,
    defaultHeight = 20.0.dp,
    viewportWidth = 1.0f,
    viewportHeight = 20.0f,
).apply {
    group(
        // Clip to the full 1x20 viewport rectangle
        clipPathData = PathBuilder().apply {
            moveTo(0f, 0f)
            horizontalLineTo(1f)
            verticalLineTo(20f)
            horizontalLineToRelative(-1f)
            close()
        }.nodes,
    ) {
        val color = SolidColor(Color(0xFF1A1A1A))
        path(
            stroke = color,
            strokeAlpha = 0.16f,
            strokeLineWidth = 1f,
        ) {
            // Centred at x 0.5 with width 1, the stroke covers the viewport's full 0 to 1 width.
            moveTo(0.5f, 0.0f)
            verticalLineTo(20.0f)
        }
    }
}.build()

val AppIcons.castScreenDivider: ImageVector
    get() = castScreenDividerDelegate.value
