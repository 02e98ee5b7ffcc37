/*
 * Builds a 20 by 24 ranking flag from two filled paths: the whole flag in the fill color, then its
 * left half painted over in the stroke color, which serves as a fill here. With the default 26
 * percent white the left half looks lighter, and an opaque color would hide the red there.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.main

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/** 排行榜旗帜：旗面 + 左半边叠色。
 * @param fill 旗面颜色
 * @param stroke 左半边叠加的颜色 */
public fun AppIcons.RankFlag(
    fill: Color = Color(0xFFFE3E47),
    stroke: Color = Color.White.copy(alpha = 0.26f),
): ImageVector = ImageVector.Builder(
    "RankFlag",
    20.dp, 24.dp, viewportWidth = 20f, viewportHeight = 24f,
).apply {
    // 主旗面
    path(fill = SolidColor(fill), fillAlpha = 1f,
        stroke = null, strokeAlpha = 1f, strokeLineWidth = 0f,
        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
        pathFillType = DefaultFillType) {
        // The outline runs clockwise from the top middle, and the notch dips to (10, 18), leaving
        // tails that reach the bottom at x 0 and x 20.
        moveTo(10f, 0f)
        lineTo(20f, 0f)
        lineTo(20f, 24f)
        lineTo(10f, 18f)
        lineTo(0f, 24f)
        verticalLineTo(0f)
        horizontalLineTo(10f)
        close()
    }
    // 左半边叠色
    path(fill = SolidColor(stroke), fillAlpha = 1f,
        stroke = null, strokeAlpha = 1f, strokeLineWidth = 0f,
        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
        pathFillType = DefaultFillType) {
        // These corners match the flag's left half exactly, so the overlay stays inside the flag.
        moveTo(0f, 0f)
        lineTo(10f, 0f)
        lineTo(10f, 18f)
        lineTo(0f, 24f)
        close()
    }
}.build()
