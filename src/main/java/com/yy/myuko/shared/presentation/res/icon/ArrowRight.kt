/*
 * Builds a grey right-pointing chevron on a 16 by 16 viewport and exposes it as
 * AppIcons.ArrowRight. A lazy delegate is used instead of a nullable cache, so buildArrowRight
 * runs on the first read and every later read returns that result.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * LazyThreadSafetyMode.NONE computes the value on first access without any locking.
 */
private val arrowRightLazy: ImageVector by lazy(LazyThreadSafetyMode.NONE) { buildArrowRight() }

private fun buildArrowRight(): ImageVector = ImageVector.Builder(
    name = "ArrowRight",
    defaultWidth = 16.dp,
    defaultHeight = 16.dp,
    viewportWidth = 16f,
    viewportHeight = 16f,
).apply {
    path(
        fill = SolidColor(Color(0xFF999999)),
        fillAlpha = 1f,
        stroke = null,
        strokeAlpha = 1f,
        strokeLineWidth = 0f,
        strokeLineCap = StrokeCap.Butt,
        strokeLineJoin = StrokeJoin.Miter,
        strokeLineMiter = 4f,
        pathFillType = PathFillType.NonZero,
    ) {
        // The arms are about 1.4 units thick. The outer edge y - x = -4.4903 and the inner edge y
        // - x = -2.5097 differ by 1.98, and 1.98 / √2 ≈ 1.4. The inner vertex is at (10.5099,
        // 8.0001).
        moveTo(4.005f, 0.505f)
        curveTo(4.2784f, 0.2316f, 4.7219f, 0.2316f, 4.9953f, 0.505f)
        lineTo(11.9953f, 7.505f)
        curveTo(12.2685f, 7.7784f, 12.2686f, 8.2219f, 11.9953f, 8.4953f)
        lineTo(4.9953f, 15.4953f)
        curveTo(4.7219f, 15.7686f, 4.2784f, 15.7685f, 4.005f, 15.4953f)
        curveTo(3.7316f, 15.2219f, 3.7316f, 14.7784f, 4.005f, 14.505f)
        lineTo(10.5099f, 8.0001f)
        lineTo(4.005f, 1.4953f)
        curveTo(3.7316f, 1.2219f, 3.7316f, 0.7784f, 4.005f, 0.505f)
        close()
    }
}.build()

public val AppIcons.ArrowRight: ImageVector get() = arrowRightLazy
