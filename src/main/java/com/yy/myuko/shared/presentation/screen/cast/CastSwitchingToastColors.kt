package com.yy.myuko.shared.presentation.screen.cast

import androidx.compose.ui.graphics.Color

/**
 * 设备切换 Toast 的颜色。
 */
data class CastSwitchingToastColors(
    val background: Color,
    val content: Color,
    val description: Color
)
