/*
 * Builds a 152 by 10 dp stroked wavy line once, through a lazy delegate, and hands the same
 * ImageVector to every read of AppIcons.AuthLine.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.LazyThreadSafetyMode

/**
 * AuthLine 的 ImageVector 快照，仅描边的曲线。
 */
private fun createAuthLineVector(): ImageVector {
    return ImageVector.Builder(
        name = "AuthLine",
        defaultWidth = 152.0.dp,
        defaultHeight = 10.0.dp,
        viewportWidth = 152.0f,
        viewportHeight = 10.0f
    ).apply {
        // Fill is null, so only the 4-wide stroke at 0.8 alpha is drawn and fillAlpha has no
        // effect.
        path(
            fill = null,
            stroke = SolidColor(Color(0xFF11D8FF)),
            fillAlpha = 0.8f,
            strokeAlpha = 0.8f,
            strokeLineWidth = 4.0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4.0f,
            pathFillType = DefaultFillType
        ) {
            // The path is never closed, so the stroke stays an open curve from x 1 to x 151
            // instead of joining back to its start.
            moveTo(1.0f, 7.48f)
            curveTo(25.63f, -5.72f, 30.88f, 9.32f, 43.72f, 7.48f)
            curveTo(56.56f, 5.64f, 71.74f, -0.17f, 88.22f, 5.74f)
            curveTo(104.69f, 11.65f, 151.0f, 2.09f, 151.0f, 2.09f)
        }
    }.build()
}

/**
 * NONE mode runs the builder on first access without any locking.
 */
private val authLine: ImageVector by lazy(LazyThreadSafetyMode.NONE) {
    createAuthLineVector()
}

val AppIcons.AuthLine: ImageVector
    get() = authLine
